/*
 * Abstract base for plain activities that gives every screen the same lifecycle wiring. On create
 * it starts the push agent, records the screen size and, if useEventBus() says so, registers on
 * the default EventBus. Resume and pause report page start and end to two analytics agents under
 * the key from getPageName(). setContentView(int) looks up an optional action bar whose back item
 * closes the screen. The current user held by ConfigureManager is written into the instance-state
 * bundle and put back after recreation.
 */
package com.zenrarix.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.UserInfo;
import com.zenrarix.app.library.actionbar.ActionBar;
import com.zenrarix.app.tool.ConfigureManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 公共Activity
 * 
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected int screenWidth;
	protected int screenHeight;
	protected Activity baseActivity;
	protected ActionBar mActionBar;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		baseActivity = this;
		// Read through the deprecated Display getters, which is why the annotation suppresses the
		// warning; the pixel size is captured once per creation.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// onDestroy checks useEventBus() again to decide on unregistering, so an override must
		// return the same value for the whole life of the activity.
		if (useEventBus()) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (useEventBus()) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Only this overload does the lookup; a layout without action_bar, or content set through
		// another setContentView overload, leaves mActionBar null and both setActionBarName
		// methods do nothing.
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
		if (null != mActionBar) {
			mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {

				@Override
				public void onActionBarItemClicked(int itemId) {
					// -1 is the home/back item
					if (itemId == -1) {
						onBackPressed();
						// finish() still closes the screen when a subclass overrides onBackPressed
						// without finishing.
						finish();
					}
				}
			});
		}
	}

	protected void setActionBarName(String itemText) {
		// Null or empty text is ignored, so the previous title stays.
		if (null != mActionBar && !TextUtils.isEmpty(itemText)) {
			mActionBar.setTitle(itemText);
		}
	}

	protected void setActionBarName(int resid) {
		if (null != mActionBar) {
			mActionBar.setTitle(getResources().getString(resid));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JAnalyticsInterface.onPageStart(this, getPageName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JAnalyticsInterface.onPageEnd(this, getPageName());
	}

	protected String getPageName() {
		return this.getClass().getCanonicalName();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under "user", the key that onRestoreInstanceState reads back; a null user is
		// stored as null and skipped on restore.
		outState.putSerializable("user", ConfigureManager.getInstance().getUserInfo());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		UserInfo user = (UserInfo) savedInstanceState.getSerializable("user");
		if (user != null) {
			ConfigureManager.getInstance().setUserInfo(
					BaseApplication.getInstance().getApplicationContext(), user);
		}
	}

	/**
	 * Default is no EventBus registration; subclasses that subscribe to events override this to
	 * return true.
	 */
	protected boolean useEventBus() {
		return false;
	}
}
