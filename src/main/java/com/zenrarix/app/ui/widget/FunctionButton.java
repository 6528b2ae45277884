/*
 * Shows a list of home-page function entries in a five-column grid that does not scroll. When an
 * item is tapped, that entry's action type and parameter go to IntentAction.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zenrarix.app.adapter.PictureGridAdapter;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.tool.IntentAction;

import java.util.List;

/**
 * 首页功能按钮：图标和名称，每行五个
 */
public class FunctionButton extends LinearLayout {

    public FunctionButton(final Context context, final List<HomeEntity.DataBean.ListBean> list) {
        super(context);
        NoScrollGridView gridView = new NoScrollGridView(context);
        // With five columns, ten entries fill two rows, and seven entries leave a second row of
        // two.
        gridView.setNumColumns(5);
        gridView.setAdapter(new PictureGridAdapter(context, list));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The position indexes the same list the adapter was given, so the grid and the
                // list must stay in step.
                IntentAction.itemClick(context, list.get(i).getActionType(), list.get(i).getActionParam());
            }
        });
        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
