/*
 * Stand-in for the JShare SDK's Logger (no registry serves it): writes to android.util.Log.
 */
package cn.jiguang.share.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
