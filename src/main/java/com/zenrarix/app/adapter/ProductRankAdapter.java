/*
 * Binds ranked products into rows showing place number, image, title and price, inflating the row
 * layout once and reusing it through convertView.
 */
package com.zenrarix.app.adapter;

import android.content.Context;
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
 * 排行榜第三名起的列表：名次、图片、标题、价格
 */
public class ProductRankAdapter extends ListBaseAdapter<HomeEntity.DataBean.ListBean> {

    public ProductRankAdapter(Context context, List<HomeEntity.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_rank, parent, false);
        }
        // List index 0 shows rank 3, index 1 shows rank 4, and so on, because the displayed rank
        // is position plus 3.
        HomeEntity.DataBean.ListBean bean = list.get(position);
        // the first two are shown as cards above the list
        ((TextView) convertView.findViewById(R.id.rank)).setText(String.valueOf(position + 3));
        ImageLoader.loadImage(mContext, bean.getImgUrl(), R.drawable.bg_product_default, null,
                (ImageView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.price)).setText("￥" + bean.getPrice());
        // The price string appears after the yuan sign without any formatting, exactly as the item
        // holds it.
        return convertView;
    }
}
