/*
 * Shows a help page in a WebView, loading one fixed address the first time the view is created.
 * Later calls return the cached view without loading again.
 */
package com.zenrarix.app.ui.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrarix.app.R;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.fragment.BaseFragment;

public class IntroduceFragment extends BaseFragment{
    private View mView;
    /**
     * Fixed address of the page loaded into the WebView.
     */
    final String url = "https://act.shop.example/wap/shop/groupplan/grouphelp.html";

    @Override
    protected String getPageName() {
        return "拼团玩法";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeAllViews();
            }
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_group_introduce, null);
        // The page loads only when the layout root is itself a WebView; otherwise the inflated
        // view is returned empty.
        if (mView instanceof WebView) {
            WebView view = (WebView) mView;
            // WebView settings are applied before loadUrl so they take effect for the first page
            // load.
            Util.webViewSettings(getContext(), view);
            view.loadUrl(url);
        }
        return mView;
    }
}
