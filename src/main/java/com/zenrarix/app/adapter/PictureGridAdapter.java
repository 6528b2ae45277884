/*
 * Fills home-page grid cells from a layout holding an image and a title. Cells are recycled
 * through convertView, so every bound field is set again on each call.
 */
package com.zenrarix.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.tool.ImageLoader;

import java.util.List;

/**
 * 首页宫格：图片，有标题时显示在图片下
 */
public class PictureGridAdapter extends ListBaseAdapter<HomeEntity.DataBean.ListBean> {

    public PictureGridAdapter(Context context, List<HomeEntity.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picture_grid, parent, false);
        }
        HomeEntity.DataBean.ListBean bean = list.get(position);
        // The image loads from the item URL with a default product drawable as placeholder; the
        // fourth argument, a scale type in other callers, is left null here.
        ImageLoader.loadImage(mContext, bean.getImgUrl(), R.drawable.bg_product_default, null,
                (ImageView) convertView.findViewById(R.id.image));
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(bean.getTitle());
        // Visibility is set in both directions because a recycled cell keeps its previous item's
        // state; an empty or null title uses GONE, so the text takes no space and the image stands
        // alone.
        title.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
