/*
 * Category tab that shows a fixed web page in a WebView under a search bar, and opens
 * SearchActivity when the bar is tapped. The inflated view is kept in mView and returned again on
 * later calls, so the page loads only once per fragment instance.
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
 * 品质分类
 * */
public class CategoryFragment extends BaseFragment {

    private final static String url = "https://m.shop.example/app/cate";

    private View mView;
    private View btnSearchBar;
    private WebView categoryVector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the existing view. Its old parent must let go of it first, because a view can
        // have only one parent when it is attached again.
        if (mView != null) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeAllViews();
            }
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_category, null);

        btnSearchBar = mView.findViewById(R.id.btnSearchBar);
        // Click events go to this fragment's onClick, which tells the bar apart by its id.
        btnSearchBar.setOnClickListener(this);
        // The search bar's back button is hidden because this is a top-level tab.
        btnSearchBar.findViewById(R.id.btnBack).setVisibility(View.GONE);
        categoryVector = (WebView) mView.findViewById(R.id.categoryVector);
        // Util.webViewSettings configures the WebView before the first loadUrl.
        Util.webViewSettings(getActivity(), categoryVector);
        categoryVector.loadUrl(url);

        return mView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnSearchBar:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }
}
