/*
 * Base for fragments that records page start and end with the analytics SDK on resume and pause.
 * Pages are keyed by getPageName, which defaults to the class's canonical name and can be
 * overridden. onClick does nothing here, for subclasses to override.
 */
package com.zenrarix.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * 公共Fragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached on attach so the analytics calls in onResume and onPause have the host activity.
        baseActivity = getActivity();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        JAnalyticsInterface.onPageStart(baseActivity, getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        JAnalyticsInterface.onPageEnd(baseActivity, getPageName());
    }

    protected String getPageName() {
        return getClass().getCanonicalName();
    }
}
