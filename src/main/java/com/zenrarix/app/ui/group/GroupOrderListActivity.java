/*
 * Shows the user's group-buying orders by placing an OrderListFragment in the frame layout, once a
 * stored encrypted customer number shows the user is signed in.
 */
package com.zenrarix.app.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenrarix.app.R;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.ui.BaseFragmentActivity;
import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.group.fragment.OrderListFragment;

/**
 * 我的拼团订单：与拼团页的订单选项卡相同的列表；未登录时先登录
 */
public class GroupOrderListActivity extends BaseFragmentActivity {

    public static void start(Context c) {
        c.startActivity(new Intent(c, GroupOrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty encrypted customer number counts as not signed in: the login screen opens and
        // this one finishes, so it is not on the back stack after login.
        if (TextUtils.isEmpty(ConfigureManager.getInstance().getEncryptCusNo())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_group_order_list);
        setActionBarName("我的拼团订单");
        // replace swaps out any fragment already in the frame instead of stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new OrderListFragment()).commit();
    }

    @Override
    public void onClick(View v) {
    }
}
