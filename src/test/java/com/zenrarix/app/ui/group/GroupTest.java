/*
 * Robolectric tests that drive the group-buying screens through to the Store records behind them.
 * Each test starts the harness, clears any login, and logs in a fresh user who already has one
 * default address. The plan and group helpers open a detail screen from an intent whose bean
 * carries only an ID. Each waits until the join button has a click listener before returning.
 * submit then runs from a screen whose join button was already pressed, through the order screen,
 * to the cashier. Assertions read both the screens' texts and the user and Store objects the
 * screens' requests change.
 */
package com.zenrarix.app.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.zenrarix.app.R;
import com.zenrarix.app.Shop;
import com.zenrarix.app.bean.v3.AllowGroupPlan;
import com.zenrarix.app.bean.v3.GroupPlan;
import com.zenrarix.app.library.actionbar.ActionBar;
import com.zenrarix.app.ui.checkout.CashierActivity;
import com.zenrarix.app.ui.group.widget.RuleDetailDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J45-J52: group buying */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /**
     * The logged-in user; after submitting, its groupOrders list is read back, so the checks rely
     * on orders being recorded on this same object.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        // Harness first, then logout so no earlier login leaks in, then the user is built and
        // given its address before login, so it already has one when the screens load.
        Shop.start();
        Shop.logout();
        user = Shop.newUser();
        // The address id is "A-" plus the user's cusNo. isDefault is set because submit presses
        // the button without choosing an address.
        Store.Address a = new Store.Address();
        a.id = "A-" + user.cusNo;
        a.name = "李四";
        a.phone = "15100002222";
        a.province = "北京市";
        a.city = "市辖区";
        a.area = "西城区";
        a.address = "西单1号";
        a.isDefault = true;
        user.addresses.add(a);
        Shop.login(user);
    }

    /**
     * Only the plan ID is set on the GroupPlan passed under "data"; the titles and groups the
     * tests later find on screen come from the screen's own loading.
     */
    private static GroupProductDetailActivity plan(String id) {
        GroupPlan plan = new GroupPlan();
        plan.setGroupPlanID(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProductDetailActivity.class).putExtra("data", plan);
        GroupProductDetailActivity detail = Robolectric.buildActivity(GroupProductDetailActivity.class, intent).setup().get();
        // Returning only once viewJoinGroup has a listener lets callers click it at once without
        // the click being lost.
        Shop.idleUntil(() -> detail.findViewById(R.id.viewJoinGroup).hasOnClickListeners());
        return detail;
    }

    /**
     * Same pattern for one group: the Store's int id travels as a string in the AllowGroupPlan
     * under "allowData", and the screen counts as ready once btnJoin has a listener.
     */
    private static GroupDetailActivity group(int groupId) {
        AllowGroupPlan allow = new AllowGroupPlan();
        allow.setGroupDetailID(String.valueOf(groupId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("allowData", allow);
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        Shop.idleUntil(() -> detail.findViewById(R.id.btnJoin).hasOnClickListeners());
        return detail;
    }

    /** submits the order screen that from opened, with the user's default address */
    private static CashierActivity submit(android.app.Activity from) {
        GroupOrderSubmitActivity submit = Shop.next(from, GroupOrderSubmitActivity.class);
        // Submitting only after addressView exists means the order goes out with the default
        // address set up in setUp.
        Shop.idleUntil(() -> submit.findViewById(R.id.addressView) != null);
        submit.findViewById(R.id.btnSubmit).performClick();
        return Shop.next(submit, CashierActivity.class);
    }

    @Test
    public void groupSectionListsThePlansAndItsRules() {
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class).setup().get();
        // The plan list is judged loaded when both plan titles appear, not merely when one row
        // does.
        Shop.idleUntil(() -> Shop.texts(group).contains("玫瑰保湿精华液 2人团") && Shop.texts(group).contains("补水面膜套装 3人团"));
        group.findViewById(R.id.bthIntroduce).performClick();
        // Both the fragment and its view are checked, since a fragment can be added before its
        // view is created and the cast below would then get null.
        Shop.idleUntil(() -> group.getSupportFragmentManager().findFragmentByTag("introduce") != null
                && group.getSupportFragmentManager().findFragmentByTag("introduce").getView() != null);
        WebView rules = (WebView) group.getSupportFragmentManager().findFragmentByTag("introduce").getView();
        // The WebView shadow records the last URL passed to it, so the rules page is checked
        // without being fetched.
        assertEquals("https://act.shop.example/wap/shop/groupplan/grouphelp.html", shadowOf(rules).getLastLoadedUrl());
    }

    @Test
    public void groupSectionRecreatedKeepsOneOfEachTab() {
        Bundle saved = new Bundle();
        // State saved from a first activity is handed to a second one's setup, as when the screen
        // is recreated; one fragment afterwards shows the restored tab is not added again next to
        // a new one.
        Robolectric.buildActivity(GroupActivity.class).setup().saveInstanceState(saved);
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class).setup(saved).get();
        Shop.settle();
        // Shop.settle alone is not relied on here; the extra idle lets the replies posted to the
        // main looper run before fragments are counted.
        ShadowLooper.idleMainLooper(); // the plans' requests are answered within this test
        assertEquals(1, group.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void planShowsItsOpenGroupsAndRules() {
        GroupProductDetailActivity detail = plan("2");
        // Plan "2" already has an open group, so its head and the number still needed are listed.
        Shop.idleUntil(() -> Shop.texts(detail).contains("团长阿花") && Shop.texts(detail).contains("还差2人成团"));
        detail.findViewById(R.id.ruleDetail).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RuleDetailDialog);
        // The dialog must be showing, not just the latest one created.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void planReloadedOnReturnShowsItsDetailOnce() {
        GroupPlan plan = new GroupPlan();
        plan.setGroupPlanID("2");
        // Built with an ActivityController rather than plan() so the test can drive the lifecycle
        // afterwards.
        ActivityController<GroupProductDetailActivity> detail = Robolectric.buildActivity(GroupProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupProductDetailActivity.class).putExtra("data", plan)).setup();
        // At least two fragments means the detail's parts were added before the screen is left.
        Shop.idleUntil(() -> detail.get().getSupportFragmentManager().getFragments().size() >= 2);
        // Stopping and restarting runs onRestart and onResume, where the plan is reloaded;
        // frameAttr must still hold one child rather than one per load.
        detail.pause().stop().restart().start().resume();
        Shop.settle();
        ShadowLooper.idleMainLooper(); // the reply's handler, and the transaction it commits
        assertEquals(1, ((ViewGroup) detail.get().findViewById(R.id.frameAttr)).getChildCount());
    }

    @Test
    public void openingAGroupMakesAnOrderAndAGroupOfOne() {
        // Plan "1" with no open group, so pressing join opens a new group.
        GroupProductDetailActivity detail = plan("1");
        detail.findViewById(R.id.viewJoinGroup).performClick();
        CashierActivity cashier = submit(detail);
        Store.GroupOrder order = user.groupOrders.get(0);
        // The order's groupId keys Store.groups; one member with the user as head shows a group
        // was opened, not joined.
        Store.Group group = Shop.store().groups.get(order.groupId);
        assertEquals(1, group.members.size());
        assertEquals(user.cusNo, group.head);
        assertEquals("149.0", ((TextView) cashier.findViewById(R.id.payable)).getText().toString());
        // The offline pay option is hidden for this group order.
        assertEquals(View.GONE, cashier.findViewById(R.id.offlinePay).getVisibility());
        // no pay way is ticked for a group order: asked for one, the button still pays
        cashier.findViewById(R.id.btnPayNow).performClick();
        // With nothing ticked the first press only toasts; after aliPay is ticked the second press
        // records "ALI" against this order number.
        assertEquals("请先选择支付方式！", Shop.toast());
        cashier.findViewById(R.id.aliPay).performClick();
        cashier.findViewById(R.id.btnPayNow).performClick();
        Shop.idleUntil(() -> "ALI".equals(Shop.store().payModes.get(order.orderNo)));
    }

    @Test
    public void addressesThatCannotBeLoadedStillLetOneBeSet() {
        GroupProductDetailActivity detail = plan("1");
        detail.findViewById(R.id.viewJoinGroup).performClick();
        // The wait ensures the order screen has been started before the offline block, so it is
        // created, and loads its addresses, inside that block.
        Shop.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Shop.offline(() -> {
            GroupOrderSubmitActivity submit = Shop.next(detail, GroupOrderSubmitActivity.class);
            // A listener on btnSetNewAddress shows the order screen still lets an address be added
            // although its address load failed.
            Shop.idleUntil(() -> submit.findViewById(R.id.btnSetNewAddress).hasOnClickListeners());
        });
    }

    @Test
    public void joiningAnOpenGroupAddsTheMemberOnceAndTheOrdersAreListed() {
        // A group on plan "2" headed by another user found by name. With the head added to members
        // here, the join below brings members to 2.
        Store.Group open = Shop.store().newGroup(Shop.store().plan("2"), Shop.store().byName("13900000000"));
        open.members.add(open.head);
        GroupDetailActivity group = group(open.id);
        // The button reads "一键参团" for a group the user has not joined.
        assertEquals("一键参团", ((TextView) group.findViewById(R.id.btnJoin)).getText().toString());
        group.findViewById(R.id.btnJoin).performClick();
        submit(group);
        assertEquals(2, open.members.size());
        // The order detail below shows plan "2" is the three-person plan, so 3 less 2 members
        // leaves 1.
        assertEquals(1, open.left());

        // A fresh screen for the same group: pressing join now only shows the already-joined
        // toast.
        GroupDetailActivity again = group(open.id);
        again.findViewById(R.id.btnJoin).performClick();
        Shop.toastShows("您已参加过该团");

        GroupOrderListActivity list = Robolectric.buildActivity(GroupOrderListActivity.class).setup().get();
        // The list counts as loaded once the first order's number appears in it.
        Shop.idleUntil(() -> Shop.texts(list).contains(user.groupOrders.get(0).orderNo));
        Shop.clickText(list.getWindow().getDecorView(), "订单详情");
        GroupOrderDetailActivity detail = Shop.next(list, GroupOrderDetailActivity.class);
        assertTrue(Shop.texts(detail).contains("补水面膜套装 3人团"));
    }

    @Test
    public void endedGroupStaysOnScreenWithItsStatus() {
        Store.Group ended = Shop.store().newGroup(Shop.store().plan("2"), Shop.store().byName("13900000000"));
        // An endTime of 1 is in the past, so the group is treated as ended.
        ended.endTime = 1;
        GroupDetailActivity group = group(ended.id);
        assertEquals("看看其它拼团", ((TextView) group.findViewById(R.id.btnJoin)).getText().toString());
        // Not finishing means the screen stays open with the changed button label instead of
        // closing.
        assertFalse(group.isFinishing());
    }

    @Test
    public void inviteShareReportsItsOutcome() {
        Store.Group open = Shop.store().newGroup(Shop.store().plan("1"), user);
        // The user is both head and member, so the screen shows it as the user's own group with
        // the share item.
        open.members.add(user.cusNo);
        GroupDetailActivity group = group(open.id);
        // The log count is taken first, so exactly one new entry is expected.
        int before = Shop.store().shareLogs.size();
        ((ActionBar) group.findViewById(R.id.action_bar)).getItem(0).getItemView().performClick();
        // The dialog is awaited until it has its share buttons, not just until it exists.
        Shop.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnWeixin) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWeixin).performClick();
        // The share fails in the test environment, and the failure still adds a log entry.
        Shop.toastShows("分享失败");
        Shop.idleUntil(() -> Shop.store().shareLogs.size() == before + 1);
    }
}
