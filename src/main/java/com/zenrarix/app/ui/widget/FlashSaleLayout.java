/*
 * Builds a vertical home-page block from one data bean: first an optional full-width title image
 * loaded by Picasso, then a product strip made from the bean's list.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.zenrarix.app.bean.HomeEntity;

/**
 * 首页闪购：标题图片和横向商品条
 */
public class FlashSaleLayout extends LinearLayout {

    public FlashSaleLayout(Context context, HomeEntity.DataBean dataBean) {
        super(context);
        setOrientation(VERTICAL);
        // A null or empty image URL skips the title view and leaves only the product strip.
        // adjustViewBounds lets the image's height follow its aspect ratio at full width.
        if (!TextUtils.isEmpty(dataBean.getFlagImg())) {
            ImageView title = new ImageView(context);
            title.setAdjustViewBounds(true);
            Picasso.with(context).load(dataBean.getFlagImg()).into(title);
            addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(new ProductRecyclerView(context, dataBean.getList()), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }
}
