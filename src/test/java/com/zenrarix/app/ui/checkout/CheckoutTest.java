/*
 * Robolectric tests of the buying path for a fresh logged-in user: cart lines and totals,
 * favourites and quantity limits, delivery addresses, the settlement screen with coupons and red
 * packets, and the cashier's payment modes. Helpers either prepare Store data directly (inCart,
 * address, cashier) or drive screens to a ready state (cart, checkout, pick), and each test then
 * checks the views and the Store.User fields the screens change. Waits go through Shop.idleUntil
 * because the screens update only after server replies on the main looper.
 */
package com.zenrarix.app.ui.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.Shop;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.bean.OrderSubmitResult;
import com.zenrarix.app.ui.SelectorActivity;
import com.zenrarix.app.ui.account.DeliveryAddressEditorActivity;
import com.zenrarix.app.ui.account.DeliveryAddressSelectorActivity;
import com.zenrarix.app.ui.account.ProductOrderDetailActivity;
import com.zenrarix.app.ui.product.CartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18-J25, J28-J30: the cart, delivery addresses, checkout and payment */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * The logged-in user of the current test; helpers write their data into this record.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.logout();
        user = Shop.newUser();
        Shop.login(user);
    }

    private void inCart(String code, int num) {
        // Adds a cart line with empty attributes and the given quantity straight into the user's
        // Store cart, so it must run before a cart screen loads.
        Store.CartLine line = new Store.CartLine();
        line.code = code;
        line.attr1 = "";
        line.attr2 = "";
        line.num = num;
        user.cart.add(line);
    }

    private void address(String name) {
        Store.Address a = new Store.Address();
        a.id = "A-" + name;
        a.name = name;
        a.phone = "15100001111";
        a.province = "北京市";
        a.city = "市辖区";
        a.area = "东城区";
        a.address = "长安街1号";
        // Only the first address added becomes the default; later ones are not.
        a.isDefault = user.addresses.isEmpty();
        user.addresses.add(a);
    }

    private static CartActivity cart() {
        // Waits until the cart has loaded, which shows either at least one row or the empty view.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        Shop.idleUntil(() -> cart.findViewById(R.id.cartProductList) != null
                && (((ViewGroup) cart.findViewById(R.id.cartProductList)).getChildCount() > 0
                || cart.findViewById(R.id.cartEmptyView).getVisibility() == View.VISIBLE));
        return cart;
    }

    private static void yes() {
        // Confirms the most recent alert dialog through its positive button, as the delete actions
        // ask for.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cartListsTheLinesAndTotalsTheCheckedOnes() {
        inCart("P1001", 1);
        // Two of P1007 next to one P1001.
        inCart("P1007", 2);
        CartActivity cart = cart();
        String texts = Shop.texts(cart);
        assertTrue(texts, texts.contains("玫瑰保湿精华液") && texts.contains("氨基酸洁面乳"));
        TextView total = cart.findViewById(R.id.totalPrice);
        // 337 is the total of both lines; after unchecking the second line only P1001's 199
        // remains, so the two P1007 cost 138, 69 each.
        Shop.idleUntil(() -> total.getText().toString().equals("￥337.00"));
        ViewGroup rows = cart.findViewById(R.id.cartProductList);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.chk)).performClick();
        Shop.idleUntil(() -> total.getText().toString().contains("199"));
    }

    @Test
    public void eachCartLineIsAFavouriteOfItsOwn() {
        inCart("P1001", 1);
        inCart("P1007", 1);
        ViewGroup rows = cart().findViewById(R.id.cartProductList);
        // a row's swipe menu sits beside its content; its first item is the favourite
        ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        Shop.toastShows("收藏成功");
        // The favourite is stored under the product code in the user's record.
        assertTrue(user.favourites.contains("P1001"));
        ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getChildAt(0).performClick();
        Shop.idleUntil(() -> user.favourites.contains("P1007"));
    }

    @Test
    public void quantityStopsAtThePurchaseLimitAndChangesOnTheServer() {
        // Five of P1009 already sits at its limit, so plus is refused while minus lowers the
        // quantity on the server to 4.
        inCart("P1009", 5);
        CartActivity cart = cart();
        View row = ((ViewGroup) cart.findViewById(R.id.cartProductList)).getChildAt(0);
        row.findViewById(R.id.btnPlus).performClick();
        // The limit toast is read right after the click, with no wait for a reply.
        assertEquals("已达到产品限购数量", Shop.toast());
        row.findViewById(R.id.btnMinus).performClick();
        Shop.idleUntil(() -> user.cart.get(0).num == 4);
        // The row's number field shows the lowered quantity.
        assertEquals("4", ((EditText) row.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void removedLineLeavesAnEmptyCart() {
        inCart("P1001", 1);
        CartActivity cart = cart();
        ((ViewGroup) cart.findViewById(R.id.cartProductList)).getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // Confirms the deletion, after which the cart reloads empty.
        yes();
        Shop.idleUntil(() -> cart.findViewById(R.id.cartEmptyView).getVisibility() == View.VISIBLE);
        assertTrue(user.cart.isEmpty());
    }

    @Test
    public void addressIsAddedWithTheAreaPickerAfterTheEditorsChecks() throws Exception {
        DeliveryAddressSelectorActivity list = Robolectric.buildActivity(DeliveryAddressSelectorActivity.class,
                new Intent().putExtra("doselect", false)).setup().get();
        // A new user has no addresses, so the list starts empty.
        Shop.idleUntil(() -> list.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btnAdd).performClick();
        DeliveryAddressEditorActivity editor = Shop.next(list, DeliveryAddressEditorActivity.class);
        // Each submit below fills one more field, so the checks are seen failing in turn: name,
        // phone, area, then detail address.
        editor.findViewById(R.id.btnSubmit).performClick();
        assertEquals(editor.getString(R.string.deliveryUserFullNameHint), Shop.toast());
        ((EditText) editor.findViewById(R.id.userFullName)).setText("张三");
        ((EditText) editor.findViewById(R.id.userPhone)).setText("1510000111");
        editor.findViewById(R.id.btnSubmit).performClick();
        assertEquals(editor.getString(R.string.deliveryUserPhoneHint), Shop.toast());
        ((EditText) editor.findViewById(R.id.userPhone)).setText("15100001111");
        editor.findViewById(R.id.btnSubmit).performClick();
        assertEquals(editor.getString(R.string.deliveryUserAreaHint), Shop.toast());

        editor.findViewById(R.id.btnUserArea).performClick();
        // the next province: Tianjin, whose cities and districts the pickers then offer
        NumberPicker province = ReflectionHelpers.getField(editor, "provincePicker");
        // setValueInternal is NumberPicker's private setter; passing true makes it call the
        // value-change listener, which setValue does not, so the city and district pickers follow
        // the new province.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, province, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 1), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the queued picker updates before the OK button reads the chosen area.
        ShadowLooper.idleMainLooper();
        // The area popup is held in the editor's private mPopView field.
        PopupWindow popup = ReflectionHelpers.getField(editor, "mPopView");
        popup.getContentView().findViewById(R.id.btnOk).performClick();
        assertEquals("天津市-市辖区-和平区", ((TextView) editor.findViewById(R.id.btnUserArea)).getText().toString());

        editor.findViewById(R.id.btnSubmit).performClick();
        assertEquals(editor.getString(R.string.deliveryDetailAddressHint), Shop.toast());
        ((EditText) editor.findViewById(R.id.userDetailAddress)).setText("解放路1号");
        editor.findViewById(R.id.btnSubmit).performClick();
        Shop.toastShows("收货地址已添加");
        assertEquals("和平区", user.addresses.get(0).area);
        assertTrue("the first address is the default", user.addresses.get(0).isDefault);
    }

    @Test
    public void defaultMovesAndDeletedAddressLeavesTheList() {
        address("甲");
        address("乙");
        DeliveryAddressSelectorActivity list = Robolectric.buildActivity(DeliveryAddressSelectorActivity.class,
                new Intent().putExtra("doselect", false)).setup().get();
        ViewGroup rows = list.findViewById(R.id.addressList);
        // Both seeded addresses must be listed before a row is touched.
        Shop.idleUntil(() -> rows.getChildCount() == 2);
        // Making the second address the default is expected to clear the first.
        rows.getChildAt(1).findViewById(R.id.radioBtnDefault).performClick();
        Shop.toastShows("已设为默认地址");
        assertTrue(user.addresses.get(1).isDefault);
        assertFalse(user.addresses.get(0).isDefault);
        // Lets pending work from the first change run before the next click.
        Shop.settle();
        rows.getChildAt(0).findViewById(R.id.radioBtnDefault).performClick();
        Shop.idleUntil(() -> user.addresses.get(0).isDefault);
        // Deletes row 0 and confirms in the dialog, leaving one address.
        rows.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        yes();
        Shop.toastShows("收货地址已删除");
        assertEquals(1, user.addresses.size());
    }

    private SettlementCenterActivity checkout(CartActivity cart) {
        // Opens settlement from the cart's checkout button and waits until it is ready: submit has
        // a listener, the address view exists, and the red packet reads 5 once any ".00" is
        // dropped.
        cart.findViewById(R.id.btnCheckOut).performClick();
        SettlementCenterActivity settlement = Shop.next(cart, SettlementCenterActivity.class);
        Shop.idleUntil(() -> settlement.findViewById(R.id.btnSubmit).hasOnClickListeners()
                && settlement.findViewById(R.id.addressView) != null
                && "5".equals(((TextView) settlement.findViewById(R.id.redpack)).getText().toString().replace(".00", "")));
        return settlement;
    }

    /** picks the first entry of the selector that the settlement opened, as a user would */
    private static void pick(SettlementCenterActivity settlement, String entry) {
        // A one-slot array lets the polling lambda hand the intent out, since a lambda can capture
        // only effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivityForResult removes the intent it returns, so any started activity
        // that is not the selector is dropped and polling moves on to the next one.
        Shop.idleUntil(() -> shadowOf(settlement).peekNextStartedActivityForResult() != null
                && (next[0] = shadowOf(settlement).getNextStartedActivityForResult().intent).getComponent()
                .getClassName().equals(SelectorActivity.class.getName()));
        Intent request = next[0];
        // The selector is built from the very intent the settlement sent.
        SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class, request).setup().get();
        Shop.clickText(selector.findViewById(R.id.selectorItems), entry);
        selector.findViewById(R.id.okBtn).performClick();
        // The selector's result is delivered back to the settlement as RESULT_OK for the same
        // request, as Android does when the selector returns.
        shadowOf(settlement).receiveResult(request, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
    }

    @Test
    public void orderWithACouponIsSubmittedAndPaidAtTheCashier() {
        inCart("P1001", 1);
        address("张三");
        SettlementCenterActivity settlement = checkout(cart());
        settlement.findViewById(R.id.btnCoupon).performClick();
        // The 50 coupon is expected to be refused for this 199 order, and the 20 coupon is then
        // taken.
        pick(settlement, "50.0(满500减50)");
        assertEquals("不满足优惠券使用条件", Shop.toast());
        settlement.findViewById(R.id.btnCoupon).performClick();
        pick(settlement, "20.0(满100减20)");
        // 199 + postage 0 - coupon 20 - red packet 5
        assertEquals("174.00", ((TextView) settlement.findViewById(R.id.payable)).getText().toString());
        // a coupon and a reduction are not used together
        settlement.findViewById(R.id.btnFree).performClick();
        assertEquals("优惠券与减免不可同时使用", Shop.toast());

        // Submitting creates the order in the Store and opens the cashier.
        settlement.findViewById(R.id.btnSubmit).performClick();
        CashierActivity cashier = Shop.next(settlement, CashierActivity.class);
        Store.Order order = user.orders.get(0);
        assertEquals(174.0, order.payment, 0.001);
        // Submitting empties the cart and leaves the chosen coupon marked used.
        assertTrue(user.cart.isEmpty());
        assertTrue(user.coupons.get(0).used);
        // The cashier shows the payment with one decimal, unlike the settlement's two.
        assertEquals("174.0", ((TextView) cashier.findViewById(R.id.payable)).getText().toString());

        // Alipay is not installed here: the payment fails and the cashier offers to give up
        cashier.findViewById(R.id.btnPayNow).performClick();
        Shop.toastShows("支付失败");
        assertEquals(cashier.getString(R.string.giveUpPayConfirm),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private CashierActivity cashier(String code) {
        // Puts an unpaid order of 129 for one unit of the given product into the Store, then opens
        // the cashier with an OrderSubmitResult for it under the "data" extra.
        Store.Order order = new Store.Order();
        order.tid = "T-" + code + "-" + System.nanoTime();
        order.payment = 129;
        order.createTime = Store.time();
        order.lines.add(Shop.store().products.get(code).summary());
        order.lines.get(0).put("Num", "1");
        user.orders.add(order);
        OrderSubmitResult result = new OrderSubmitResult();
        result.setTID(order.tid);
        result.setPayment(order.payment);
        result.setTranMode("支付宝");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class).putExtra("data", result);
        return Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
    }

    @Test
    public void payRequestsThatCannotReachTheServerLeaveTheCashierUsable() {
        CashierActivity cashier = cashier("P1001");
        // Settles the cashier's start-up requests before going offline, so only the pay click
        // meets the unreachable server.
        Shop.settle();
        Shop.offline(() -> {
            cashier.findViewById(R.id.btnPayNow).performClick();
            Shop.toastShows(cashier.getString(R.string.server_not_response));
            // The pay button keeps its listener, so the payment can be tried again.
            assertTrue(cashier.findViewById(R.id.btnPayNow).hasOnClickListeners());
            // cash on delivery that cannot be set closes its loading dialog
            ShadowToast.reset();
            // With the earlier toasts cleared just above, this click and the dialog's "是" button
            // must show the server-error toast once more.
            cashier.findViewById(R.id.offlinePay).performClick();
            Shop.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
            Shop.toastShows(cashier.getString(R.string.server_not_response));
        });
        // Outside the offline block the loading dialog must be gone.
        assertFalse(RoleDialog.isShowDialog());
    }

    @Test
    public void cashOnDeliveryMakesTheOrderWaitForShipment() {
        CashierActivity cashier = cashier("P1001");
        // Idles the cashier's start-up requests before cash on delivery is chosen.
        ShadowLooper.idleMainLooper();
        cashier.findViewById(R.id.offlinePay).performClick();
        Shop.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        ProductOrderDetailActivity detail = Shop.next(cashier, ProductOrderDetailActivity.class);
        // The Store's order status becomes "0" once cash on delivery is set.
        assertEquals("0", user.orders.get(0).status);
        TextView status = detail.findViewById(R.id.orderStatus);
        Shop.idleUntil(() -> "待发货".equals(status.getText().toString()));
    }

    @Test
    public void crossBorderOrderAsksForTheBuyersNameAndIdBeforePaying() {
        CashierActivity cashier = cashier("P1004");
        // Waits for the cashier's private isNeedVerify flag, read by reflection, to become true
        // for this P1004 order.
        Shop.idleUntil(() -> ReflectionHelpers.<Boolean>getField(cashier, "isNeedVerify"));
        cashier.findViewById(R.id.wechatPay).performClick();
        cashier.findViewById(R.id.btnPayNow).performClick();
        // The verification form is the latest dialog, and its fields are checked in order: name,
        // then ID number.
        View verify = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        verify.findViewById(R.id.confirm).performClick();
        assertEquals("请输入姓名", Shop.toast());
        ((EditText) verify.findViewById(R.id.name_edit)).setText("张三");
        verify.findViewById(R.id.confirm).performClick();
        assertEquals("请输入身份证号", Shop.toast());
        ((EditText) verify.findViewById(R.id.id_card_edit)).setText("11010119900307001X");
        verify.findViewById(R.id.confirm).performClick();
        // Once the form is accepted, the Store user is marked verified.
        Shop.idleUntil(() -> user.verified);
        // verified, WeChat pays on: its payment parameters are asked for
        String tid = user.orders.get(0).tid;
        // The Store records the requested pay mode per tid; WXV2 is the value expected after the
        // wechatPay option was chosen.
        Shop.idleUntil(() -> "WXV2".equals(Shop.store().payModes.get(tid)));
    }
}
