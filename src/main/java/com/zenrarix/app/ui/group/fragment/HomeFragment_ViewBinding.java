/*
 * Binds HomeFragment's list view, image view and recycler view from the fragment's source view.
 * Each is looked up by id and cast to its declared type. unbind sets all three back to null, so
 * the fragment holds none of them afterwards.
 */
package com.zenrarix.app.ui.group.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrarix.app.ui.widget.NoScrollListView;
import com.zenrarix.app.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.dataListView = Utils.findRequiredViewAsType(source, R.id.dataListView, "field 'dataListView'", NoScrollListView.class);
    target.drawee = Utils.findRequiredViewAsType(source, R.id.drawee, "field 'drawee'", SimpleDraweeView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Throws on a second call; the target is cleared before its fields, so the binding itself no
    // longer refers to it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataListView = null;
    target.drawee = null;
    target.recyclerView = null;
  }
}
