/*
 * Reacts to connectivity broadcasts by asking for the active network and showing a toast warning
 * when there is none or it is not connected.
 */
package com.zenrarix.app.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrarix.app.tool.Util;

/**
 * 网络变化：断开时提示
 * 
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means no active network at all; a network that exists but is not
		// connected also triggers the warning. A connected network gets no message, so regaining a
		// connection is silent.
		if (info == null || !info.isConnected()) {
			Util.toast(context, "网络连接不可用，请检查网络设置");
		}
	}
}
