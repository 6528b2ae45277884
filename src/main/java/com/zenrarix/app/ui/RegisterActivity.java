/*
 * Lets a new user register by phone number. A captcha image is fetched when the screen opens and
 * again on each tap. The user then requests an SMS code and submits phone, SMS code and password.
 * LoadImgCode builds a fresh uniqueid, DownImgAsyncTask downloads the image for it, and getCode
 * sends that same uniqueid with the typed captcha. A successful SMS request starts a Timer whose
 * ticks reach mHandler to relabel and disable btnGetCode, and register finishes the screen on a
 * success reply that carries data.
 */
package com.zenrarix.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.RegisterEvent;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.tool.CodeUtils;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RegexValidate;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RegisterActivity extends BaseActivity {
	private EditText phone;
	private EditText code;
	private Button btnGetCode;
	private EditText password;
	private EditText Imgcode;
	private ImageView btnGetImgCode;
	private CheckBox btnRegisterProtocol;
	private Button btnRegister;
	private TextView btnGotoFindPassword;
	private TextView btnGotoLogin;
	private CodeUtils codeUtils;
	private Bitmap bitmap = null;
	/**
	 * Set by LoadImgCode; uniqueid ties the shown captcha image to the later SMS request in
	 * getCode.
	 */
	String ReqUrl = "";
	String uniqueid = "";
	private LinearLayout linearlayout;
	private ProgressBar progress;

	private Timer timer;
	private TimerTask task;
	/**
	 * Timer timing in milliseconds: the first tick comes after delay, then one every period.
	 * seconds is static, so one count is shared by every instance, and getCode resets it to 90
	 * before each countdown.
	 */
	final static int period = 1000;
	final static int getCode = 0;
	final static int delay = 1000;
	static int seconds = 90;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Util.toast(baseActivity, msg.what);
			if (msg.what == 1) {
				ImageView img = (ImageView) linearlayout.findViewById(R.id.btnGetimgCode);
				img.setImageBitmap(bitmap);
				btnGetImgCode.setImageBitmap(bitmap);

			}
		}

	};
	/**
	 * Receives countdown ticks on the main thread, because the TimerTask runs on the Timer's own
	 * thread. Values 1 to 89 show the remaining seconds and keep the button disabled. Values of 0
	 * or below, or above 90, restore the label and enable it. Exactly 90 matches neither branch,
	 * so the first tick (arg1 = 90) leaves the button as it was.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == getCode) {
				if (msg.arg1 > 0 && msg.arg1 < 90) {
					btnGetCode.setText(msg.arg1 + "s");
					btnGetCode.setEnabled(false);
				} else if (msg.arg1 <= 0 || msg.arg1 > 90) {
					btnGetCode.setText(getResources().getString(R.string.registerGetCode));
					btnGetCode.setEnabled(true);
				}
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);

		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnGetCode.setOnClickListener(this);
		password = (EditText) findViewById(R.id.password);

		btnRegisterProtocol = (CheckBox) findViewById(R.id.btnRegisterProtocol);

		btnRegisterProtocol.setOnClickListener(this);

		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);

		btnGotoFindPassword = (TextView) findViewById(R.id.btnGotoFindPassword);
		btnGotoFindPassword.setOnClickListener(this);

		btnGotoLogin = (TextView) findViewById(R.id.btnGotoLogin);
		btnGotoLogin.setOnClickListener(this);

		Imgcode = (EditText) findViewById(R.id.imgcode);

		btnGetImgCode = (ImageView) findViewById(R.id.btnGetimgCode);

		btnGetImgCode.setOnClickListener(this);

		// Loads the first captcha at once so uniqueid is set before getCode can send it.
		LoadImgCode();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnGetCode:
			getCode();
			break;
		case R.id.btnGetimgCode:
			LoadImgCode();
			break;
		case R.id.btnRegister:
			register();
			break;
		case R.id.btnGotoLogin:
			Intent loginIntent = new Intent(baseActivity, LoginActivity.class);
			startActivity(loginIntent);
			break;
		// The protocol checkbox opens the agreement page; register does not read its checked
		// state.
		case R.id.btnRegisterProtocol:
			Util.openUrl(baseActivity, "https://m.shop.example/app/agreement");
			break;
		case R.id.btnGotoFindPassword:
			Util.openUrl(baseActivity, "https://m.shop.example/app/findPwd");
			break;
		default:
			break;
		}
	}

	/**
	 * 加载图形验证码
	 */
	private void LoadImgCode() {

		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String currTime = dateFormat.format(date);
		// uniqueid is the 14-digit timestamp followed by a random number from 0 to 999 and a
		// trailing 1. The random part is not padded, so the id is 16 to 18 characters long.
		uniqueid = dateFormat.format(date) + (new Random()).nextInt(1000) + "1";
		ReqUrl = "https://webapi.v1.shop.example/CheckCode" + "?uniqueid=" + uniqueid;
		// Each call starts a new task with a new uniqueid, so a code typed for an earlier image no
		// longer matches what getCode sends.
		DownImgAsyncTask task = new DownImgAsyncTask();

		task.execute(ReqUrl);

	}

	/**
	 * Clears the image in onPreExecute and downloads on a background thread. It sets the bitmap on
	 * the UI thread only when decoding produced one, so a failed load leaves the view blank.
	 */
	class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {

		/**
		 * 在后台线程下载图片，不能在这里修改UI控件
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			return getImageBitmap(params[0]);// 在后台开始下载图片
		}

		/**
		 * 方法的在doInbackground执行完之后运行，并且运行在UI线程当中可以对UI控件进行设置
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				btnGetImgCode.setImageBitmap(result);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btnGetImgCode.setImageBitmap(null);

		}

	}

	/**
	 * Returns null when the URL is malformed, the connection fails or the stream does not decode
	 * as an image; errors are only printed.
	 */
	private Bitmap getImageBitmap(String url) {
		Bitmap imgBitmap = null;
		try {
			URL imgUrl = new URL(url);
			// 使用HttpURLConnection打开连接
			HttpURLConnection urlConn = (HttpURLConnection) imgUrl.openConnection();
			urlConn.setDoInput(true);
			urlConn.connect();
			// 将得到的数据转化为InputStream
			InputStream is = urlConn.getInputStream();
			// 将InputStream转化为Bitmap
			imgBitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgBitmap;
	}

	/**
	 * Returns null for any status other than 200 or on any exception, and shuts the client's
	 * connection manager down in every case.
	 */
	public Bitmap getImageBitmapWithHttpClient(String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(getRequest);
			if (HttpStatus.SC_OK != httpResponse.getStatusLine().getStatusCode()) {
				return null;
			}

			HttpEntity entity = httpResponse.getEntity();
			InputStream inputStream = entity.getContent();
			return BitmapFactory.decodeStream(inputStream);

		} catch (Exception e) {
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Uses a 6-second connect timeout and no caching; on any exception it toasts the message and
	 * returns null.
	 */
	public Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL imgUrl = new URL(url);
			Util.toast(baseActivity, url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6 * 1000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			Util.toast(baseActivity, "setUseCaches");
			InputStream is = conn.getInputStream();
			Util.toast(baseActivity, "得到数据流");
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			Util.toast(baseActivity, "异常：" + e.getMessage());

			e.printStackTrace();
		}
		return bitmap;
	}

	private void register() {
		String phone = this.phone.getText().toString();
		// The phone must be exactly 11 characters and pass the signed-integer check, and the
		// password needs at least 6 characters. Whitespace-only values count as empty, and
		// checking stops at the first failure with a toast.
		if (TextUtils.isEmpty(phone.trim()) || phone.length() != 11 || !RegexValidate.isSignedIntegerNumber(phone)) {
			Util.toast(baseActivity, "请输入正确的手机号码");
			return;
		}
		String code = this.code.getText().toString();
		if (TextUtils.isEmpty(code.trim())) {
			Util.toast(baseActivity, "请输入正确的短信验证码");
			return;
		}
		String password = this.password.getText().toString();
		if (TextUtils.isEmpty(password.trim()) || password.length() < 6) {
			Util.toast(baseActivity, "请输入长度超过6位的密码");
			return;
		}
		RoleDialog.show(this, getString(R.string.loading), false);
		// Request id 1001 comes back as msg.what on success, while CustomAsyncTask.FAILURE carries
		// an error text in msg.obj. The loading dialog is dismissed first in every case.
		CustomAsyncTask asyncTask = new CustomAsyncTask(1001, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				RoleDialog.dismissDialog();
				switch (msg.what) {
				case 1001:
					String response = (String) msg.obj;
					Type type = new TypeToken<Response>() {
					}.getType();
					Response result = null;
					try {
						result = Util.gson.fromJson(response, type);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The server must report success and also return non-empty data; a success
					// with empty data shows the empty-response message and the screen stays open. A
					// reply that does not parse is a failure.
					if (result != null && "success".equals(result.getResult())) {
						if (Util.isEmpty(result.getData())) {
							Util.toast(baseActivity, R.string.response_null);
							return;
						}
						Util.toast(baseActivity, "注册成功");
						// Records a normal, successful registration event before closing the
						// screen.
						RegisterEvent event = new RegisterEvent("normal", true);
						JAnalyticsInterface.onEvent(baseActivity, event);
						finish();
					} else {
						Util.toast(baseActivity, R.string.response_finish);
					}
					break;
				case CustomAsyncTask.FAILURE:
					Util.toast(baseActivity, (String) msg.obj);
					break;
				default:
					break;
				}
			}
		});
		// Parameter names pair by position with the values that follow: method, then Tel,
		// CheckCode, Pwd and the device Token.
		asyncTask.execute("https://api.v2.shop.example/app/regtelcheck",
				Util.generateParams(new String[] { "method", "Tel", "CheckCode", "Pwd", "Token" }, "jdm.app.reg.tel.check", phone, code, password,
						ConfigureManager.getDeviceToken(this)));
	}

	private void getCode() {
		String phone = this.phone.getText().toString();
		String imgCode = this.Imgcode.getText().toString();
		if (TextUtils.isEmpty(phone) || phone.length() != 11 || !RegexValidate.isSignedIntegerNumber(phone)) {
			Util.toast(baseActivity, "请输入正确的手机号码");
			return;
		}
		// The captcha must be exactly four characters and numeric by RegexValidate. Unlike
		// register, the phone here is not trimmed before the empty check.
		if (TextUtils.isEmpty(imgCode) || imgCode.length() != 4 || !RegexValidate.isSignedIntegerNumber(imgCode)) {
			Util.toast(baseActivity, "输入的图形验证码有误");
			return;
		}
		RoleDialog.show(this, getString(R.string.loading), true);
		CustomAsyncTask asyncTask = new CustomAsyncTask(1001, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				RoleDialog.dismissDialog();
				String response = null;
				switch (msg.what) {
				case 1001:
					response = (String) msg.obj;
					try {
						Type type = new TypeToken<Response2>() {
						}.getType();
						Response2 result = Util.gson.fromJson(response, type);
						// A null reply makes Gson return null, so isSuccess throws. The catch
						// turns that, and any parse error, into the generic failure toast.
						if (result.isSuccess()) {
							Util.toast(baseActivity, result.getMessage());
							// Cancels any countdown already running so only one timer drives the
							// button.
							if (task != null) {
								task.cancel();
								task = null;
							}
							if (timer != null) {
								timer.cancel();
								timer.purge();
								timer = null;
							}

							seconds = 90;
							timer = new Timer();
							task = new TimerTask() {
								@Override
								public void run() {
									Message message = mHandler.obtainMessage();
									message.what = getCode;
									// Posts the current value, then decrements. Ticks carry 90,
									// 89, down to 0; after 0 is sent, seconds becomes -1 and the
									// task and timer stop, 91 ticks after the first.
									message.arg1 = seconds--;
									mHandler.sendMessage(message);

									if (seconds < 0) {
										cancel();
										timer.cancel();
									}
								}
							};

							timer.schedule(task, delay, period);
						} else {
							Util.toast(baseActivity, result.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Util.toast(baseActivity, R.string.response_finish);
					}
					break;
				case CustomAsyncTask.FAILURE:
					Util.toast(baseActivity, (String) msg.obj);
					break;
				default:
					break;
				}
			}
		});
		// SmsType 1 and the uniqueid of the currently shown captcha go with the typed captcha;
		// reloading the image in between changes uniqueid.
		asyncTask.execute("https://webapi.v1.shop.example/Common/SendSmsV2", Util.generateParams(new String[] { "Phone", "SmsType", "CheckCode", "UniqueId" }, phone, 1, imgCode, uniqueid));
	}

	@Override
	protected String getPageName() {
		return "注册";
	}
}
