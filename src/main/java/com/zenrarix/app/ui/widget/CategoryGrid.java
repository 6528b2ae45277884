/*
 * Builds one category section as a vertical white layout: a title text above a three-column grid
 * of sub-categories, each cell showing an image and a name. The adapter and the click listener
 * read the same list taken from dataBean, so a click at index i opens the action of the entry
 * shown in cell i.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.adapter.ListBaseAdapter;
import com.zenrarix.app.bean.CategoryContent;
import com.zenrarix.app.tool.ImageLoader;
import com.zenrarix.app.tool.IntentAction;

import java.util.List;

/**
 * 分类页的一组：标题和三列子分类(图片、名称)
 */
public class CategoryGrid extends LinearLayout {

    public CategoryGrid(final Context context, CategoryContent.DataBean dataBean) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_white));
        TextView title = new TextView(context);
        title.setText(dataBean.getTitle());
        // Padding is a quarter of the system app icon size on all four sides, so a 48 px icon size
        // gives 12 px.
        int pad = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 4;
        title.setPadding(pad, pad, pad, pad);
        addView(title);
        final List<CategoryContent.DataBean.ListBean> list = dataBean.getList();
        NoScrollGridView gridView = new NoScrollGridView(context);
        gridView.setNumColumns(3);
        gridView.setAdapter(new ListBaseAdapter<CategoryContent.DataBean.ListBean>(context, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cells are reused, and the image and title are set on every call so a reused cell
                // shows its new entry.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_picture_grid, parent, false);
                }
                ImageLoader.loadImage(context, list.get(position).getImgUrl(), R.drawable.bg_product_default, null,
                        (ImageView) convertView.findViewById(R.id.image));
                ((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getName());
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // i indexes the same list the adapter drew from, so the click uses the action type
                // and parameter of the tapped cell.
                IntentAction.itemClick(context, list.get(i).getActionType(), list.get(i).getActionParam());
            }
        });
        // Added after the title with wrap-content height; with three columns, 7 entries fill 3
        // rows, the last holding one cell.
        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
