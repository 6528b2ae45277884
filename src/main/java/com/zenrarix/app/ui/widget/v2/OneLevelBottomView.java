/*
 * A View subclass that only calls the single-context constructor.
 */
package com.zenrarix.app.ui.widget.v2;

import android.content.Context;
import android.view.View;

public class OneLevelBottomView extends View {
    public OneLevelBottomView(Context context) {
        super(context);
    }
}
