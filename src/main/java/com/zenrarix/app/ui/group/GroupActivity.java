/*
 * Hosts a three-tab group-buying screen: a bottom navigation bar swaps fragments inside one frame,
 * under an action bar with a back control and a share button. onCreate registers the action bar
 * and tab listeners, recovers any tab fragments the fragment manager kept by tag, selects the
 * first tab, and then fills in the share content. Each tab selection hides every known tab
 * fragment, then shows or lazily adds the chosen one in a single transaction and sets the title.
 * The share button shows only on the home tab, and the order-list tab requires a stored customer
 * number.
 */
package com.zenrarix.app.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zenrarix.app.R;
import com.zenrarix.app.library.actionbar.ActionBar;
import com.zenrarix.app.library.actionbar.ActionBarItem;
import com.zenrarix.app.library.actionbar.NormalActionBarItem;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.ui.BaseFragmentActivity;
import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.group.fragment.HomeFragment;
import com.zenrarix.app.ui.group.fragment.IntroduceFragment;
import com.zenrarix.app.ui.group.fragment.OrderListFragment;
import com.zenrarix.app.ui.widget.v3.ShareDialog;

public class GroupActivity extends BaseFragmentActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.bottomNavView)
    BottomNavigationViewEx bottomNavView;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    /**
     * The tags are passed to add and later to findFragmentByTag, so each must stay unique and
     * unchanged for recovery to work.
     */
    final String TAG_HOME = "home";
    final String TAG_INTRODUCE = "introduce";
    final String TAG_ORDER_LIST = "orderlist";

    /**
     * Each stays null until its tab is first selected or onCreate finds it by tag, and that null
     * check decides between add and show.
     */
    HomeFragment mHomeFragment;
    IntroduceFragment mIntroduceFragment;
    OrderListFragment mOrderListFragment;

    /**
     * The share button; the tab handler shows it for home and hides it for the other tabs.
     */
    ActionBarItem actionBarItem;

    /**
     * Built on the first share click and reused by later clicks.
     */
    ShareDialog shareDialog;

    ShareDialog.ShareInfo shareInfo;


    public static void start(Context c) {
        c.startActivity(new Intent(c, GroupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        // Creates the share button and attaches it to the action bar.
        actionBarItem = mActionBar.newActionBarItem(NormalActionBarItem.class).setDrawable(R.mipmap.icon_detail_share);
        mActionBar.addItem(actionBarItem, R.id.gd_action_bar_item);
        mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {
            @Override
            public void onActionBarItemClicked(int itemId) {
                // The item id -1 is handled as the back control; any other item id is treated as
                // share.
                if (itemId == -1) {//返回
                    onBackPressed();
                    finish();
                } else {
                    //分享
                    if (null == shareDialog) {
                        // The dialog is only built once shareInfo exists. onCreate sets shareInfo
                        // at its end, so clicks made after that find it set.
                        if (null != shareInfo) {
                            shareDialog = new ShareDialog(baseActivity, R.style.dialog, shareInfo);
                            shareDialog.setCanceledOnTouchOutside(true);
                            shareDialog.setCancelable(true);
                        }
                    }
                    shareDialog.show();
                }
            }
        });

        bottomNavView.setOnNavigationItemSelectedListener(this);
        // Fragments that a recreated screen gets back are the tabs' own, so none is added twice.
        mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        mIntroduceFragment = (IntroduceFragment) getSupportFragmentManager().findFragmentByTag(TAG_INTRODUCE);
        mOrderListFragment = (OrderListFragment) getSupportFragmentManager().findFragmentByTag(TAG_ORDER_LIST);
        // The listener is set and the tagged fragments are looked up first. If this selection runs
        // the handler, it then shows a recovered home fragment instead of adding a second one.
        bottomNavView.setCurrentItem(0);

        // Fixed share content, read when the share dialog is first built.
        shareInfo = new ShareDialog.ShareInfo();
        shareInfo.setShareTitle("靓妆拼团，精选商品直供，品质保障，一起实惠一起拼!");
        shareInfo.setShareTip("靓妆超值拼团，每周都有更新！");
        shareInfo.setShareUrl("https://act.shop.example/wap/shop/groupplan/groupplanlist.html");
        shareInfo.setShareImage("https://images.shop.example/Upload/product/store/images/newhome/20170614/16294732.jpg");
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // All hide, add and show steps go into one transaction, so the switch applies in one
        // commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Hiding every existing fragment first means that only the chosen tab's fragment ends up
        // visible. For example, going from home to introduce hides home and adds introduce on the
        // first visit, then shows it on later visits.
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mIntroduceFragment != null) {
            transaction.hide(mIntroduceFragment);
        }
        if (mOrderListFragment != null) {
            transaction.hide(mOrderListFragment);
        }
        switch (item.getItemId()) {
            case R.id.btnHome:
                setActionBarName("靓妆拼团");
                actionBarItem.getItemView().setVisibility(View.VISIBLE);
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.frameLayout, mHomeFragment, TAG_HOME);
                } else {
                    transaction.show(mHomeFragment);
                }
                break;
            case R.id.bthIntroduce:
                setActionBarName("拼团玩法");
                actionBarItem.getItemView().setVisibility(View.GONE);
                if (mIntroduceFragment == null) {
                    mIntroduceFragment = new IntroduceFragment();
                    transaction.add(R.id.frameLayout, mIntroduceFragment, TAG_INTRODUCE);
                } else {
                    transaction.show(mIntroduceFragment);
                }
                break;
            case R.id.btnOrderList:
                // An empty encrypted customer number counts as not logged in; the login screen
                // opens, and the tab shown before stays shown and selected.
                if (TextUtils.isEmpty(ConfigureManager.getInstance().getEncryptCusNo())) {//未登录，跳转登录
                    startActivity(new Intent(this, LoginActivity.class));
                    // Returning here skips the commit, so the hides queued above are dropped.
                    return false;
                } else {
                    setActionBarName("我的拼团订单");
                    actionBarItem.getItemView().setVisibility(View.GONE);
                    if (mOrderListFragment == null) {
                        mOrderListFragment = new OrderListFragment();
                        transaction.add(R.id.frameLayout, mOrderListFragment, TAG_ORDER_LIST);
                    } else {
                        transaction.show(mOrderListFragment);
                    }
                }
                break;
        }
        // A fragment added here keeps its tag, so onCreate can find it again when the screen is
        // recreated.
        transaction.commit();
        // Returning true marks the item as selected.
        return true;
    }
}
