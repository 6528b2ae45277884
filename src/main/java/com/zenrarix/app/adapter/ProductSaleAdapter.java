/*
 * RecyclerView adapter for horizontal product strips; each cell shows image, title and price from
 * a shared layout. Its ViewHolder is package-visible and is reused by RecommendAdapter, so both
 * widgets bind items the same way. Taps go to an optional listener together with the holder's
 * current adapter position.
 */
package com.zenrarix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
 * 横向商品条：图片、标题、价格
 */
public class ProductSaleAdapter extends RecyclerView.Adapter<ProductSaleAdapter.ViewHolder> {

    /**
     * Callback for a tap on a cell; receives the tapped item view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private Context mContext;
    private List<HomeEntity.DataBean.ListBean> list;
    /**
     * Null until setOnItemClickLitener is called; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public ProductSaleAdapter(Context context, List<HomeEntity.DataBean.ListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Can be set or replaced at any time, because the click handler reads this field when the tap
     * happens, not at bind time.
     */
    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bind(mContext, list.get(position));
        // A new listener is attached on every bind and replaces the one left on the recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time instead of using the bound position, so
                    // it stays right if items move after binding; it can be
                    // RecyclerView.NO_POSITION (-1) while a layout is pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once per inflated cell so later binds skip findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
        }

        /**
         * Every field is set on each call, so a recycled cell shows nothing left over from its
         * previous item.
         */
        void bind(Context context, HomeEntity.DataBean.ListBean bean) {
            ImageLoader.loadImage(context, bean.getImgUrl(), R.drawable.bg_product_default, null, image);
            title.setText(bean.getTitle());
            price.setText("￥" + bean.getPrice());
        }
    }
}
