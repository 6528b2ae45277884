/*
 * Button with a checked look and an unchecked look, where each look is a text color paired with a
 * background drawable. Both looks are read from XML attributes, with app-defined defaults.
 * setChecked applies one pair and stores no flag, so callers must track which button is selected.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenrarix.app.R;

public class OrderTypeButton extends Button {

    private int checkedBackground;
    private int checkedTextColor;

    private int uncheckedTextColor;
    private int uncheckedBackground;

    public OrderTypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderTypeButton);
        // Styleable indices: 0 is the checked background, 1 the checked text color, 2 the
        // unchecked background and 3 the unchecked text color. A missing attribute falls back to
        // white or black text and to the two round-border drawables.
        checkedTextColor = typedArray.getColor(1,context.getResources().getColor(R.color.color_white));
        checkedBackground = typedArray.getResourceId(0,R.drawable.bg_round_border_selector);
        uncheckedTextColor = typedArray.getColor(3,context.getResources().getColor(R.color.color_black));
        uncheckedBackground = typedArray.getResourceId(2,R.drawable.bg_round_border);
        typedArray.recycle();

        setChecked(false);
    }

    public void setChecked(boolean isChecked){
        if(isChecked){
            setTextColor(checkedTextColor);
            setBackgroundResource(checkedBackground);
        }else{
            setTextColor(uncheckedTextColor);
            setBackgroundResource(uncheckedBackground);
        }
    }
}
