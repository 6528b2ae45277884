/*
 * Binds DetailAttrFragment's views from its inflated layout to the fragment's fields and sends
 * taps on the rule text to showRuleDetail. Only the rule view gets a listener, so it alone is kept
 * in a field for unbind to detach. unbind clears every bound field and throws if it is called a
 * second time.
 */
package com.zenrarix.app.ui.group.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarix.app.R;
import com.zenrarix.app.library.indicator.InfiniteIndicatorLayout;
import com.zenrarix.app.ui.widget.NoScrollListView;

public class DetailAttrFragment_ViewBinding implements Unbinder {
  private DetailAttrFragment target;

  /**
   * The rule view, kept so unbind can still remove its listener after the fragment's field is
   * cleared.
   */
  private View view2131231318;

  @UiThread
  public DetailAttrFragment_ViewBinding(final DetailAttrFragment target, View source) {
    this.target = target;

    View view;
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", InfiniteIndicatorLayout.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.productPrice, "field 'productPrice'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.oldPrice, "field 'oldPrice'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.productName, "field 'productName'", TextView.class);
    target.subProductName = Utils.findRequiredViewAsType(source, R.id.subProductName, "field 'subProductName'", TextView.class);
    // One lookup serves as both the ruleDetail field and the click target, and a missing id fails
    // with a message naming both.
    view = Utils.findRequiredView(source, R.id.ruleDetail, "field 'ruleDetail' and method 'showRuleDetail'");
    target.ruleDetail = Utils.castView(view, R.id.ruleDetail, "field 'ruleDetail'", TextView.class);
    view2131231318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRuleDetail();
      }
    });
    target.viewAllowGroupList = Utils.findRequiredViewAsType(source, R.id.viewAllowGroupList, "field 'viewAllowGroupList'", LinearLayout.class);
    target.groupList = Utils.findRequiredViewAsType(source, R.id.groupList, "field 'groupList'", NoScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailAttrFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorView = null;
    target.productPrice = null;
    target.oldPrice = null;
    target.productName = null;
    target.subProductName = null;
    target.ruleDetail = null;
    target.viewAllowGroupList = null;
    target.groupList = null;

    // The listener is removed through the kept view, since target.ruleDetail is already null at
    // this point.
    view2131231318.setOnClickListener(null);
    view2131231318 = null;
  }
}
