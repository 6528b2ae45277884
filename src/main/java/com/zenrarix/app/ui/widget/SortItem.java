/*
 * Provides a sort header that shows a field name with an icon for one of three sort states,
 * normal, asc and desc. The name and the three drawables come from XML attributes, and the
 * constructor ends in the normal state through reset. Each call to sort changes the state, text
 * colour and icon together, and reset returns all three to normal. For example, normal goes to
 * desc on one sort call, asc on the next, then desc again.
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

/**
 * 提供排序项
 */
public class SortItem extends LinearLayout{


    private Context mContext;
    private View mView;
    /**
     * Changed only by reset and sort, which also update the text colour and icon to match.
     */
    private SortMode sortMode = SortMode.normal;


    private TextView sortFieldName;
    private ImageView sortStatus;

    private String fieldName;
    private Drawable ascSortDrawable;
    private Drawable descSortDrawable;
    private Drawable defaultSortDrawable;


    public SortItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mView = View.inflate(mContext, R.layout.plugin_sort_item, null);
        addView(mView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        sortFieldName = (TextView) mView.findViewById(R.id.sortFieldName);
        sortStatus = (ImageView) mView.findViewById(R.id.sortStatus);

        // A drawable attribute left out of the XML gives null here, so that state shows no icon.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SortItem);
        fieldName = a.getString(R.styleable.SortItem_fieldName);
        defaultSortDrawable = a.getDrawable(R.styleable.SortItem_defaultSortDrawable);
        ascSortDrawable = a.getDrawable(R.styleable.SortItem_ascSortDrawable);
        descSortDrawable = a.getDrawable(R.styleable.SortItem_descSortDrawable);
        // The TypedArray must not be read after this call, so every attribute is copied into a
        // field first.
        a.recycle();


        sortFieldName.setText(fieldName);
        reset();

    }


    public void reset() {
        sortFieldName.setTextColor(mContext.getResources().getColor(R.color.BasicTextColor));
        sortStatus.setImageDrawable(defaultSortDrawable);
        sortMode = SortMode.normal;
    }


    // 降序时切换为升序，其余状态切换为降序
    public SortMode sort() {

        // True only in desc, which switches to asc. Both normal and asc fall to the else branch
        // and become desc.
        if (sortMode != SortMode.normal && sortMode != SortMode.asc) {
            sortFieldName.setTextColor(mContext.getResources().getColor(R.color.BasicStyleColor));
            sortStatus.setImageDrawable(ascSortDrawable);
            sortMode = SortMode.asc;
        } else {
            sortFieldName.setTextColor(mContext.getResources().getColor(R.color.BasicStyleColor));
            sortStatus.setImageDrawable(descSortDrawable);
            sortMode = SortMode.desc;
        }
        return sortMode;
    }


    public SortMode getCurrentSortMode() {
        return sortMode;
    }


    public void hideSortStatus() {
        // Hiding only sets the icon's visibility, so later sort calls still change the mode and
        // the hidden icon.
        if (sortStatus != null){
            sortStatus.setVisibility(View.GONE);
        }
    }


    public enum SortMode{
        normal,
        asc,
        desc
    }

}
