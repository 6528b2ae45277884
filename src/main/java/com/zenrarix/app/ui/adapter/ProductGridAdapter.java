/*
 * Binds each product summary to a grid cell: image, name, price, and a market price drawn with a
 * strike-through.
 */
package com.zenrarix.app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrarix.app.R;
import com.zenrarix.app.adapter.ListBaseAdapter;
import com.zenrarix.app.bean.ProductSummary;

import java.util.List;

/**
 * 商品宫格：图片、名称、价格和划线的市场价
 */
public class ProductGridAdapter extends ListBaseAdapter<ProductSummary> {

    public ProductGridAdapter(Context mContext, List<ProductSummary> data) {
        super(mContext, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when no recycled one is passed in; a reused cell keeps its old
        // contents, so each field below is set again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_product_grid, null);
        }
        ProductSummary product = list.get(position);
        // An empty image address skips setImageURI, leaving the view's current image in place.
        if (!TextUtils.isEmpty(product.getImageUrl310())) {
            ((SimpleDraweeView) convertView.findViewById(R.id.productThumb)).setImageURI(Uri.parse(product.getImageUrl310()));
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(product.getName());
        ((TextView) convertView.findViewById(R.id.price)).setText("￥" + product.getPrice());
        TextView marketPrice = (TextView) convertView.findViewById(R.id.marketPrice);
        // setPaintFlags replaces all paint flags with the strike-through flag alone, and it is
        // applied on every bind because the cell may be reused.
        marketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // An empty market price gives empty text, so a reused cell drops the earlier price;
        // otherwise the yuan sign is prefixed, so "99" becomes "￥99".
        marketPrice.setText(TextUtils.isEmpty(product.getMarketPrice()) ? "" : "￥" + product.getMarketPrice());
        return convertView;
    }
}
