/*
 * Payment-method row with an icon, a name, a description and a radio button, inflated from a
 * layout and filled from XML attributes. The checked state lives only in the RadioButton, so
 * setChecked and isChecked forward to it. getItemName reads back the displayed name, which lets a
 * caller identify the chosen method by its label.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrarix.app.R;

public class PayTypeItem extends LinearLayout {

    private View mView;

    private ImageView payTypeImage;
    private TextView payTypeName;
    private TextView payTypeDesc;
    private RadioButton radio;

    private ImageView payViewBackground;

    public PayTypeItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        mView = View.inflate(getContext(), R.layout.plugin_pay_type, null);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        payTypeImage = mView.findViewById(R.id.payTypeImage);
        payTypeName = mView.findViewById(R.id.payTypeName);
        payTypeDesc = mView.findViewById(R.id.payTypeDesc);
        radio = mView.findViewById(R.id.radio);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayTypeItem);
        // Styleable indices: 3 is the row background, 1 the icon, 2 the name and 0 the
        // description. All values are read before recycle and applied afterwards, because the
        // TypedArray must not be touched once it is recycled.
        Drawable bgDrawable = typedArray.getDrawable(3);
        Drawable payTypeImageDrawable = typedArray.getDrawable(1);
        String payTypeNameStr = typedArray.getString(2);
        String payTypeDescStr = typedArray.getString(0);
        typedArray.recycle();

        // The background goes on this outer LinearLayout, not on the inflated child. A missing
        // attribute gives null, which leaves no background.
        setBackgroundDrawable(bgDrawable);
        payTypeImage.setImageDrawable(payTypeImageDrawable);
        payTypeName.setText(payTypeNameStr);
        payTypeDesc.setText(payTypeDescStr);
    }

    public String getItemName() {
        return payTypeName.getText().toString();
    }

    public void setChecked(boolean isChecked) {
        // Only the radio button changes here. Unchecking the other rows of a group is left to the
        // caller.
        radio.setChecked(isChecked);
    }

    public boolean isChecked(){
        return radio.isChecked();
    }
}
