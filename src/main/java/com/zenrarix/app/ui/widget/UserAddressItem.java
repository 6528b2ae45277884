/*
 * A compound view for one saved address: it shows name, phone and combined address, and turns
 * three user actions into calls on an optional delegate. Checking the radio button calls
 * setDefault, and the two image buttons call onEdit and onDelete. Each listener reads the delegate
 * when the event happens, so setDelegate can be called at any time, and events with no delegate
 * are ignored.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrarix.app.R;

public class UserAddressItem extends LinearLayout {
    /**
     * The callbacks take no arguments, so the implementer must already know which address this
     * item stands for.
     */
    public interface AddressOperationDelegate {
        void setDefault();
        void onEdit();
        void onDelete();
    }
    private View mView;
    private AddressOperationDelegate mDelegate;

    private TextView name;
    private TextView phone;
    private TextView address;

    private RadioButton radioBtnDefault;
    private ImageView btnEdit;
    private ImageView btnDelete;

    public void setDelegate(AddressOperationDelegate delegate) {
        mDelegate = delegate;
    }

    public AddressOperationDelegate getDelegate() {
        return mDelegate;
    }


    public UserAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The inflated layout is added as the only child, with full width and wrapped height;
        // FILL_PARENT is the older name for MATCH_PARENT.
        mView = View.inflate(getContext(), R.layout.plugin_user_address_item, null);
        name = (TextView) mView.findViewById(R.id.name);
        phone = (TextView) mView.findViewById(R.id.phone);
        address = (TextView) mView.findViewById(R.id.address);

        radioBtnDefault = (RadioButton) mView.findViewById(R.id.radioBtnDefault);
        btnEdit = (ImageView) mView.findViewById(R.id.btnEdit);
        btnDelete = (ImageView) mView.findViewById(R.id.btnDelete);

        this.addView(mView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);


        radioBtnDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a change to checked triggers setDefault; unchecking is ignored. A call to
                // setChecked(true) in code also fires this listener.
                if (b && getDelegate() != null) {
                    getDelegate().setDefault();
                }
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDelegate() != null) getDelegate().onEdit();
            }
        });

        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDelegate() != null) getDelegate().onDelete();
            }
        });
    }

    /**
     * Province and address are joined with no separator, so "A" + "B" shows "AB"; a null part
     * appears as the text "null".
     */
    public void setTexts(String nameStr, String phoneStr, String provinceStr, String addressStr) {
        name.setText(nameStr);
        phone.setText(phoneStr);
        address.setText(provinceStr + addressStr);
    }
}
