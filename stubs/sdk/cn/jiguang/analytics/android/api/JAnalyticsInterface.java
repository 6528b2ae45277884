/*
 * Stand-in for the JAnalytics SDK's JAnalyticsInterface (no registry serves it): only the members
 * the app calls. No analytics server here: page views and events are written to the log.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    private static final String TAG = "JAnalytics";

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void onEvent(Context context, RegisterEvent event) {
        Log.d(TAG, "event " + event);
    }
}
