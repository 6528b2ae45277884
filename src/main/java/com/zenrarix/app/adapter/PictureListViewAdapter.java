/*
 * Shows each home item as one full-width image row. The ImageView itself is the row view, created
 * in code on first use and reused when the list hands it back as convertView.
 */
package com.zenrarix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.tool.ImageLoader;

import java.util.List;

/**
 * 首页图片列表：每行一张整宽图片
 */
public class PictureListViewAdapter extends ListBaseAdapter<HomeEntity.DataBean.ListBean> {

    public PictureListViewAdapter(Context context, List<HomeEntity.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // Adjusting view bounds with a wrap-content height lets the row height follow the
            // image's aspect ratio at full width.
            imageView.setAdjustViewBounds(true);
            // List widgets expect AbsListView.LayoutParams on their child rows.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // FIT_XY stretches the loaded image to fill the view bounds.
        ImageLoader.loadImage(mContext, list.get(position).getImgUrl(), R.drawable.bg_product_default,
                ImageView.ScaleType.FIT_XY, imageView);
        return imageView;
    }
}
