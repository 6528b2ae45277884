/*
 * Stand-in for the BottomNavigationViewEx library (no registry serves it): the design library's
 * BottomNavigationView with setCurrentItem, which selects the item at that index and so calls the
 * item-selected listener.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }
}
