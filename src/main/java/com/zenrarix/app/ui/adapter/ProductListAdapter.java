/*
 * Binds a list of ProductSummary records to product rows in an AdapterView. Each row shows a
 * thumbnail, an optional corner label, the name, the price, a struck-through market price, total
 * sales and a quantity. The adapter holds the caller's list by reference, so addAll and clear
 * change that same list, and getView reads whatever the list holds when it binds. Rows are
 * recycled: a row is inflated only when no convertView is passed, and a ViewHolder stored as the
 * row's tag keeps its child views for later binds.
 */
package com.zenrarix.app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.ProductSummary;
import com.zenrarix.app.tool.ImageLoader;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private Context  mContext;
    /**
     * This is the list object passed to the constructor, not a copy; every count, item lookup and
     * bind reads it directly.
     */
    private List<ProductSummary> data;

    public ProductListAdapter(Context context, List<ProductSummary> data){
        mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Appends to the shared list without notifying observers, so callers must call
     * notifyDataSetChanged afterwards for the list view to redraw with the new count.
     */
    public void addAll(List<ProductSummary> list){
        data.addAll(list);
    }

    /**
     * Also empties the caller's list, since it is the same object; no change notification is sent
     * here either.
     */
    public void clear(){
        data.clear();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Every row reports id 0, so these ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only a fresh row pays for inflation and view lookups; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_product_list, null);
            viewHolder = new ViewHolder();
            viewHolder.productThumb = (SimpleDraweeView) convertView.findViewById(R.id.productThumb);
            viewHolder.productThumbLabel = (ImageView) convertView.findViewById(R.id.productThumbLabel);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.marketPrice = (TextView) convertView.findViewById(R.id.marketPrice);
            viewHolder.marketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线
            viewHolder.saleNum = (TextView) convertView.findViewById(R.id.saleNum);
            viewHolder.more = (TextView) convertView.findViewById(R.id.more);
            viewHolder.saleNumAll = (TextView) convertView.findViewById(R.id.saleNumAll);
            viewHolder.Num = (TextView) convertView.findViewById(R.id.Num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProductSummary product = data.get(position);
        // A new hierarchy with FIT_CENTER is built on every bind, so the whole thumbnail is scaled
        // to fit inside the view without cropping.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        viewHolder.productThumb.setHierarchy(hierarchy);
        viewHolder.productThumb.setImageURI(Uri.parse(product.getImageUrl310()));

        // An empty tip clears the label image; without the else branch, a recycled row would keep
        // the label of the product it showed before.
        if(!TextUtils.isEmpty(product.getImgTip())){
            ImageLoader.loadImage(mContext, product.getImgTip(), 0, null, viewHolder.productThumbLabel);
        } else {
            viewHolder.productThumbLabel.setImageDrawable(null);
        }

        viewHolder.name.setText(product.getName());
        // Double.parseDouble throws for a null or non-numeric price; a price of "59.90" shows as
        // ￥59.9, and "100" shows as ￥100.0.
        viewHolder.price.setText("￥" + Double.parseDouble(product.getPrice()));

        // The market price is hidden with GONE when it has no value, and is set VISIBLE again
        // whenever a value exists, because a recycled row may have been hidden before.
        if(!TextUtils.isEmpty(product.getMarketPrice())){
            viewHolder.marketPrice.setText("￥" + Double.parseDouble(product.getMarketPrice()));
            viewHolder.marketPrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.marketPrice.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(product.getSaleNumAll())){
            viewHolder.saleNumAll.setText(mContext.getResources().getString(R.string.saleNum) + product.getSaleNumAll());
            viewHolder.saleNumAll.setVisibility(View.VISIBLE);
        } else {
            viewHolder.saleNumAll.setVisibility(View.GONE);
        }

        // A quantity of 3 is shown as " X 3".
        viewHolder.Num.setText(" X " + product.getNum());

        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    class ViewHolder{
        SimpleDraweeView productThumb;
        ImageView productThumbLabel;
        TextView name;
        TextView price;
        TextView marketPrice;
        TextView saleNum;
        TextView saleNumAll;
        TextView more;
        TextView Num;
    }
}
