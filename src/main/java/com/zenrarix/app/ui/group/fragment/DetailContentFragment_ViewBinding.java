/*
 * Binds DetailContentFragment's web view and progress bar from the given source view, failing at
 * bind time if either id is missing or has another type. unbind clears both references.
 */
package com.zenrarix.app.ui.group.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrarix.app.ui.widget.v3.CustWebView;
import com.zenrarix.app.R;

public class DetailContentFragment_ViewBinding implements Unbinder {
  private DetailContentFragment target;

  @UiThread
  public DetailContentFragment_ViewBinding(DetailContentFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", CustWebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailContentFragment target = this.target;
    // unbind may run only once; a second call throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.progressbar = null;
  }
}
