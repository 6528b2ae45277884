/*
 * Stand-in for the ZrcListView library's SimpleFooter (no registry serves it): the line shown below
 * the list while the next page loads.
 */
package zrc.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class SimpleFooter extends TextView {

    public SimpleFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText("加载中…");
    }

    /** the colour of the loading mark before the text */
    public void setCircleColor(int color) {
        setCompoundDrawablesWithIntrinsicBounds(new Circle(color, getTextSize()), null, null, null);
    }

    static class Circle extends GradientDrawable {
        Circle(int color, float size) {
            setShape(OVAL);
            setColor(color);
            setSize((int) size, (int) size);
        }
    }
}
