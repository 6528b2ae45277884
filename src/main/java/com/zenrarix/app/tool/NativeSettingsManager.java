package com.zenrarix.app.tool;

import android.content.Context;

/**
 * 本机设置
 * 
 */
public class NativeSettingsManager {
	/**
	 * 是否显示图片(默认显示)
	 */
	public static boolean isShowImageOnHoneycomb(Context context) {
		return context.getSharedPreferences("conf", Context.MODE_PRIVATE).getBoolean("show_image", true);
	}
}
