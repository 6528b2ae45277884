/*
 * Bottom-navigation tab that shows an icon above a label and switches between a checked and an
 * unchecked look. The constructor inflates the item layout and reads both icons and the label text
 * from XML attributes. It then forces the unchecked look. setChecked swaps the icon drawable and
 * the label color and stores the flag that isChecked reports. Nothing here listens for clicks, so
 * a caller must decide which tab is checked.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.app.R;

public class NavigationItem extends LinearLayout{

    private View mView;
    private ImageView btnImage;
    private TextView btnName;
    private boolean isChecked = false;
    private Drawable defaultDrawable;
    private Drawable selectorDrawable;

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated with a null root, so its own root layout params are dropped;
        // addView supplies MATCH_PARENT for both dimensions instead.
        mView = View.inflate(context, R.layout.plugin_navigation_bar_item, null);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        btnImage = mView.findViewById(R.id.btnImage);
        btnName = mView.findViewById(R.id.btnName);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationItem);
        // Indices are positions in the NavigationItem styleable array: 0 is the unchecked icon, 2
        // the checked icon and 1 the label. A missing attribute yields null.
        defaultDrawable = typedArray.getDrawable(0);
        selectorDrawable = typedArray.getDrawable(2);
        btnName.setText(typedArray.getString(1));
        typedArray.recycle();

        // Starts unchecked so the icon and color are set before any caller selects a tab.
        setChecked(false);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;

        if (isChecked) {
            btnImage.setImageDrawable(selectorDrawable);
            btnName.setTextColor(getContext().getResources().getColor(R.color.text_color_selector));
        } else {
            btnImage.setImageDrawable(defaultDrawable);
            btnName.setTextColor(getContext().getResources().getColor(R.color.text_color));
        }
    }

    public boolean isChecked() {
        return isChecked;
    }
}
