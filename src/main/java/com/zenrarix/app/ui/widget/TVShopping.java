/*
 * Shows a list of recommended items as a grid of cells, each with a title and a remote image,
 * inside a horizontal LinearLayout. The constructor inflates the layout and finds the
 * NoScrollGridView, then attaches the adapter and the click listener, in that order. The adapter
 * and the click listener read the same list by position. A tap passes that entry's action type and
 * parameter to IntentAction.itemClick.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.GeneralRankEntity;
import com.zenrarix.app.tool.IntentAction;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TVShopping extends LinearLayout {

    private Context mContext;
    private View mView;
    /**
     * Held by reference and read on every bind and tap, so cell position N always refers to
     * list.get(N).
     */
    private List<GeneralRankEntity.GeneralData.GeneralList> list;

    private NoScrollGridView gridView;

    public TVShopping(Context context, List<GeneralRankEntity.GeneralData.GeneralList> list) {
        super(context);
        this.mContext = context;
        this.list = list;
        // Inflated with no parent, so attributes on the layout's root are not applied. addView
        // then sets its width to match this view and its height to wrap content.
        mView = LayoutInflater.from(mContext).inflate(R.layout.tv_shopping_layout, null);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // initView must run first: initData and initClick both use gridView, which is null until
        // it is looked up here.
        initView();
        initData();
        initClick();
    }

    private void initView() {
        gridView = (NoScrollGridView) mView.findViewById(R.id.recommend_gridView);
    }

    private void initData() {
        MyAdapter adapter = new MyAdapter();
        gridView.setAdapter(adapter);
    }

    private void initClick(){
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position can index list directly because getCount is list.size(); for
                // example, tapping the third cell reads list.get(2).
                IntentAction.itemClick(mContext, list.get(position).getActionType(), list.get(position).getActionParam());
            }
        });
    }


    /**
     * Builds one cell per list entry. getItem and getItemId both return the position rather than
     * the entry, so callers resolve entries through list.
     */
    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new cell is inflated against parent for its layout params but not attached
            // (false). Its Holder is kept in the tag, so a recycled cell skips the findViewById
            // lookups.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_recommend, parent, false);
                holder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
                holder.productTtittle = (TextView) convertView.findViewById(R.id.product_tittle);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.productTtittle.setText(list.get(position).getTitle());
            // Picasso fetches the image asynchronously, so the cell shows its title first and the
            // picture once loading finishes.
            Picasso.with(mContext).load(list.get(position).getImgUrl()).into(holder.productImage);
            return convertView;
        }
        class Holder {
            ImageView productImage;
            TextView productTtittle;
        }
    }

}
