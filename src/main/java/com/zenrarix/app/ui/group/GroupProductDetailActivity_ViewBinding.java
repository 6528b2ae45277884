/*
 * Binds the views of a GroupProductDetailActivity to its fields and sends taps on the back, share,
 * home and service views to the activity's handler methods. The constructor finds each view by id
 * in the source view and casts it to the field's type. For each clickable view it also keeps the
 * view in a field of its own, so unbind can later detach the listener. Binding must finish before
 * the activity reads any bound field, and unbind may run only once: a second call throws because
 * target has already been cleared.
 */
package com.zenrarix.app.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarix.app.R;
import com.zenrarix.app.ui.widget.v3.DragLayout;

public class GroupProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, which sets it to null so that a repeated unbind is
   * caught.
   */
  private GroupProductDetailActivity target;

  /**
   * Keeps the back button view so unbind can still reach it to remove its listener after the
   * activity's own field is cleared.
   */
  private View view2131230784;

  private View view2131230879;

  private View view2131231540;

  private View view2131231548;

  @UiThread
  public GroupProductDetailActivity_ViewBinding(GroupProductDetailActivity target) {
    // The one-argument form binds against the window's decor view, so ids are searched across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupProductDetailActivity_ViewBinding(final GroupProductDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming this field and method when the id is absent,
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    view2131230784 = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so a double
    // tap does not call onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onShare'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", ImageView.class);
    view2131230879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewHome, "field 'viewHome' and method 'gotoHome'");
    target.viewHome = Utils.castView(view, R.id.viewHome, "field 'viewHome'", LinearLayout.class);
    view2131231540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewService, "field 'viewService' and method 'gotoService'");
    target.viewService = Utils.castView(view, R.id.viewService, "field 'viewService'", LinearLayout.class);
    view2131231548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoService();
      }
    });
    // The views from here on only fill fields and get no listener; findRequiredViewAsType does the
    // lookup and the cast in one call.
    target.viewBuy = Utils.findRequiredViewAsType(source, R.id.viewBuy, "field 'viewBuy'", LinearLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.viewJoinGroup = Utils.findRequiredViewAsType(source, R.id.viewJoinGroup, "field 'viewJoinGroup'", LinearLayout.class);
    target.groupPrice = Utils.findRequiredViewAsType(source, R.id.groupPrice, "field 'groupPrice'", TextView.class);
    target.groupLimitNum = Utils.findRequiredViewAsType(source, R.id.groupLimitNum, "field 'groupLimitNum'", TextView.class);
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.dragLayout, "field 'dragLayout'", DragLayout.class);
    target.frameAttr = Utils.findRequiredViewAsType(source, R.id.frameAttr, "field 'frameAttr'", FrameLayout.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frameContent, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupProductDetailActivity target = this.target;
    // Calling unbind twice is an error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnShare = null;
    target.viewHome = null;
    target.viewService = null;
    target.viewBuy = null;
    target.price = null;
    target.viewJoinGroup = null;
    target.groupPrice = null;
    target.groupLimitNum = null;
    target.dragLayout = null;
    target.frameAttr = null;
    target.frameContent = null;

    // The kept view references outlive the cleared activity fields, so the listeners can still be
    // removed here; dropping them releases the anonymous listeners, which capture target.
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
    view2131231540.setOnClickListener(null);
    view2131231540 = null;
    view2131231548.setOnClickListener(null);
    view2131231548 = null;
  }
}
