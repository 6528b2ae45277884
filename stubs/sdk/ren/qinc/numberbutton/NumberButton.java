/*
 * Stand-in for the NumberButton library (no registry serves it): minus, the number, plus; the
 * number stays between 1 and the buy maximum.
 */
package ren.qinc.numberbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Every change, from the buttons, setCurrentNumber or a lower setBuyMax, is silently clamped to
 * the range 1 to buyMax. The count is a plain TextView that cannot be typed into.
 */
public class NumberButton extends LinearLayout {
    private final TextView count;
    private int number = 1;
    private int buyMax = Integer.MAX_VALUE;

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        count = new TextView(context);
        count.setGravity(Gravity.CENTER);
        count.setMinEms(2);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(count);
        addView(plus);
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentNumber(number - 1);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentNumber(number + 1);
            }
        });
        setCurrentNumber(1);
    }

    public NumberButton setCurrentNumber(int currentNumber) {
        number = Math.max(1, Math.min(currentNumber, buyMax));
        count.setText(String.valueOf(number));
        return this;
    }

    public NumberButton setBuyMax(int buyMax) {
        this.buyMax = buyMax;
        setCurrentNumber(number);
        return this;
    }

    public int getNumber() {
        return number;
    }
}
