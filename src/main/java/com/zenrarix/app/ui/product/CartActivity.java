/*
 * Hosts the cart fragment as a screen of its own and gives it a delegate whose back() closes this
 * activity.
 */
package com.zenrarix.app.ui.product;

import android.os.Bundle;
import android.view.View;

import com.zenrarix.app.R;
import com.zenrarix.app.ui.BaseFragmentActivity;
import com.zenrarix.app.ui.fragment.CartFragment;

/**
 * 独立的购物车页，内容为购物车Fragment；标题栏返回关闭本页
 */
public class CartActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        CartFragment cartFragment = new CartFragment();
        // The delegate is set before the transaction is committed, so the fragment already has it
        // when it is attached.
        cartFragment.setUiDelegate(new CartFragment.CartUIDelegate() {
            @Override
            public void back() {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.cartFrame, cartFragment).commit();
    }

    @Override
    public void onClick(View v) {
    }
}
