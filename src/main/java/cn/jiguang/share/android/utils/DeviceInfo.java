/*
 * Collects identifiers and environment details of the running app and device into one shared
 * instance, filled in a single pass by init and read back through getters. init reads or creates
 * values kept in SharedPreferences, then queries the package manager, telephony, Wi-Fi, a system
 * class reached by reflection and the display metrics, and finally picks one id from the
 * identifiers it gathered. Text constants such as preference keys, log tags, permission names and
 * the labels used by toString are looked up by index in a string table that a static initializer
 * builds by XOR-decoding. Call init with a non-null Context before relying on the getters or on
 * checkPermission, since until then the fields are null or zero and context is unset.
 */
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jiguang.share.android.net.ReflectUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfo {

	/**
	 * Guards init so collection runs once; it is set to true only after every field has been
	 * filled, and setInit(false) lets the next init call collect everything again.
	 */
	private transient AtomicBoolean initialized = new AtomicBoolean(false);
	private String signature, uuid, imei, mac_address, netType, os, osRelease,
			model, device, android_id, baseband, language, timezone,
			osVersion, pkgname, firstStartTime, installTime, appname,
			soleId;

	private int versionCode, width, height;
	private String versionName;

	private SharedPreferences preferences;
	private Context context;
	/**
	 * Created on the first getInstance call and returned unchanged by every later call.
	 */
	private static DeviceInfo instance;

	private DeviceInfo() {
	}

	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	/**
	 * Returns null when the package manager cannot find this app, after logging under the tag held
	 * in strings[2]; init then leaves appname null.
	 */
	private static ApplicationInfo loadApplicationInfo(Context context) {
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ex) {
			Log.e(strings[2], strings[5], ex);
		}
		return applicationInfo;
	}

	/**
	 * Null or empty input gives "". Otherwise every match of the regular expression in strings[4]
	 * is removed; the pattern is compiled again on each call.
	 */
	public static String filterSpecialCharacter(String aString) {
		if (TextUtils.isEmpty(aString))
			return "";
		return Pattern.compile(strings[4]).matcher(aString).replaceAll("");
	}

	public void init(Context context) {
		// Returning early for a null context leaves initialized false, so a later call with a real
		// context still performs the full collection.
		if (!initialized.get()) {
			if (context == null) {
				return;
			}
			this.context = context;
			// preferences must be assigned before the commitString calls below, because
			// commitString does nothing while preferences is null.
			preferences = context.getSharedPreferences(strings[2],
					Context.MODE_PRIVATE);
			// The random UUID is generated only when none is stored yet and is then persisted, so
			// the same value is read back on later launches.
			uuid = preferences.getString(strings[11], "");
			if (TextUtils.isEmpty(uuid)) {
				uuid = UUID.randomUUID().toString();
				commitString(strings[11], uuid);

			}
			// Stored once as milliseconds since the epoch in decimal text; later launches keep the
			// first value.
			firstStartTime = preferences.getString(strings[6], "");
			if (TextUtils.isEmpty(firstStartTime)) {
				firstStartTime = System.currentTimeMillis() + "";
				commitString(strings[6], firstStartTime);
			}
			ApplicationInfo applicationInfo = loadApplicationInfo(context);
			if (applicationInfo != null) {
				appname = context.getPackageManager().getApplicationLabel(
						applicationInfo).toString();
			}
			// Fills versionCode, versionName and installTime from the package manager; on failure
			// those fields keep their previous values.
			loadPackageInfo(context);
			imei = getImei(context);
			mac_address = getMacAddress(context, "");
			// signature stays null when no signature string is found, because md5Hex is skipped
			// for an empty or null result.
			String signatureChars = findSignature(context);
			if (!TextUtils.isEmpty(signatureChars)) {
				signature = md5Hex(signatureChars);
			}
			pkgname = context.getPackageName();
			osRelease = android.os.Build.VERSION.RELEASE;

			language = context.getResources().getConfiguration().locale
					.getLanguage();
			// Uses the short display name of the default zone without the daylight-saving variant.
			timezone = java.util.TimeZone.getDefault().getDisplayName(false,
					java.util.TimeZone.SHORT);
			osVersion = android.os.Build.VERSION.SDK_INT + "";
			os = strings[8];
			model = android.os.Build.MODEL;
			device = android.os.Build.DEVICE;
			// Falls back to the value in strings[7] when the reflective lookup fails.
			baseband = getStringViaReflection(context, strings[10], strings[7]);
			// Any exception from the settings lookup is swallowed, and a null or empty result is
			// turned into "" below so android_id is never null after init.
			try {
				android_id = Settings.Secure.getString(context.getContentResolver(),
						strings[9]);
			} catch (Exception e) {
			}
			if (TextUtils.isEmpty(android_id)) {
				android_id = "";
			}
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			if (dm != null) {
				width = dm.widthPixels;
				height = dm.heightPixels;
			}
			// Must run after mac_address, imei, android_id and uuid are assigned, since
			// chooseDeviceId reads all four.
			setSoleId(chooseDeviceId());
			initialized.set(true);
		}
	}

	/**
	 * Returns the first non-empty value in the order MAC address, IMEI, Android id, UUID. For
	 * example, with mac_address "" and imei "" and android_id "abc", the result is "abc". After
	 * init the uuid fallback is never empty, so soleId always has a value.
	 */
	private String chooseDeviceId() {
		String id = mac_address;
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		id = imei;
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		id = android_id;
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		return uuid;
	}

	public boolean isInit() {
		return initialized.get();
	}

	public void setInit(boolean init) {
		this.initialized.set(init);
	}

	/**
	 * Loads the class named by strings[1] and calls its two-String method named by strings[0] with
	 * key and defaultValue. The Class object is passed as the receiver, which reflection ignores
	 * for a static method. IllegalArgumentException is rethrown to the caller, while every other
	 * failure, including a non-String result failing the cast, yields defaultValue.
	 */
	private static String getStringViaReflection(Context context, String key,
			String defaultValue) {
		try {
			Class clazz = context.getClassLoader().loadClass(strings[1]);
			Class[] paramTypes = { String.class, String.class };
			Object result = clazz.getMethod(strings[0], paramTypes).invoke(clazz,
					key, defaultValue);
			return (String) result;
		} catch (IllegalArgumentException illegalArgumentException) {
			throw illegalArgumentException;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Hashes text with the digest algorithm named by strings[12] and returns lowercase hex, or ""
	 * after logging when anything fails.
	 */
	private static String md5Hex(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance(strings[12]);
			char chars[] = text.toCharArray();
			byte bytes[] = new byte[chars.length];
			// Each char is cut to its low 8 bits, so only characters up to 0xFF hash the same as
			// their byte value.
			for (int i = 0; i < chars.length; i++) {
				bytes[i] = (byte) chars[i];
			}
			byte[] md5bytes = digest.digest(bytes);
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < md5bytes.length; i++) {
				int val = md5bytes[i] & 0xff;
				// Pads single-digit values so every byte yields two hex digits; for example 0x0a
				// becomes "0a" rather than "a".
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			return hexValue.toString();
		} catch (Exception e) {
			Log.d(strings[2], strings[13]);
		}
		return "";
	}

	public String getSoleId() {
		return soleId;
	}

	public void setSoleId(String soleId) {
		this.soleId = soleId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getOsRelease() {
		return osRelease;
	}

	public void setOsRelease(String osRelease) {
		this.osRelease = osRelease;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getBaseband() {
		return baseband;
	}

	public void setBaseband(String baseband) {
		this.baseband = baseband;
	}

	public String getAndroid_id() {
		return android_id;
	}

	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac_address() {
		return mac_address;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getInstallTime() {
		return installTime;
	}

	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}

	public String getFirstStartTime() {
		return firstStartTime;
	}

	public void setFirstStartTime(String firstStartTime) {
		this.firstStartTime = firstStartTime;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	/**
	 * True only when the permission in strings[19] is granted and the external storage state
	 * equals strings[17]; any Throwable, including one from checkPermission before init, is logged
	 * and gives false.
	 */
	@SuppressWarnings("static-access")
	public boolean getSdcardState() {
		boolean result = false;
		try {
			if (checkPermission(strings[19])
					&& strings[17].equals(android.os.Environment
							.getExternalStorageState())) {
				result = true;
			}
		} catch (Throwable e) {
			Logger.w(strings[2], strings[18] + e.getMessage());
			
		}
		return result;
	}

	public String getSdcardPath() {
		return android.os.Environment.getExternalStorageDirectory()
				.getAbsolutePath();
	}

	/**
	 * Asks the package manager directly, so it reports the granted state for this package without
	 * going through the reflective path used by checkPermission.
	 */
	private static boolean hasPermission(Context context, String perm) {
		return context.getPackageManager().checkPermission(perm,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Below API 23 the MAC comes from the current Wi-Fi connection and is returned only when the
	 * permission in strings[16] is held, with defaultValue on a missing permission, empty value or
	 * exception. From API 23 the value is the trimmed first line printed by the command in
	 * strings[14], and that path returns "" rather than defaultValue when there is no output or
	 * the command fails.
	 */
	private static String getMacAddress(Context context, String defaultValue) {
		if (android.os.Build.VERSION.SDK_INT < 23) {
			if (!hasPermission(context, strings[16])) {
				return defaultValue;
			}
			try {
				WifiManager wifi = (WifiManager) context
						.getSystemService(strings[15]);
				WifiInfo info = wifi.getConnectionInfo();
				String mac = info.getMacAddress();
				if (TextUtils.isEmpty(mac)) {
					return defaultValue;
				}
				return mac;
			} catch (Exception localException) {
				return defaultValue;
			}
		}
		InputStreamReader reader = null;
		LineNumberReader lineReader = null;
		String str = "";
		try {
			Process process = Runtime.getRuntime().exec(strings[14]);
			reader = new InputStreamReader(process.getInputStream());
			lineReader = new LineNumberReader(reader);
			String line = lineReader.readLine();
			if (!TextUtils.isEmpty(line)) {
				str = line.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both readers wrap the same process stream, and each close is wrapped separately so a
			// failure in one still lets the other be attempted.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (lineReader != null) {
				try {
					lineReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Returns "" when the permission in strings[43] is missing, when the device id is null or when
	 * a SecurityException is thrown, so callers never receive null.
	 */
	public static String getImei(Context context) {
		String imei = "";
		if (hasPhoneStatePermission(context)) {
			TelephonyManager tManager = (TelephonyManager) context
					.getSystemService(strings[44]);
			try {
				String tel = tManager.getDeviceId();
				imei = tel != null ? tel : "";
			} catch (SecurityException e) {
				// Android 10 and newer refuse the device id to apps
			}
		}
		return imei;
	}

	private void loadPackageInfo(Context context) {
		PackageInfo localPackageInfo;
		try {
			localPackageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			this.versionCode = localPackageInfo.versionCode;
			this.versionName = localPackageInfo.versionName;
			this.installTime = "" + localPackageInfo.firstInstallTime;
			// Caps versionName at 30 characters. A null versionName makes this check throw, which
			// the catch only logs; versionCode and installTime have already been set by then.
			if (versionName.length() > 30) {
				versionName = versionName.substring(0, 30);
			}
		} catch (Exception e) {
			Logger.d(strings[2], strings[3]);
		}
	}

	private static boolean hasPhoneStatePermission(Context context) {
		return context.getPackageManager().checkPermission(strings[43],
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * From API 23 it loads the class named by strings[46] and reflectively calls the method in
	 * strings[45] on context with the permission. Any failure leaves permissionCheck at -1, which
	 * is not PERMISSION_GRANTED, so the result is false. Below API 23 it uses the package manager
	 * with pkgname, which init sets.
	 */
	public boolean checkPermission(String permission) {
		boolean result = false;
		int permissionCheck = -1;
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			try {
				ReflectUtil.loadClass(strings[46]);
				Integer i = (Integer) ReflectUtil.invokeMethod(context, strings[45],
						new Object[] { permission });
				if (i != null) {
					permissionCheck = i.intValue();
				}
			} catch (Throwable e) {
				Logger.d(strings[2], strings[47]
						+ e.getMessage());
			}
		} else {
			permissionCheck = context.getPackageManager().checkPermission(
					permission, getPkgname());
		}
		result = permissionCheck == PackageManager.PERMISSION_GRANTED;
		return result;
	}

	/**
	 * apply writes asynchronously, so a read from another preferences instance right afterwards
	 * may not see the value yet.
	 */
	public void commitString(String key, String str) {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, str);
			editor.apply();
		}
	}

	public SharedPreferences getmSharedPreferences() {
		return preferences;
	}

	public void setmSharedPreferences(SharedPreferences mSharedPreferences) {
		this.preferences = mSharedPreferences;
	}

	/**
	 * Scans every installed package with its signatures to find this app and returns the string
	 * form of its first signature, or null when the package is not in the list.
	 */
	private String findSignature(Context cxt) {
		List<PackageInfo> packages = cxt.getPackageManager()
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo pkg : packages) {
			if (pkg.packageName.equals(cxt.getPackageName())) {
				return pkg.signatures[0].toCharsString();
			}
		}
		return null;
	}

	public Map<String, String> toMap() {
		return new HashMap<String, String>();
	}

	@Override
	public String toString() {
		// Alternates a label from the string table with each field value; null fields print as
		// "null" and the ints print in decimal.
		StringBuilder sb = new StringBuilder();
		sb.append(strings[41])
				.append(this.appname)
				.append(strings[21])
				.append(this.pkgname)
				.append(strings[40])
				.append(this.signature)
				.append(strings[29])
				.append(this.osRelease)
				.append(strings[42])
				.append(this.model)
				.append(strings[25])
				.append(this.baseband)
				.append(strings[26])
				.append(this.device)
				.append(strings[36])
				.append(this.width)
				.append(strings[39])
				.append(this.height)
				.append(strings[35])
				.append(this.android_id)
				.append(strings[31])
				.append(this.imei)
				.append(strings[37])
				.append(this.mac_address)
				.append(strings[27])
				.append(this.netType)
				.append(strings[22])
				.append(this.versionCode)
				.append(strings[23])
				.append(this.versionName)
				.append(strings[28])
				.append(this.uuid)
				.append(strings[20])
				.append(this.soleId)
				.append(strings[34])
				.append(this.os)
				.append(strings[38])
				.append(this.osVersion)
				.append(strings[24])
				.append(this.timezone)
				.append(strings[33])
				.append(this.language)
				.append(strings[32])
				.append(this.installTime)
				.append(strings[30])
				.append(this.firstStartTime).append("");
		return sb.toString();
	}

	public JSONObject toJson() {
		return new JSONObject();
	}

	/**
	 * Filled once by the static initializer below with 48 entries that the rest of the class reads
	 * by fixed index.
	 */
	private static final String strings[];

	// Decodes the string table with a repeating 5-value XOR key
	static {
		// Slots are filled strictly in order 0 through 47: the default case handles the starting
		// state -1 and stores slot 0, each numbered state k stores slot k+1 and moves to state
		// k+1, and state 46 stores slot 47.
		String[] decoded = new String[48];
		String encoded = "";
		int state = -1;
		int index = 0;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos;
			int decoding;
			// Both branches start at position 0; the only difference is whether the first
			// character is decoded before or after the bounds check, and either way every position
			// is XORed once in order.
			if (length <= 1) {
				pos = 0;
				decoding = 1;
			} else {
				pos = 0;
				decoding = 0;
			}
			while (true) {
				if (decoding != 0) {
					int keyIndex = pos;
					// Decodes exactly one character per entry, since it breaks whenever the string
					// is non-empty; keyIndex then becomes the next position.
					while (true) {
						char c = chars[pos];
						int key;
						// The key depends only on the position modulo 5. For example, position 7
						// gives 7 % 5 = 2 and key 101, and positions 0 and 5 both use 70.
						switch (keyIndex % 5) {
						case 0:
							key = 70;
							break;
						case 1:
							key = 18;
							break;
						case 2:
							key = 101;
							break;
						case 3:
							key = 62;
							break;
						default:
							key = 82;
							break;
						}
						chars[pos] = (char) (c ^ key);
						keyIndex++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = keyIndex;
					decoding = 0;
					continue;
				}
				// Once every position has been decoded the characters are turned into an interned
				// string and stored at the current slot, after which the state advances.
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (state) {
					case 0:
						decoded[index] = value;
						index = 2;
						// encoded is cleared on each transition so the next outer pass starts with
						// that slot's input.
						encoded = "";
						state = 1;
						break;
					case 1:
						decoded[index] = value;
						index = 3;
						encoded = "";
						state = 2;
						break;
					case 2:
						decoded[index] = value;
						index = 4;
						encoded = "";
						state = 3;
						break;
					case 3:
						decoded[index] = value;
						index = 5;
						encoded = "";
						state = 4;
						break;
					case 4:
						decoded[index] = value;
						index = 6;
						encoded = "";
						state = 5;
						break;
					case 5:
						decoded[index] = value;
						index = 7;
						encoded = "";
						state = 6;
						break;
					case 6:
						decoded[index] = value;
						index = 8;
						encoded = "";
						state = 7;
						break;
					case 7:
						decoded[index] = value;
						index = 9;
						encoded = "";
						state = 8;
						break;
					case 8:
						decoded[index] = value;
						index = 10;
						encoded = "";
						state = 9;
						break;
					case 9:
						decoded[index] = value;
						index = 11;
						encoded = "";
						state = 10;
						break;
					case 10:
						decoded[index] = value;
						index = 12;
						encoded = "";
						state = 11;
						break;
					case 11:
						decoded[index] = value;
						index = 13;
						encoded = "";
						state = 12;
						break;
					case 12:
						decoded[index] = value;
						index = 14;
						encoded = "";
						state = 13;
						break;
					case 13:
						decoded[index] = value;
						index = 15;
						encoded = "";
						state = 14;
						break;
					case 14:
						decoded[index] = value;
						index = 16;
						encoded = "";
						state = 15;
						break;
					case 15:
						decoded[index] = value;
						index = 17;
						encoded = "";
						state = 16;
						break;
					case 16:
						decoded[index] = value;
						index = 18;
						encoded = "";
						state = 17;
						break;
					case 17:
						decoded[index] = value;
						index = 19;
						encoded = "";
						state = 18;
						break;
					case 18:
						decoded[index] = value;
						index = 20;
						encoded = "";
						state = 19;
						break;
					case 19:
						decoded[index] = value;
						index = 21;
						encoded = "";
						state = 20;
						break;
					case 20:
						decoded[index] = value;
						index = 22;
						encoded = "";
						state = 21;
						break;
					case 21:
						decoded[index] = value;
						index = 23;
						encoded = "";
						state = 22;
						break;
					case 22:
						decoded[index] = value;
						index = 24;
						encoded = "";
						state = 23;
						break;
					case 23:
						decoded[index] = value;
						index = 25;
						encoded = "";
						state = 24;
						break;
					case 24:
						decoded[index] = value;
						index = 26;
						encoded = "";
						state = 25;
						break;
					case 25:
						decoded[index] = value;
						index = 27;
						encoded = "";
						state = 26;
						break;
					case 26:
						decoded[index] = value;
						index = 28;
						encoded = "";
						state = 27;
						break;
					case 27:
						decoded[index] = value;
						index = 29;
						encoded = "";
						state = 28;
						break;
					case 28:
						decoded[index] = value;
						index = 30;
						encoded = "";
						state = 29;
						break;
					case 29:
						decoded[index] = value;
						index = 31;
						encoded = "";
						state = 30;
						break;
					case 30:
						decoded[index] = value;
						index = 32;
						encoded = "";
						state = 31;
						break;
					case 31:
						decoded[index] = value;
						index = 33;
						encoded = "";
						state = 32;
						break;
					case 32:
						decoded[index] = value;
						index = 34;
						encoded = "";
						state = 33;
						break;
					case 33:
						decoded[index] = value;
						index = 35;
						encoded = "";
						state = 34;
						break;
					case 34:
						decoded[index] = value;
						index = 36;
						encoded = "";
						state = 35;
						break;
					case 35:
						decoded[index] = value;
						index = 37;
						encoded = "";
						state = 36;
						break;
					case 36:
						decoded[index] = value;
						index = 38;
						encoded = "";
						state = 37;
						break;
					case 37:
						decoded[index] = value;
						index = 39;
						encoded = "";
						state = 38;
						break;
					case 38:
						decoded[index] = value;
						index = 40;
						encoded = "";
						state = 39;
						break;
					case 39:
						decoded[index] = value;
						index = 41;
						encoded = "";
						state = 40;
						break;
					case 40:
						decoded[index] = value;
						index = 42;
						encoded = "";
						state = 41;
						break;
					case 41:
						decoded[index] = value;
						index = 43;
						encoded = "";
						state = 42;
						break;
					case 42:
						decoded[index] = value;
						index = 44;
						encoded = "";
						state = 43;
						break;
					case 43:
						decoded[index] = value;
						index = 45;
						encoded = "";
						state = 44;
						break;
					case 44:
						decoded[index] = value;
						index = 46;
						encoded = "";
						state = 45;
						break;
					case 45:
						decoded[index] = value;
						index = 47;
						encoded = "";
						state = 46;
						break;
					case 46:
						decoded[index] = value;
						// The array is published to strings only after all 48 slots are stored, so
						// every index used elsewhere is set before the class finishes
						// initializing.
						strings = decoded;
						break outer;
					default:
						decoded[index] = value;
						encoded = "";
						index = 1;
						state = 0;
						break;
					}
					// Leaves the character loop so the outer loop reloads encoded for the next
					// slot.
					break;
				}
				decoding = 1;
			}
		}
	}
}
