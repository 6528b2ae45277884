/*
 * Shows a grid of recommended products from a GeneralRankEntity list. A private BaseAdapter shows
 * each entry's title and image, and a tap on a cell calls IntentAction.itemClick with that entry's
 * action type and param. The adapter and the click handler read the same list field, so each grid
 * position maps to the list index of the same number. An empty list is not hidden here; the grid
 * simply has no cells.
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

public class RecommendNow extends LinearLayout{
    private Context mContext;
    private  List<GeneralRankEntity.GeneralData.GeneralList> list;
    private View mView;
    private NoScrollGridView gridView;

    public RecommendNow(Context context, List<GeneralRankEntity.GeneralData.GeneralList> list) {
        super(context);
        this.mContext = context;
        this.list = list;
        mView = LayoutInflater.from(mContext).inflate(R.layout.recommend_now_layout,null);
        // -1 by -2 gives the grid full width and a height wrapped to its content.
        addView(mView,-1,-2);
        initView();
        initData();
        initClick();
    }

    private void initView() {
        gridView = (NoScrollGridView) mView.findViewById(R.id.recommend_gridView);
    }

    /**
     * The adapter reads the outer list field directly, so it has no data of its own to pass in.
     */
    private void initData() {
        MyAdapter adapter = new MyAdapter();
        gridView.setAdapter(adapter);
    }

    private void initClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentAction.itemClick(mContext,list.get(position).getActionType(),list.get(position).getActionParam());
            }
        });
    }
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The cell count follows the list size each time the grid asks for it.
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            // getItem returns the position number, not the entry, which is why the click handler
            // reads list directly.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the view holder. A new view stores its looked-up children
            // in its tag, and a reused view reads them back instead of calling findViewById again.
            Holder holder = null;
            if(convertView==null) {
                holder = new Holder();
                // The view is inflated with the grid as parent but not attached, so it gets the
                // grid's layout params while the grid adds it itself.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_recommend,parent,false);
                holder.productImage = (ImageView)convertView.findViewById(R.id.product_image);
                holder.productTtittle = (TextView)convertView.findViewById(R.id.product_tittle);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            // Title and image are set on every call, new or reused, so a recycled cell never shows
            // the entry it held before.
            holder.productTtittle.setText(list.get(position).getTitle());
            // Picasso cancels any pending load for the same ImageView, so a recycled cell does not
            // receive the old entry's image late.
            Picasso.with(mContext).load(list.get(position).getImgUrl()).into(holder.productImage);
            return  convertView;
        }
        class Holder{
            ImageView productImage;
            TextView  productTtittle;
        }
    }
}
