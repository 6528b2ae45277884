/*
 * Connects GroupShareDialog's annotated fields and click methods to views in the dialog's decor
 * view. The constructor finds each required view, casts it to the field's type and stores it in
 * the dialog. For each of the six buttons it also keeps the view here and attaches a
 * DebouncingOnClickListener that calls the matching dialog method. unbind clears those fields and
 * listeners and can run only once per binding.
 */
package com.zenrarix.app.ui.group.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarix.app.R;

public class GroupShareDialog_ViewBinding implements Unbinder {
  private GroupShareDialog target;

  /**
   * Kept so unbind can detach the listeners. viewSource to viewSource6 hold, in order, the weixin,
   * weixinCircle, qq, qzone, sina and close buttons.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  private View viewSource6;

  @UiThread
  public GroupShareDialog_ViewBinding(GroupShareDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupShareDialog_ViewBinding(final GroupShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // string names the field in that error.
    target.shareTips = Utils.findRequiredViewAsType(source, R.id.shareTips, "field 'shareTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnWeixin, "field 'btnWeixin' and method 'weixin'");
    target.btnWeixin = Utils.castView(view, R.id.btnWeixin, "field 'btnWeixin'", TextView.class);
    viewSource = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not start two
    // share requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWeixinCircle, "field 'btnWeixinCircle' and method 'weixinCircle'");
    target.btnWeixinCircle = Utils.castView(view, R.id.btnWeixinCircle, "field 'btnWeixinCircle'", TextView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinCircle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnQQ, "field 'btnQQ' and method 'qq'");
    target.btnQQ = Utils.castView(view, R.id.btnQQ, "field 'btnQQ'", TextView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qq();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnQZone, "field 'btnQZone' and method 'qzone'");
    target.btnQZone = Utils.castView(view, R.id.btnQZone, "field 'btnQZone'", TextView.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qzone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSina, "field 'btnSina' and method 'sina'");
    target.btnSina = Utils.castView(view, R.id.btnSina, "field 'btnSina'", TextView.class);
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sina();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'close'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    viewSource6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupShareDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareTips = null;
    target.btnWeixin = null;
    target.btnWeixinCircle = null;
    target.btnQQ = null;
    target.btnQZone = null;
    target.btnSina = null;
    target.btnClose = null;

    // Removing each listener releases that anonymous class's reference to the dialog.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
  }
}
