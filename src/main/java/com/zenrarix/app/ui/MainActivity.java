/*
 * Hosts the app's bottom-navigation shell, where five NavigationItem tabs swap fragments into the
 * main FrameLayout and the category tab opens GroupActivity instead. Taps arrive in onClick and
 * launch intents arrive in onNewIntent. Both go through check, which returns false when the target
 * tab is already checked and otherwise marks it. On true they call the matching switch method,
 * which sets the tab states again and replaces the fragment. On startup it may close itself on a
 * remote config flag, schedules a Wi-Fi-only update check, registers a connectivity receiver and
 * posts device details from a background thread.
 */
package com.zenrarix.app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.zenrarix.app.R;
import com.zenrarix.app.broadcast.receiver.NetworkBroadcastReceiver;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.HttpUtil;
import com.zenrarix.app.tool.NetManager;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.fragment.CartFragment;
import com.zenrarix.app.ui.fragment.HomeFragment;
import com.zenrarix.app.ui.fragment.InfoFragment;
import com.zenrarix.app.ui.fragment.UserFragment;
import com.zenrarix.app.ui.group.GroupActivity;
import com.zenrarix.app.ui.widget.NavigationItem;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity {

	private FrameLayout main;
	private View navigationBottom;

	private NavigationItem navHome;
	private NavigationItem navCategory;
	private NavigationItem navFind;
	private NavigationItem navCart;
	private NavigationItem navUser;

	/**
	 * The switch methods build these fragments lazily and keep them here, so returning to a tab
	 * reuses the same instance.
	 */
	private HomeFragment mainFragment;
	private CartFragment cartFragment;
	private UserFragment userFragment;
	private InfoFragment preferFragment;

	/**
	 * Registered in onCreate and unregistered in onDestroy, which tolerates it never having been
	 * registered.
	 */
	NetworkBroadcastReceiver networkBroadcastReceiver = new NetworkBroadcastReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads a remotely configured parameter; when it equals "1" the activity finishes before
		// any layout is set, so the views, update check, receiver and token upload are never set
		// up.
		String close_android = MobclickAgent.getConfigParams(baseActivity, "close_android");
		if (close_android.equals("1")) {
			finish();
			Util.toast(this, "示例商城启动失败，请反馈客服！");
			return;
		}
		setContentView(R.layout.activity_main);

		main = (FrameLayout) findViewById(R.id.main);
		navigationBottom = findViewById(R.id.navigationBottom);
		navHome = (NavigationItem) this.navigationBottom.findViewById(R.id.navHome);
		navCategory = (NavigationItem) this.navigationBottom.findViewById(R.id.navCategory);
		navFind = (NavigationItem) this.navigationBottom.findViewById(R.id.navPreferential);
		navCart = (NavigationItem) this.navigationBottom.findViewById(R.id.navCart);
		navUser = (NavigationItem) this.navigationBottom.findViewById(R.id.navUser);
		navHome.setOnClickListener(this);
		navCategory.setOnClickListener(this);
		navFind.setOnClickListener(this);
		navCart.setOnClickListener(this);
		navUser.setOnClickListener(this);

		// Waits 3000 ms on the main looper, then sends message 0 to checkUpdateHandler.
		checkUpdateHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				checkUpdateHandler.sendEmptyMessage(0);
			}
		}, 3000);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkBroadcastReceiver, intentFilter);
		uploadDeviceToken();
	}

	private void uploadDeviceToken() {
		// Runs on a plain thread because HttpUtil.post blocks; the reply is only logged and an
		// IOException is only printed, so the screen is unaffected either way.
		new Thread() {
			@Override
			public void run() {
				super.run();
				Map<String, String> params = new HashMap<String, String>();
				params.put("CusNo", ConfigureManager.getInstance().getCusNo());
				// Pairs the push registration ID with the customer number, device maker and model,
				// OS release and app version in one form post.
				params.put("PushToken", JPushInterface.getRegistrationID(BaseApplication.getInstance()));
				params.put("DeviceType", "ANDROID");
				params.put("DeviceInfo", Build.MANUFACTURER + " " + Build.MODEL);
				params.put("OSInfo", Build.VERSION.RELEASE);
				params.put("AppVersion", Util.appVersion(BaseApplication.getInstance()));
				try {
					String result = HttpUtil.post("https://webapi.v1.shop.example/Common/PushToken", params);
					Log.d("push_token", result);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The defPos extra picks a tab by position 0 to 4, matching check's cases. A missing extra
		// means 0 (home), and any other value does nothing. For example, defPos 3 with no
		// signed-in user opens LoginActivity and leaves the tabs unchanged.
		int defPos = intent.getIntExtra("defPos", 0);
		switch (defPos) {
		case 0:
			if (check(0)) {
				switchHome();
			}
			break;
		case 1:
			// Position 1 only moves the checked state, because switchCategory replaces no
			// fragment; a tap on the category tab opens GroupActivity instead.
			if (check(1)) {
				switchCategory();
			}
			break;
		case 2:
			if (check(2)) {
				switchFind();
			}
			break;
		case 3:
			// The cart requires user info; without it LoginActivity is started and no tab state
			// changes.
			if (ConfigureManager.getInstance().getUserInfo() == null) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				if (check(3)) {
					switchCart();
				}
			}
			break;
		case 4:
			if (check(4)) {
				switchMine();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Selects home once creation completes, so a fresh launch opens on the home fragment.
		switchHome();
	}

	/**
	 * 首页
	 */
	public void switchHome() {
		// Sets the tab states directly rather than through check, so it also runs when home is
		// already checked and commits the replace again.
		navHome.setChecked(true);
		navCategory.setChecked(false);
		navFind.setChecked(false);
		navCart.setChecked(false);
		navUser.setChecked(false);
		if (mainFragment == null) {
			mainFragment = new HomeFragment();
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment the container holds and adds this one, so only one
		// tab's fragment is attached at a time.
		ft.replace(main.getId(), mainFragment);
		ft.commit();
	}

	/**
	 * 分类
	 */
	public void switchCategory() {
		// Changes only the checked tab; the container keeps its current fragment.
		navHome.setChecked(false);
		navCategory.setChecked(true);
		navFind.setChecked(false);
		navCart.setChecked(false);
		navUser.setChecked(false);
	}

	/**
	 * 优惠资讯
	 */
	public void switchFind() {
		navHome.setChecked(false);
		navCategory.setChecked(false);
		navFind.setChecked(true);
		navCart.setChecked(false);
		navUser.setChecked(false);
		if (preferFragment == null) {
			preferFragment = new InfoFragment();
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(main.getId(), preferFragment);
		ft.commit();
	}

	/**
	 * 购物车
	 */
	public void switchCart() {
		navHome.setChecked(false);
		navCategory.setChecked(false);
		navFind.setChecked(false);
		navCart.setChecked(true);
		navUser.setChecked(false);
		if (cartFragment == null) {
			cartFragment = new CartFragment();
			// The delegate is attached once, when the fragment is created; its back call returns
			// to home through switchHome.
			cartFragment.setUiDelegate(new CartFragment.CartUIDelegate() {
				@Override
				public void back() {
					switchHome();
				}
			});
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(main.getId(), cartFragment);
		ft.commit();
	}

	/**
	 * 我的
	 */
	public void switchMine() {
		navHome.setChecked(false);
		navCategory.setChecked(false);
		navFind.setChecked(false);
		navCart.setChecked(false);
		navUser.setChecked(true);
		if (userFragment == null) {
			userFragment = new UserFragment();
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(main.getId(), userFragment);
		ft.commit();
	}

	private Handler checkUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread and calls the update check with false only when the Wi-Fi
			// network info reports type WIFI, so nothing is checked on other connections.
			NetworkInfo info = NetManager.getWifiNetworkInfo(baseActivity);
			if ("WIFI".equals(NetManager.getNetworkInfoType(info))) {
				Util.checkUpdate(baseActivity, false);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(networkBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			// receiver was never registered when onCreate finished early
		}
	}

	@Override
	public void onClick(View view) {
		// Category opens GroupActivity as a separate screen without touching the checked tab; the
		// other cases mirror onNewIntent's positions.
		int viewId = view.getId();
		switch (viewId) {
		case R.id.navHome:
			if (check(0)) {
				switchHome();
			}
			break;
		case R.id.navCategory:
			GroupActivity.start(this);
			break;
		case R.id.navPreferential:
			if (check(2)) {
				switchFind();
			}
			break;
		case R.id.navCart:
			if (ConfigureManager.getInstance().getUserInfo() == null) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				if (check(3)) {
					switchCart();
				}
			}
			break;
		case R.id.navUser:
			if (check(4)) {
				switchMine();
			}
			break;
		}
	}

	/**
	 * Returns false and changes nothing when pos is already checked, otherwise checks only pos and
	 * returns true. A pos outside 0 to 4 falls through and returns true with no state change. The
	 * caller's switch method then sets the same states again.
	 */
	private boolean check(int pos) {
		switch (pos) {
		case 0:
			if (navHome.isChecked()) {
				return false;
			}
			navHome.setChecked(true);
			navCategory.setChecked(false);
			navFind.setChecked(false);
			navCart.setChecked(false);
			navUser.setChecked(false);
			break;
		case 1:
			if (navCategory.isChecked()) {
				return false;
			}
			navHome.setChecked(false);
			navCategory.setChecked(true);
			navFind.setChecked(false);
			navCart.setChecked(false);
			navUser.setChecked(false);
			break;
		case 2:
			if (navFind.isChecked()) {
				return false;
			}
			navHome.setChecked(false);
			navCategory.setChecked(false);
			navFind.setChecked(true);
			navCart.setChecked(false);
			navUser.setChecked(false);
			break;
		case 3:
			if (navCart.isChecked()) {
				return false;
			}
			navHome.setChecked(false);
			navCategory.setChecked(false);
			navFind.setChecked(false);
			navCart.setChecked(true);
			navUser.setChecked(false);
			break;
		case 4:
			if (navUser.isChecked()) {
				return false;
			}
			navHome.setChecked(false);
			navCategory.setChecked(false);
			navFind.setChecked(false);
			navCart.setChecked(false);
			navUser.setChecked(true);
			break;
		}
		return true;
	}
}
