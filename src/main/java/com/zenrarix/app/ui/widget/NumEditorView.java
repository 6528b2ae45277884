/*
 * Quantity stepper made of a minus button, an editable number and a plus button, starting from an
 * integer XML attribute. The two buttons step the displayed number within 1..99. Before each step
 * they ask an optional NumEditorDelegate whether to go ahead, and a press of minus at 1 reports
 * onNumZero instead. The text field is the only place the count is stored. Button backgrounds
 * change only through the editor-action listener, not when the buttons change the number.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.app.R;

public class NumEditorView extends LinearLayout {

    private View mView;
    private Button btnMinus;
    private Button btnPlus;
    private EditText number;

    private NumEditorDelegate numEditorDelegate;

    public NumEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mView = View.inflate(context, R.layout.plugin_num_editor, null);
        addView(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        btnMinus = mView.findViewById(R.id.btnMinus);
        number = mView.findViewById(R.id.number);
        btnPlus = mView.findViewById(R.id.btnPlus);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumEditor);
        // Index 0 of the NumEditor styleable gives the starting count; it defaults to 1 when the
        // attribute is absent.
        int num = typedArray.getInt(0,1);
        typedArray.recycle();

        // This fires on an IME action such as Done. For text above 1 the backgrounds change only
        // at 99 or more, for example "120" gives the highlighted minus and the plain plus, while
        // "5" leaves them as they were. Empty text or values of 1 or less give the plain minus and
        // the highlighted plus.
        number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(!TextUtils.isEmpty(number.getText().toString().trim()) && Integer.parseInt(number.getText().toString().trim())>1){
                    if(Integer.parseInt(number.getText().toString().trim())>=99){
                        btnMinus.setBackgroundResource(R.drawable.ic_minus_selector);
                        btnPlus.setBackgroundResource(R.drawable.ic_plus);
                    }
                }else{
                    btnMinus.setBackgroundResource(R.drawable.ic_minus);
                    btnPlus.setBackgroundResource(R.drawable.ic_plus_selector);
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
        // setText does not trigger the editor-action listener, so the starting value leaves the
        // backgrounds as the layout defines them.
        number.setText(num+"");
        btnMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String numStr = number.getText().toString();
                if (!TextUtils.isEmpty(numStr)) {
                    // Decrementing happens only above 1, so this button never takes the count
                    // below 1. For example, "3" becomes "2" when no delegate is set or the
                    // delegate returns true.
                    if (Integer.parseInt(numStr) > 1) {
                        boolean isMinus = true;
                        if(getNumEditorDelegate()!=null){
                            // A false return from the delegate vetoes the step, and the text stays
                            // as it was.
                            isMinus = getNumEditorDelegate().onNumMinus();
                        }
                        if (isMinus) {
                            number.setText((Integer.parseInt(numStr) - 1) + "");
                        }
                    } else {
                        // At 1 or below, the delegate's onNumZero is told instead, and its boolean
                        // result is ignored.
                        if (getNumEditorDelegate() != null) {
                            numEditorDelegate.onNumZero();
                        }
                    }
                }
            }
        });
        btnPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String numStr = number.getText().toString();
                if (!TextUtils.isEmpty(numStr)) {
                    // Plus stops at 99: "98" becomes "99", and "99" stays "99" without consulting
                    // the delegate.
                    if(Integer.parseInt(numStr)<99){
                        boolean isPlus = true;
                        if(getNumEditorDelegate()!=null){
                            isPlus = getNumEditorDelegate().onNumPlus();
                        }
                        if (isPlus) {
                            number.setText((Integer.parseInt(numStr) + 1) + "");
                        }
                    }
                } else {
                    // Empty text is reset to "1", the least quantity, rather than incremented.
                    number.setText("1");
                }
            }
        });
    }

    public void setNum(String num) {
        number.setText(num);
    }

    public void setNumEditorDelegate(NumEditorDelegate numEditorDelegate) {
        this.numEditorDelegate = numEditorDelegate;
    }

    public NumEditorDelegate getNumEditorDelegate() {
        return numEditorDelegate;
    }

    /**
     * onNumMinus and onNumPlus return true to allow the step. The view does not use the result of
     * onNumZero.
     */
    public interface NumEditorDelegate {
        boolean onNumMinus();
        boolean onNumPlus();
        boolean onNumZero();
    }
}
