/*
 * Grid adapter for recommended products that reuses the product cell layout and
 * ProductSaleAdapter.ViewHolder, keeping the holder in the view tag so a recycled cell skips the
 * child lookups.
 */
package com.zenrarix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.HomeEntity;

import java.util.List;

/**
 * 推荐商品宫格，格子与横向商品条相同
 */
public class RecommendAdapter extends ListBaseAdapter<HomeEntity.DataBean.ListBean> {

    public RecommendAdapter(Context context, List<HomeEntity.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductSaleAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_product, parent, false);
            holder = new ProductSaleAdapter.ViewHolder(convertView);
            // The tag is how the holder comes back when this view returns as convertView; without
            // it the getTag branch would yield null and binding would fail.
            convertView.setTag(holder);
        } else {
            holder = (ProductSaleAdapter.ViewHolder) convertView.getTag();
        }
        holder.bind(mContext, list.get(position));
        return convertView;
    }
}
