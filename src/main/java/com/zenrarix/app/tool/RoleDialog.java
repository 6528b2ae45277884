package com.zenrarix.app.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框
 * 
 */
public class RoleDialog {
	private static ProgressDialog dialog;

	public static void show(Context context, String message, boolean cancelable) {
		dismissDialog();
		try {
			dialog = new ProgressDialog(context);
			dialog.setMessage(message);
			dialog.setCancelable(cancelable);
			dialog.show();
		} catch (Exception e) {
			// not an Activity context, or its window is gone
			dialog = null;
		}
	}

	public static void show(Context context, int messageResId, boolean cancelable) {
		show(context, context.getString(messageResId), cancelable);
	}

	public static void dismissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// its window is already gone
			}
			dialog = null;
		}
	}

	public static boolean isShowDialog() {
		return dialog != null && dialog.isShowing();
	}
}
