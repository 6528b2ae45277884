/*
 * Turns a list of category entries into single-line text rows for a list widget, building each row
 * in code rather than from a layout. It starts with an empty list and shows real data only after
 * setList replaces it. The base class reads the same list field for its counts and items.
 */
package com.zenrarix.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.CategoryTittle;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页左侧的分类名列表
 */
public class CategoryAdapter extends ListBaseAdapter<CategoryTittle.DataBean> {

    public CategoryAdapter(Context context) {
        super(context, new ArrayList<CategoryTittle.DataBean>());
    }

    /**
     * Only the reference is swapped and no notifyDataSetChanged is called, so the caller must
     * notify the adapter before the widget redraws with the new entries.
     */
    public void setList(List<CategoryTittle.DataBean> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            // Vertical padding is a third of the platform app-icon size, so it scales with screen
            // density; an icon size of 48px gives 16px above and below.
            int pad = mContext.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 3;
            textView.setPadding(0, pad, 0, pad);
            textView.setTextColor(mContext.getResources().getColor(R.color.BasicTextColor));
        }
        textView.setText(list.get(position).getName());
        return textView;
    }
}
