/*
 * Stand-in for the Umeng push SDK's PushAgent (no registry serves it): only the members the app
 * calls. No push server here: enabling push and app starts are recorded in the log.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private boolean enabled;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable() {
        enabled = true;
        Log.d("PushAgent", "push enabled, token " + UmengRegistrar.getRegistrationId(context));
    }

    public void onAppStart() {
        Log.d("PushAgent", "app start, push enabled: " + enabled);
    }
}
