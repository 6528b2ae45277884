/*
 * Stand-in for the ZrcListView library's SimpleHeader (no registry serves it): the line shown above
 * the list while it refreshes.
 */
package zrc.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SimpleHeader extends TextView {

    public SimpleHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText("正在刷新…");
    }

    /** the colour of the refresh mark before the text */
    public void setCircleColor(int color) {
        setCompoundDrawablesWithIntrinsicBounds(new SimpleFooter.Circle(color, getTextSize()), null, null, null);
    }
}
