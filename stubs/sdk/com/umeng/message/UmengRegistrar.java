/*
 * Stand-in for the Umeng push SDK's UmengRegistrar (no registry serves it): the device token is a
 * random id made once per installation and kept in the app's SharedPreferences.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_registrar", Context.MODE_PRIVATE);
        String id = prefs.getString("device_token", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", id).commit();
        }
        return id;
    }
}
