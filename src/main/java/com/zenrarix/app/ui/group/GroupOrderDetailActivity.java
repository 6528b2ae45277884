/*
 * Shows one group-buying order passed in the "data" extra. start() puts the serializable order
 * into the intent. onCreate reads it back, fills the header texts and adds one inflated row per
 * ordered item to the products layout.
 */
package com.zenrarix.app.ui.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.v3.GroupOrder;
import com.zenrarix.app.ui.BaseActivity;

/**
 * 拼团订单详情：订单号、下单时间、商品、总价和支付提示
 */
public class GroupOrderDetailActivity extends BaseActivity {

    /**
     * GroupOrder goes through the Serializable putExtra overload, so it comes back through
     * getSerializableExtra.
     */
    public static void start(Context c, GroupOrder order) {
        c.startActivity(new Intent(c, GroupOrderDetailActivity.class).putExtra("data", order));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupOrder order = (GroupOrder) getIntent().getSerializableExtra("data");
        // Without an order there is nothing to show, so the screen closes before any layout is
        // set.
        if (order == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_group_order_detail);
        setActionBarName("拼团订单详情");
        ((TextView) findViewById(R.id.tvOrderNum)).setText("订单号：" + order.getOrderNo());
        ((TextView) findViewById(R.id.tvOrderCreateTime)).setText("下单时间：" + order.getCreateTime());
        ((TextView) findViewById(R.id.tvOrderPrice)).setText("总价：￥" + order.getTotalFee());
        ((TextView) findViewById(R.id.tvPayTips)).setText(order.getPayTips());
        LinearLayout products = (LinearLayout) findViewById(R.id.products);
        for (GroupOrder.OrderDetailBean item : order.getOrderDetail()) {
            // Inflated against the parent for its layout parameters but not attached, since
            // addView attaches it below. The info text puts the unit price above the quantity:
            // price 12.5 and quantity 2 give "￥12.5", then " x 2".
            View row = LayoutInflater.from(this).inflate(R.layout.item_group_order_list_child, products, false);
            ((SimpleDraweeView) row.findViewById(R.id.draweeView)).setImageURI(Uri.parse(item.getImgUrl()));
            ((TextView) row.findViewById(R.id.name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.info)).setText("￥" + item.getOrderPrice() + "\n x " + item.getOrderNum());
            products.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
