/*
 * Shows a group-buy product's detail page in a web view, loading the URL from the GroupPlanDetail
 * passed under "data". The layout is inflated once and cached. Loading starts only when a caller
 * invokes initView, which does nothing before the views are bound and nothing after its first run.
 */
package com.zenrarix.app.ui.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.v3.GroupPlanDetail;
import com.zenrarix.app.ui.fragment.BaseFragment;
import com.zenrarix.app.ui.widget.v3.CustWebView;

public class DetailContentFragment extends BaseFragment {

  @BindView(R.id.webview)
  CustWebView webview;

  @BindView(R.id.progressbar)
  ProgressBar progressbar;

  View mView;
  GroupPlanDetail data;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The cached layout is detached from its old container and reused, so the web view keeps its
    // loaded page.
    if (mView != null) {
      if (mView.getParent() != null) {
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeAllViews();
      }
      return mView;
    }
    mView = inflater.inflate(R.layout.fragment_group_product_detail_content, null);
    ButterKnife.bind(this, mView);
    return mView;
  }

  private boolean hasInited = false;
  public void initView() {
    // A null webview means onCreateView has not bound the views yet, so an early call is ignored
    // and can be repeated later.
    if (webview == null || hasInited){
      return;
    }
    // The flag is set before the argument check, so even when "data" is missing, later calls
    // return at once.
    hasInited = true;
    progressbar.setVisibility(View.GONE);

    Bundle bundle = getArguments();
    if (bundle.getSerializable("data") == null){
      return;
    }
    data = (GroupPlanDetail) bundle.getSerializable("data");

    webview.loadUrl(data.getDetailURL());
  }
}
