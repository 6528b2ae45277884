/*
 * A tab button with OrderTypeButton's look that also keeps its own checked flag, so isChecked
 * returns the last value passed to setChecked.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 选项卡按钮：OrderTypeButton 的外观，并记住是否选中
 */
public class CustomTabBtn extends OrderTypeButton {
    private boolean checked;

    public CustomTabBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean isChecked) {
        checked = isChecked;
        super.setChecked(isChecked);
    }

    public boolean isChecked() {
        return checked;
    }
}
