/*
 * Selectable property chip: a text label on an inflated background that can be created from XML or
 * from code. The one-argument constructor passes null attrs, so a chip made in code gets its label
 * and state only through setName and setChecked. setChecked switches the background between a
 * drawable and a plain color and stores the flag that isChecked returns.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.app.R;

public class ProductPropertyItem extends LinearLayout {

    private View mView;
    private TextView name;

    private boolean isChecked = false;

    public ProductPropertyItem(Context context){
        this(context,null);
    }

    public ProductPropertyItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        mView = View.inflate(context, R.layout.plugin_product_property, null);
        addView(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        name = mView.findViewById(R.id.name);

        // When attrs is null (the code-only constructor), nothing is read, and the chip keeps its
        // layout defaults with the flag false.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProductPropertyItem);
            // Styleable index 1 is the label and index 0 the initial checked state, which defaults
            // to false.
            String nameText = typedArray.getString(1);
            boolean isChecked = typedArray.getBoolean(0, false);
            typedArray.recycle();

            name.setText(nameText);
            setChecked(isChecked);
        }
    }

    public void setName(String text){
        name.setText(text);
    }

    /**
     * The flag is cleared directly instead of through setChecked. The background applied here is
     * the same drawable that setChecked(true) uses.
     */
    public void reset() {
        mView.setBackgroundResource(R.drawable.bg_property_selector);
        isChecked = false;
    }

    public void setChecked(boolean isChecked) {
        if(isChecked){
            mView.setBackgroundResource(R.drawable.bg_property_selector);
        }else{
            // The unchecked look is the plain color_bg color rather than a drawable.
            mView.setBackgroundColor(getContext().getResources().getColor(R.color.color_bg));
        }
        this.isChecked = isChecked;
    }

    public boolean isChecked(){
        return isChecked;
    }
}
