/*
 * Stand-in for the JShare SDK's JShareInterface (no registry serves it). Sharing hands the content
 * to the target's app (WeChat, QQ, Weibo); none of them is installed on this machine, so every
 * share ends as the SDK ends it for an app that is not installed: onError with that code, on the
 * main thread.
 */
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JShareInterface {
    /** the action code of a share */
    public static final int ACTION_SHARE = 9;
    /** the error code for a target app that is not installed */
    public static final int ERROR_APP_NOT_INSTALLED = 40009;

    public static void share(final String platformName, ShareParams params, final PlatActionListener listener) {
        Log.d("JShare", "share to " + platformName + ": " + params);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new Platform(platformName), ACTION_SHARE, ERROR_APP_NOT_INSTALLED,
                        new IllegalStateException(platformName + " is not installed"));
            }
        });
    }
}
