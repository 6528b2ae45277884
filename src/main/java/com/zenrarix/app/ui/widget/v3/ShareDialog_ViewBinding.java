/*
 * Binds a ShareDialog's five share buttons. The constructor finds each required view under the
 * source view, stores it as a TextView in the dialog's matching field, and attaches a debouncing
 * click listener that calls the matching dialog method. Each view is also kept in a private field
 * so that unbind() can later detach its listener. unbind() is meant to run once per binding, and a
 * second call throws.
 */
package com.zenrarix.app.ui.widget.v3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrarix.app.R;

public class ShareDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(), so a null value marks a binding that has already been released.
     */
    private ShareDialog target;

    private View weixinClickView;
    private View weixinCircleClickView;
    private View qqClickView;
    private View qzoneClickView;
    private View sinaClickView;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target) {
        // Searches the dialog window's decor view, so all five buttons must already be in that
        // window's view tree or the lookup below throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.btnWeixin, "field 'btnWeixin' and method 'weixin'");
        target.btnWeixin = Utils.castView(view, R.id.btnWeixin, "field 'btnWeixin'", TextView.class);
        weixinClickView = view;
        // ButterKnife's debouncing listener drops clicks that arrive before its re-enable is
        // posted to the main thread, so a fast double tap calls weixin() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.weixin();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWeixinCircle, "field 'btnWeixinCircle' and method 'weixinCircle'");
        target.btnWeixinCircle = Utils.castView(view, R.id.btnWeixinCircle, "field 'btnWeixinCircle'", TextView.class);
        weixinCircleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.weixinCircle();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnQQ, "field 'btnQQ' and method 'qq'");
        target.btnQQ = Utils.castView(view, R.id.btnQQ, "field 'btnQQ'", TextView.class);
        qqClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.qq();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnQZone, "field 'btnQZone' and method 'qzone'");
        target.btnQZone = Utils.castView(view, R.id.btnQZone, "field 'btnQZone'", TextView.class);
        qzoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.qzone();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSina, "field 'btnSina' and method 'sina'");
        target.btnSina = Utils.castView(view, R.id.btnSina, "field 'btnSina'", TextView.class);
        sinaClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sina();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialog target = this.target;
        // Guards against a second unbind(), which would otherwise hit the view fields that were
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so any later call fails at the guard above.
        this.target = null;

        target.btnWeixin = null;
        target.btnWeixinCircle = null;
        target.btnQQ = null;
        target.btnQZone = null;
        target.btnSina = null;

        // Removing the listeners drops the anonymous classes' reference to the dialog, so views
        // that outlive it do not keep it reachable.
        weixinClickView.setOnClickListener(null);
        weixinClickView = null;
        weixinCircleClickView.setOnClickListener(null);
        weixinCircleClickView = null;
        qqClickView.setOnClickListener(null);
        qqClickView = null;
        qzoneClickView.setOnClickListener(null);
        qzoneClickView = null;
        sinaClickView.setOnClickListener(null);
        sinaClickView = null;
    }
}
