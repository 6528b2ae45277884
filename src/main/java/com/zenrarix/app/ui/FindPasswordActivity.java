/*
 * First step of password recovery, where the user asks for a verification code by phone number and
 * then submits phone and code. Both requests go through CustomAsyncTask to the same endpoint, with
 * Step "0" to send the code and Step "1" to check it, and each reply arrives as a Handler message
 * on the UI thread. A successful send starts a Timer that posts one tick per second to mHandler,
 * which counts down on the code button and re-enables it at zero. A successful check passes phone
 * and code on to ResetPasswordActivity and closes this screen.
 */
package com.zenrarix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RegexValidate;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends BaseActivity {
	private EditText phone;
	private EditText code;
	private Button btnGetCode;
	private Button btnNextStep;
	private Timer timer;
	private TimerTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		phone = (EditText) this.findViewById(R.id.phone);
		code = (EditText) this.findViewById(R.id.code);
		btnGetCode = (Button) this.findViewById(R.id.btnGetCode);
		btnGetCode.setOnClickListener(this);

		btnNextStep = (Button) this.findViewById(R.id.btnNextStep);
		btnNextStep.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops the countdown so no further ticks are posted to mHandler after the screen is
			// gone.
			timer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNextStep:
			nextStep();
			break;
		case R.id.btnGetCode:
			getCode();
			break;
		}
	}

	private void nextStep() {
		final String phoneStr = phone.getText().toString();
		// The phone must be non-empty, exactly 11 characters and pass RegexValidate's
		// signed-integer check; a 10-character entry is rejected on length before the regex runs.
		if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11
				|| !RegexValidate.isSignedIntegerNumber(phoneStr)) {
			Util.toast(baseActivity, "请输入正确的手机号码");
			return;
		}
		final String codeStr = code.getText().toString();
		if (TextUtils.isEmpty(codeStr)) {
			Util.toast(baseActivity, "请输入正确的验证码");
			return;
		}
		RoleDialog.show(FindPasswordActivity.this, getString(R.string.loading), false);
		CustomAsyncTask customAsyncTask = new CustomAsyncTask(1001,
				this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Dismissed first, so the loading dialog closes for success, failure and
						// parse errors alike.
						RoleDialog.dismissDialog();
						switch (msg.what) {
						// 1001 is the id handed to the CustomAsyncTask constructor above; FAILURE
						// carries an error string in obj.
						case 1001:
							try {
								String response = (String) msg.obj;
								// The reply is parsed twice: untyped first to read result and test
								// data for emptiness, then as Response<String> to read data as the
								// message text.
								Response res = Util.gson.fromJson(response,
										new TypeToken<Response>() {
										}.getType());
								if ("success".equals(res.getResult())) {
									if (Util.isEmpty(res.getData())) {
										Util.toast(baseActivity, R.string.response_null);
										return;
									}
									Response<String> data = Util.gson.fromJson(response,
											new TypeToken<Response<String>>() {
											}.getType());
									Util.toast(baseActivity, data.getData());
									Intent intent = new Intent(baseActivity,
											ResetPasswordActivity.class);
									intent.putExtra("phone", phoneStr);
									intent.putExtra("code", codeStr);
									startActivity(intent);
									// Closing here keeps Back on the reset screen from returning
									// to this step.
									finish();
								} else {
									// On a non-success result, data is cast to String and shown as
									// the error message.
									Util.toast(baseActivity, (String) res.getData());
								}
							} catch (Exception e) {
								e.printStackTrace();
								Util.toast(baseActivity, R.string.server_not_response);
							}
							break;
						case CustomAsyncTask.FAILURE:
							String error = (String) msg.obj;
							Util.toast(baseActivity, error);
							break;
						}
					}
				});
		// Username and Content both carry the phone number, and CheckCode adds the entered code.
		customAsyncTask.execute(
				"https://api.v2.mall.example/app",
				Util.generateParams(
						new String[] { "method", "Step", "Type", "Username", "Content",
								"CheckCode" }, "jhcd.app.findpwd", "1", "0", phoneStr, phoneStr,
						codeStr));
	}

	private void getCode() {
		final String phoneStr = phone.getText().toString();
		if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11
				|| !RegexValidate.isSignedIntegerNumber(phoneStr)) {
			Util.toast(baseActivity, "请输入正确的手机号码");
			return;
		}
		CustomAsyncTask customAsyncTask = new CustomAsyncTask(1001,
				this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 1001:
							try {
								String response = (String) msg.obj;
								Response res = Util.gson.fromJson(response,
										new TypeToken<Response>() {
										}.getType());
								if ("success".equals(res.getResult())) {
									if (Util.isEmpty(res.getData())) {
										Util.toast(baseActivity, R.string.response_null);
										return;
									}
									Response<String> data = Util.gson.fromJson(response,
											new TypeToken<Response<String>>() {
											}.getType());
									Util.toast(baseActivity, data.getData());
									// Any earlier task and timer are cancelled first, so a
									// repeated successful request restarts the countdown instead
									// of running two at once.
									if (task != null) {
										task.cancel();
										task = null;
									}
									if (timer != null) {
										timer.cancel();
										timer.purge();
										timer = null;
									}
									// seconds is static, so the counter is shared by every
									// instance of this activity.
									seconds = 90;
									timer = new Timer();
									task = new TimerTask() {

										@Override
										public void run() {
											Message msg = mHandler.obtainMessage();
											msg.what = getCode;
											// Post-decrement sends the value before lowering it:
											// the first tick sends 90 and leaves seconds at 89.
											msg.arg1 = seconds--;
											mHandler.sendMessage(msg);
											// The tick that sends 0 drops seconds to -1 and stops
											// the timer, so 91 ticks run, from 90 down to 0.
											if (seconds < 0) {
												cancel();
												timer.cancel();
											}
										}
									};
									timer.schedule(task, delay, period);
								} else {
									Util.toast(baseActivity, (String) res.getData());
								}
							} catch (Exception e) {
								e.printStackTrace();
								Util.toast(baseActivity, R.string.server_not_response);
							}
							break;
						case CustomAsyncTask.FAILURE:
							String error = (String) msg.obj;
							Util.toast(baseActivity, error);
							break;
						}
					}
				});
		customAsyncTask.execute(
				"https://api.v2.mall.example/app",
				Util.generateParams(new String[] { "method", "Step", "Type", "Username", "Content" },
						"jhcd.app.findpwd", "0", "0", phoneStr, phoneStr));
	}

	/**
	 * getCode is the message what value for countdown ticks; delay puts the first tick one second
	 * after scheduling, and period spaces the later ones.
	 */
	static final int getCode = 0;
	static final int delay = 1000; // 1s
	static final int period = 1000; // 1s
	static int seconds = 90;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case getCode:
				// A tick of 90 matches neither branch and leaves the button unchanged. Ticks from
				// 89 to 1 show "89s" and so on with the button disabled, and 0 restores the label
				// and enables the button.
				if (msg.arg1 > 0 && msg.arg1 < 90) {
					btnGetCode.setText(msg.arg1 + "s");
					btnGetCode.setEnabled(false);
				} else if (msg.arg1 <= 0 || msg.arg1 > 90) {
					btnGetCode.setText(getResources().getString(R.string.registerGetCode));
					btnGetCode.setEnabled(true);
				}
				break;
			}
		};
	};
}
