/*
 * Robolectric tests of the order screens for a logged-in user: product order lists by status, an
 * order's detail and cancelling, and balance top-up with its recharge order list. setUp creates
 * and logs in a fresh user before every test, and order() puts a checkout-like order into that
 * user's Store record. Tests then check both the views and the Store fields the screens change,
 * waiting through Shop.idleUntil where a server reply is needed.
 */
package com.zenrarix.app.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.Shop;
import com.zenrarix.app.ui.checkout.RechargeCashierActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J26, J27, J31-J33: my orders, an order's detail and cancelling, balance top-up */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * The logged-in user of the current test, shared by order() and the assertions.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.logout();
        user = Shop.newUser();
        Shop.login(user);
    }

    /** an order as checkout makes it: a product and a used coupon */
    private Store.Order order() {
        Store.Order order = new Store.Order();
        // nanoTime keeps each tid unique, so text searches find only this order.
        order.tid = "T-" + System.nanoTime();
        order.createTime = Store.time();
        order.productFee = 199;
        order.couponFee = 20;
        order.redpack = 5;
        // The payment follows the amounts above: 199 - 20 - 5 = 174, the figure the detail test
        // looks for.
        order.payment = 174;
        // Takes the user's first coupon, so the user must hold at least one; marking it used is
        // what cancelling is expected to undo.
        order.coupon = user.coupons.get(0).tcode;
        user.coupons.get(0).used = true;
        // Copies the summary of product P1001 into the order's lines and sets its quantity to 1.
        order.lines.add(Shop.store().products.get("P1001").summary());
        order.lines.get(0).put("Num", "1");
        order.receiverName = "张三";
        order.receiverPhone = "15100001111";
        order.province = "北京市";
        order.city = "市辖区";
        order.area = "东城区";
        order.address = "长安街1号";
        user.orders.add(order);
        return order;
    }

    private static ListView rows(ProductOrderListActivity list) {
        // Scans only the direct children of the order list view for its ListView and fails the
        // test with an AssertionError if none is found.
        ViewGroup zrc = list.findViewById(R.id.productOrderList);
        for (int i = 0; i < zrc.getChildCount(); i++) {
            if (zrc.getChildAt(i) instanceof ListView) {
                return (ListView) zrc.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void orderIsListedUnderAllAndWaitingForPaymentButNotFinished() {
        Store.Order order = order();
        ProductOrderListActivity list = Robolectric.buildActivity(ProductOrderListActivity.class,
                new Intent().putExtra("status", "")).setup().get();
        Shop.idleUntil(() -> Shop.texts(list).contains(order.tid));
        Shop.settle();
        // The finished tab holds no such order, so its empty view is expected to show.
        list.findViewById(R.id.btnFinished).performClick();
        Shop.settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.viewEmptyOrder).getVisibility());
        list.findViewById(R.id.btnWaitPay).performClick();
        // Waits for both the tid and the empty view going away, since the waiting-for-payment list
        // reloads after the click.
        Shop.idleUntil(() -> Shop.texts(list).contains(order.tid) && list.findViewById(R.id.viewEmptyOrder).getVisibility() != View.VISIBLE);
        ListView rows = rows(list);
        // Row 0 is the only order, so its detail button opens that order's detail.
        rows.getChildAt(0).findViewById(R.id.seeOrderDetailBtn).performClick();
        ProductOrderDetailActivity detail = Shop.next(list, ProductOrderDetailActivity.class);
        assertEquals(order.tid, detail.getIntent().getStringExtra("tid"));
    }

    @Test
    public void emptyListsShowTheOrdersMadeWhileTheUserWasAway() {
        ActivityController<ProductOrderListActivity> orders = Robolectric.buildActivity(ProductOrderListActivity.class,
                new Intent().putExtra("status", "")).setup();
        ActivityController<RechargeOrderListActivity> recharges = Robolectric.buildActivity(RechargeOrderListActivity.class).setup();
        // Both lists first settle into their empty state, so the orders added after this can only
        // show through a reload.
        Shop.idleUntil(() -> orders.get().findViewById(R.id.viewEmptyOrder).getVisibility() == View.VISIBLE
                && recharges.get().findViewById(R.id.viewEmptyRechargeOrder).getVisibility() == View.VISIBLE);
        Store.Order order = order();
        Store.RechargeOrder recharge = new Store.RechargeOrder();
        recharge.no = "RCG-" + System.nanoTime();
        recharge.createTime = Store.time();
        recharge.amount = 300;
        user.rechargeOrders.add(recharge);
        // Leaving and returning through pause, stop, restart, start and resume is what is expected
        // to make each list reload.
        orders.pause().stop().restart().start().resume();
        recharges.pause().stop().restart().start().resume();
        Shop.idleUntil(() -> Shop.texts(orders.get()).contains(order.tid) && Shop.texts(recharges.get()).contains(recharge.no));
    }

    @Test
    public void detailShowsTheCheckoutsAmountsAndCancellingGivesTheCouponBack() {
        Store.Order order = order();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductOrderDetailActivity.class)
                .putExtra("tid", order.tid);
        ProductOrderDetailActivity detail = Robolectric.buildActivity(ProductOrderDetailActivity.class, intent).setup().get();
        TextView realPay = detail.findViewById(R.id.realPay);
        // The real-pay text is awaited because the detail arrives only after the screen has
        // started.
        Shop.idleUntil(() -> realPay.getText().toString().contains("174"));
        assertTrue(Shop.texts(detail).contains("待付款"));
        Shop.idleUntil(() -> detail.findViewById(R.id.btnCancelOrder) != null);
        detail.findViewById(R.id.btnCancelOrder).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.toastShows("订单已取消");
        // A cancelled order's status is expected to become "-1" in the Store.
        assertEquals("-1", order.status);
        assertFalse("the coupon is the user's again", user.coupons.get(0).used);
    }

    @Test
    public void topUpNeedsAnOfferAndMakesAPendingOrderThatCanBeCancelled() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        recharge.findViewById(R.id.btnRechargeNow).performClick();
        // Pressing top-up with no offer selected is refused at once.
        assertEquals("请选择充值优惠", Shop.toast());
        ListView offers = recharge.findViewById(R.id.rechargeDiscountList);
        // The offers arrive from the server, so the click waits until all three rows are there.
        Shop.idleUntil(() -> offers.getChildCount() == 3);
        // Selects the second offer, at position 1 with id 1; the next wait confirms the first
        // row's radio button is no longer checked.
        offers.performItemClick(offers.getChildAt(1), 1, 1);
        Shop.idleUntil(() -> !((android.widget.RadioButton) offers.getChildAt(0).findViewById(R.id.radioBtn)).isChecked());
        recharge.findViewById(R.id.btnRechargeNow).performClick();
        RechargeCashierActivity cashier = Shop.next(recharge, RechargeCashierActivity.class);
        // The new recharge order is the user's first, expected to carry amount 300 and extra 50
        // from the chosen offer and to wait for acceptance.
        Store.RechargeOrder order = user.rechargeOrders.get(0);
        assertEquals(300, order.amount, 0.001);
        assertEquals(50, order.extra, 0.001);
        assertEquals("待受理", order.status);
        assertTrue(((TextView) cashier.findViewById(R.id.payable)).getText().toString().contains("300"));

        RechargeOrderListActivity list = Robolectric.buildActivity(RechargeOrderListActivity.class).setup().get();
        Shop.idleUntil(() -> Shop.texts(list).contains(order.no));
        // Clicks the view showing the cancel text in the recharge list, which opens a confirmation
        // dialog.
        Shop.clickText(list.getWindow().getDecorView(), "取消");
        // the dialog's "确定" is its negative button
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The order's status changes on the Store object once the cancel reply is handled.
        Shop.idleUntil(() -> "订单失效".equals(order.status));
    }
}
