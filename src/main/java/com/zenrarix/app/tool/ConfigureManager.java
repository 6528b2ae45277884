/*
 * Process-wide holder for the logged-in user, plus static helpers over two SharedPreferences
 * files. The single instance is created lazily by getInstance through the synchronized init and
 * keeps the UserInfo in memory. setUserInfo also writes the account fields and a timestamp to the
 * "account" file. clearUserInfo wipes that file and drops the in-memory user. The static PrefConf
 * methods read and write the "conf" file, and addPrefConf appends to a comma-separated list.
 */
package com.zenrarix.app.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zenrarix.app.bean.UserInfo;
import com.umeng.message.UmengRegistrar;

/**
 * 配置信息管理
 * 
 */
public class ConfigureManager {
	private static final String TAG = "ConfigureManager";

	// 实例化对象
	private static ConfigureManager instance = null;
	// 用户信息
	private UserInfo user = null;

	/**
	 * 获取对象实例
	 * 
	 * @return
	 */
	public static ConfigureManager getInstance() {
		// init checks for null again under its class lock, so only one instance is ever created.
		if (instance == null) {
			instance = ConfigureManager.init();
		}
		return instance;
	}

	/**
	 * 构造方法
	 */
	private ConfigureManager() {
	}

	/**
	 * 获取用户对象
	 * 
	 * @return
	 */
	public UserInfo getUserInfo() {
		return this.user;
	}

	/**
	 * 获取当前登录用户的客户号
	 * 
	 * @return
	 */
	public String getCusNo() {
		// With no logged-in user this returns an empty string instead of null; getEncryptCusNo
		// behaves the same way.
		return (this.user == null) ? "" : this.user.getCusNo();
	}

	/**
	 * 获取加密的客户号
	 * @return
	 */
	public String getEncryptCusNo(){
		return (this.user == null) ? "" : this.user.getEncryptCusNo();
	}
	/**
	 * 保存用户信息
	 * 
	 * @param user
	 */
	public void setUserInfo(Context con, UserInfo user) {
		// The in-memory user is replaced before saving, and user must be non-null because each of
		// its fields is read below.
		this.user = user;
		SharedPreferences preferences = con.getSharedPreferences("account", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("username", user.getUsername());
		editor.putString("password", user.getPassword());
		editor.putString("openid", user.getOpenid());
		editor.putString("openname", user.getOpenname());
		editor.putString("opentype", user.getOpentype());
		editor.putString("encryptCusNo", user.getEncryptCusNo());
		// Saves the time of this save in milliseconds since the epoch next to the account fields.
		editor.putLong("timestamp", System.currentTimeMillis());
		// commit writes synchronously before returning, so the values are on disk when this method
		// ends.
		editor.commit();
	}

	/**
	 * 清除用户信息
	 * 
	 * @param activity
	 */
	public void clearUserInfo(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences("account", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Removes every key in the account file, not only the ones setUserInfo writes; the
		// in-memory user is dropped afterwards.
		editor.clear();
		editor.commit();
		this.user = null;
	}

	/**
	 * 获取DeviceToken(UMENG)
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceToken(Context context) {
		// Logs the registration id at debug level on every call.
		String device_token = UmengRegistrar.getRegistrationId(context);
		Log.d(TAG, "device token : " + device_token);
		return device_token;
	}

	/**
	 * 保存系统配置参数方法(自定义公有版本信息)
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setPrefConf(Context context, String key, Object value) {
		SharedPreferences preferences = context.getSharedPreferences("conf", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = preferences.edit();
		// Only String, Integer, Boolean and Long values are stored; any other type, or null,
		// stores nothing, though commit still runs.
		if (value instanceof String)
			edt.putString(key, (String) value);
		else if (value instanceof Integer)
			edt.putInt(key, (Integer) value);
		else if (value instanceof Boolean)
			edt.putBoolean(key, (Boolean) value);
		else if (value instanceof Long)
			edt.putLong(key, (Long) value);

		edt.commit();
	}

	/**
	 * 根据key读取String配置信息
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getStringPrefConf(Context context, String key) {
		// A missing key reads as an empty string here, while the int and long readers below
		// default to 0.
		return context.getSharedPreferences("conf", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 根据key读取String配置信息
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue默认值
	 * @return
	 */
	public static String getStringPrefConf(Context context, String key, String defaultValue) {
		return context.getSharedPreferences("conf", Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	/**
	 * 根据key读取int配置信息
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getIntPrefConf(Context context, String key) {
		return context.getSharedPreferences("conf", Context.MODE_PRIVATE).getInt(key, 0);
	}

	/**
	 * 根据key读取long配置信息
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static long getLongPrefConf(Context context, String key) {
		return context.getSharedPreferences("conf", Context.MODE_PRIVATE).getLong(key, 0);
	}

	/**
	 * 初始化对象
	 * 
	 * @return
	 */
	private synchronized static ConfigureManager init() {
		if (instance == null) {
			instance = new ConfigureManager();
		}
		return instance;
	}

	/**
	 * 存储配置属性(添加值并回存）
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void addPrefConf(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences("conf", Context.MODE_PRIVATE);
		String str = preferences.getString(key, "");
		// An existing value is joined with a comma, so stored "a" plus value "b" gives "a,b". With
		// nothing stored, the value is written alone, and duplicates are not checked.
		if (!TextUtils.isEmpty(str)) {
			str += ",";
			value = str + value;
		}
		SharedPreferences.Editor edt = preferences.edit();
		edt.putString(key, value);
		edt.commit();
	}

}
