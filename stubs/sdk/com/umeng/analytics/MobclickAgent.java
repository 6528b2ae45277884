/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (no registry serves it): only the members
 * the app calls. There is no Umeng server here: online parameters are read from the app's
 * SharedPreferences "umeng_online_config", which nothing fills on a device, so an unknown key
 * gives "" as the SDK does; sessions are only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "online config: " + config(context).getAll());
    }

    public static String getConfigParams(Context context, String key) {
        return config(context).getString(key, "");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    private static android.content.SharedPreferences config(Context context) {
        return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
    }
}
