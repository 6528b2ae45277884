/*
 * Shows the web page whose address comes in the "url" extra, retitles the action bar with each
 * title the page reports, and adds a share button unless that exact address was registered through
 * addNoShareUrl beforehand. The action bar listener handles both buttons: position -1 walks back
 * through the page history and closes the screen only when no history is left, while any other
 * position builds share info from the page currently shown, falling back to the app name and the
 * starting address.
 */
package com.zenrarix.app.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenrarix.app.R;
import com.zenrarix.app.library.actionbar.ActionBar;
import com.zenrarix.app.library.actionbar.ActionBarItem;
import com.zenrarix.app.library.actionbar.NormalActionBarItem;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.widget.v3.ShareDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * 网页：显示 extra "url" 的页面，标题随网页；不在不分享名单里的页面可以分享
 * 
 */
public class WebViewActivity extends BaseActivity {
	/**
	 * Shared by every instance for the life of the process and matched by exact string equality
	 * against the extra, so an address that differs by any character still gets the share button.
	 */
	private static final Set<String> noShareUrls = new HashSet<String>();

	private WebView webView;
	private String url;

	/**
	 * 带用户信息的页面不能分享
	 */
	public static void addNoShareUrl(String url) {
		noShareUrls.add(url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webView);
		Util.webViewSettings(this, webView);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				setActionBarName(title);
			}
		});
		// Checked once at creation, so an address added later does not remove the button from a
		// screen that is already open.
		if (!noShareUrls.contains(url)) {
			final ActionBarItem share = mActionBar.newActionBarItem(NormalActionBarItem.class)
					.setDrawable(R.mipmap.icon_detail_share);
			mActionBar.addItem(share, R.id.gd_action_bar_item);
		}
		mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {
			@Override
			public void onActionBarItemClicked(int position) {
				if (position == -1) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				} else {
					ShareDialog.ShareInfo info = new ShareDialog.ShareInfo();
					info.setShareTitle(webView.getTitle() == null ? getString(R.string.app_name) : webView.getTitle());
					info.setShareTip(getString(R.string.app_name));
					info.setShareUrl(webView.getUrl() == null ? url : webView.getUrl());
					new ShareDialog(baseActivity, R.style.dialog, info).show();
				}
			}
		});
		// Called last, after the title callback and the listener are in place.
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
	}
}
