/*
 * Base for list-backed adapters: a widget position is simply an index into the list, and each item
 * id is that same position. Subclasses supply getView and read mContext and list directly.
 */
package com.zenrarix.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以列表为数据的适配器：位置即列表下标
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;

    protected ListBaseAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since the count comes straight from it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
