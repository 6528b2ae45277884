/*
 * Splash screen that chains two background tasks before opening MainActivity. The first fetches an
 * ad list and shows the first ad's image full screen. Once that image is set or fails to load, or
 * no ad comes back, the second task starts. It tries a silent login from the saved account
 * preferences, sets the image loading mode, pauses a second, then opens MainActivity and closes
 * the splash. The login helpers run on that worker thread and hand the returned user to
 * ConfigureManager.
 */
package com.zenrarix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.bean.Ads;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.UserInfo;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.HttpUtil;
import com.zenrarix.app.tool.ImageLoader;
import com.zenrarix.app.tool.NativeSettingsManager;
import com.zenrarix.app.tool.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.List;

public class LoadingActivity extends BaseActivity {
	private SimpleDraweeView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new SimpleDraweeView(baseActivity);
		// This setContentView overload is not overridden by BaseActivity, so no action bar is
		// looked up here.
		this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Start of the chain: LoadingTask runs only after this ad step finishes, so MainActivity
		// never opens before the ad outcome is known.
		new LoadingImageTask().execute();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		MobclickAgent.updateOnlineConfig(this);
	}

	class LoadingImageTask extends AsyncTask<Object, Integer, Ads> {

		@Override
		protected Ads doInBackground(Object... arg0) {
			try {
				// A blocking request, allowed here because doInBackground runs off the UI thread.
				String resp = HttpUtil.post(
						"https://api.v2.mall.example/app/adlist",
						Util.generateParams(new String[] { "method", "Postion", "ClientType" },
								"jdm.app.ad.list.v2", "6", "2"));
				Response<List<Ads>> res = Util.gson.fromJson(resp,
						new TypeToken<Response<List<Ads>>>() {
						}.getType());
				if ("success".equals(res.getResult())) {
					List<Ads> ads = res.getData();
					// Only the first ad is used; an empty list, a non-success result or any
					// exception ends in null, which onPostExecute treats as no ad.
					if (ads != null && ads.size() > 0) {
						return ads.get(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Ads result) {
			super.onPostExecute(result);
			if (result != null) {
				// Both the final-image and failure callbacks continue to LoadingTask; intermediate
				// images are ignored so a progressive load does not start it early.
				BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
							@Nullable Animatable animatable) {
						new LoadingTask().execute();
					}

					@Override
					public void onFailure(String id, Throwable throwable) {
						new LoadingTask().execute();
					}

					@Override
					public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
					}
				};
				Uri uri = Uri.parse(result.getImg());
				AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
						.setControllerListener(listener).setUri(uri).build();
				view.setController(draweeController);
			} else {
				new LoadingTask().execute();
			}
		}

	}

	class LoadingTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected Object doInBackground(Object... arg0) {
			try {
				long now = System.currentTimeMillis();
				SharedPreferences settings = baseActivity.getSharedPreferences("account",
						Context.MODE_PRIVATE);
				// auto login only within 7 days of the last login
				if ((now - settings.getLong("timestamp", 0)) < 604800000l) {
					String username = settings.getString("username", "");
					String password = settings.getString("password", "");
					String openid = settings.getString("openid", "");
					String openname = settings.getString("openname", "");
					String opentype = settings.getString("opentype", "");
					// A stored username and password take precedence over an open id; with
					// neither, the app continues without logging in.
					if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
						login(username, password);
					} else if (!TextUtils.isEmpty(openid)) {
						unionLogin(openid, openname, opentype);
					}
				}
				// An IOException from either login jumps to the catch and skips this mode setting
				// and the pause, but onPostExecute still opens MainActivity.
				if (NativeSettingsManager.isShowImageOnHoneycomb(baseActivity)) {
					ImageLoader.setMode(ImageLoader.Mode.load);
				} else {
					ImageLoader.setMode(ImageLoader.Mode.unload);
				}
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Intent intent = new Intent(baseActivity, MainActivity.class);
			startActivity(intent);
			// Finishing the splash keeps Back in MainActivity from returning to it.
			finish();
		}

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Runs on the LoadingTask worker thread and throws IOException from the request up to that
	 * task's catch.
	 */
	private void login(String username, String password) throws IOException {
		String resp = HttpUtil.post(
				"https://api.v2.mall.example/app/login",
				Util.generateParams(new String[] { "method", "UserName", "Pwd", "Token" },
						"jdm.app.login", username, password, ConfigureManager.getDeviceToken(this)));
		// An empty reply, a non-success result or empty data leaves the stored user unchanged.
		if (!TextUtils.isEmpty(resp)) {
			Response res = Util.gson.fromJson(resp, new TypeToken<Response>() {
			}.getType());
			if ("success".equals(res.getResult())) {
				if (Util.isEmpty(res.getData())) {
					return;
				}
				// The reply is parsed again with its real type; the first UserInfo gets the
				// credentials set on it before ConfigureManager stores it.
				Response<List<UserInfo>> sr = Util.gson.fromJson(resp,
						new TypeToken<Response<List<UserInfo>>>() {
						}.getType());
				UserInfo userInfo = sr.getData().get(0);
				userInfo.setUsername(username);
				userInfo.setPassword(password);
				ConfigureManager.getInstance().setUserInfo(baseActivity, userInfo);
			}
		}
	}

	/**
	 * The open-id counterpart of login, using the same two-step parse and storing the open id,
	 * name and type on the first returned user.
	 */
	private void unionLogin(String openid, String openname, String opentype) throws IOException {
		Log.d("UNION_LOGIN", "openid : " + openid + " \nnickname : "
				+ openname + " \n type : " + opentype);
		String resp = HttpUtil.post(
				"https://api.v2.mall.example/app/login",
				Util.generateParams(new String[] { "method", "Openid", "NickName", "Type" },
						"jdm.app.login.open", openid, openname, opentype));
		if (!TextUtils.isEmpty(resp)) {
			Response res = Util.gson.fromJson(resp, new TypeToken<Response>() {
			}.getType());
			if ("success".equals(res.getResult())) {
				if (Util.isEmpty(res.getData())) {
					return;
				}
				Response<List<UserInfo>> sr = Util.gson.fromJson(resp,
						new TypeToken<Response<List<UserInfo>>>() {
						}.getType());
				UserInfo userInfo = sr.getData().get(0);
				userInfo.setOpenid(openid);
				userInfo.setOpenname(openname);
				userInfo.setOpentype(opentype);
				ConfigureManager.getInstance().setUserInfo(baseActivity, userInfo);
			}
		}
	}
}
