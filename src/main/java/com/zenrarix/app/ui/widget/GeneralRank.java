/*
 * Builds a white vertical ranking panel with a title line and then one inflated row per list item.
 * Each row shows the item's 1-based rank, its image and its title, and the price is hidden.
 * Tapping a row passes that item's action type and parameter to IntentAction.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.GeneralRankEntity;
import com.zenrarix.app.tool.ImageLoader;
import com.zenrarix.app.tool.IntentAction;

import java.util.List;

/**
 * 综合排行榜：按顺序列出名次、图片和标题
 */
public class GeneralRank extends LinearLayout {

    public GeneralRank(final Context context, List<GeneralRankEntity.GeneralData.GeneralList> list) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_white));
        TextView title = new TextView(context);
        title.setText("排行榜");
        // The padding is a quarter of the platform's app-icon size, so it scales with screen
        // density.
        int pad = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 4;
        title.setPadding(pad, pad, pad, pad);
        addView(title);
        for (int i = 0; i < list.size(); i++) {
            final GeneralRankEntity.GeneralData.GeneralList item = list.get(i);
            // The row is inflated with this view as parent but not attached, so it gets
            // LinearLayout params before addView adds it.
            View row = LayoutInflater.from(context).inflate(R.layout.item_product_rank, this, false);
            ((TextView) row.findViewById(R.id.rank)).setText(String.valueOf(i + 1));
            ImageLoader.loadImage(context, item.getImgUrl(), R.drawable.bg_product_default, null,
                    (ImageView) row.findViewById(R.id.image));
            ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
            // GONE takes the price out of layout, so it uses no space in the row.
            row.findViewById(R.id.price).setVisibility(GONE);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is a new final variable on each pass, so each row's listener keeps its
                    // own item.
                    IntentAction.itemClick(context, item.getActionType(), item.getActionParam());
                }
            });
            addView(row);
        }
    }
}
