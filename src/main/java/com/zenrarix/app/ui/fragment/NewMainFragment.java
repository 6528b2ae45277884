/*
 * Home page that shows a web page in a WebView below a search bar whose back button is hidden;
 * tapping the bar opens SearchActivity. The inflated view is kept in mView and returned again on
 * later onCreateView calls, so the page is loaded only once.
 */
package com.zenrarix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrarix.app.R;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.SearchActivity;

/**
 * 首页
 */
public class NewMainFragment extends BaseFragment
{
	private View mView;
	private static final String url = "https://m.mall.example/app/indexpage";
	private View btnSearchBar;
	private WebView categoryVector;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// 视图已创建时直接复用，先从原父容器中移除
		if (mView != null)
		{
			if (mView.getParent() != null)
			{
				((ViewGroup) mView.getParent()).removeView(mView);
			}
			// Returns the cached view without reloading the WebView.
			return mView;
		}

		mView = inflater.inflate(R.layout.fragment_category, null);
		
		btnSearchBar=mView.findViewById(R.id.btnSearchBar);
		// The fragment is the listener; onClick picks the search bar out by view id.
		btnSearchBar.setOnClickListener(this);
		// The search bar layout contains a back button, which is hidden on this page.
		btnSearchBar.findViewById(R.id.btnBack).setVisibility(View.GONE);
		categoryVector = (WebView) mView.findViewById(R.id.categoryVector);
		// The settings are applied before loadUrl so they already hold for the first page load.
		Util.webViewSettings(getActivity(), categoryVector);
		categoryVector.loadUrl(url);
		return mView;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnSearchBar) {
			startActivity(new Intent(getActivity(), SearchActivity.class));
		}
		
	}
}
