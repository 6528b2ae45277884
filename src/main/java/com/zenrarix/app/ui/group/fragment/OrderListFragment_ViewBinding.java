/*
 * Binds OrderListFragment's list view by id from the source view, and clears it again on unbind.
 */
package com.zenrarix.app.ui.group.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zrc.widget.ZrcListView;
import com.zenrarix.app.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.zrcListView = Utils.findRequiredViewAsType(source, R.id.zrcListView, "field 'zrcListView'", ZrcListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zrcListView = null;
  }
}
