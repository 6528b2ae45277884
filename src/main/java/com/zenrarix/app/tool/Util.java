package com.zenrarix.app.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.Version;
import com.zenrarix.app.ui.SearchActivity;
import com.zenrarix.app.ui.WebViewActivity;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 公共工具
 * 
 */
public class Util {
	// lenient: it also reads the single-quoted JSON of AreaData
	public static Gson gson = new Gson();

	/**
	 * 组装请求参数：keys[i] 对应 values[i]
	 */
	public static HashMap<String, Object> generateParams(String[] keys, Object... values) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keys.length && i < values.length; i++) {
			params.put(keys[i], values[i]);
		}
		return params;
	}

	/**
	 * null、空字符串、空集合、空JSON对象均为空
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return false;
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static int dp2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 屏幕宽高
	 */
	public static int[] getDeviceInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static String appVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String doubleFormat(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/**
	 * 检查新版本；manual 为手动检查，此时没有新版本也会提示
	 */
	public static void checkUpdate(final Activity activity, final boolean manual) {
		new CustomAsyncTask(1001, activity, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 1001) {
					if (manual) {
						toast(activity, (String) msg.obj);
					}
					return;
				}
				Response<Version> response = gson.fromJson((String) msg.obj, new TypeToken<Response<Version>>() {
				}.getType());
				final Version version = response.getData();
				if ("success".equals(response.getResult()) && version != null
						&& compareVersion(version.getVersion(), appVersion(activity)) > 0) {
					new AlertDialog.Builder(activity).setTitle("发现新版本 " + version.getVersion())
							.setMessage(version.getMemo()).setNegativeButton("以后再说", null)
							.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
								}
							}).show();
				} else if (manual) {
					toast(activity, "已是最新版本");
				}
			}
		}).execute("https://api.v2.shop.example/app/apphandler",
				generateParams(new String[] { "method", "ClientType" }, "jdm.app.version.get", "2"));
	}

	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? Integer.parseInt(x[i]) : 0;
			int n = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (m != n) {
				return m - n;
			}
		}
		return 0;
	}

	/**
	 * 缓存大小(M)
	 */
	public static String getAppCacheSize(Context context) {
		return doubleFormat(folderSize(context.getCacheDir()) / 1024.0 / 1024.0);
	}

	private static long folderSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += folderSize(f);
			}
		}
		return size;
	}

	public static void clearAppCache(Context context) {
		File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
	}

	private static void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
		file.delete();
	}

	public static void openUrl(Activity activity, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	public static void openSearch(Activity activity) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}

	/**
	 * 嵌在ScrollView中的ListView按全部子项设置高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// 刚填充的行里ListView宽度还是0，这时按屏幕宽度量
		int listWidth = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
		int width = View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void webViewSettings(Context context, WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewClient());
	}
}
