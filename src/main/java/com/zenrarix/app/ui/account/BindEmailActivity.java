/*
 * Binds an email address to the account whose CusNo comes from ConfigureManager, using two
 * requests. getCode sends the typed address to ask for a code. On a success reply with non-empty
 * data, it starts the mHandler countdown at 120, which shows the code field and submit button.
 * bindPhone then posts the address and the typed code and closes the screen on success. onCreate
 * must bind every view field before a click or a countdown message reads them.
 */
package com.zenrarix.app.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;

public class BindEmailActivity extends BaseActivity {

	private EditText email;
	private EditText code;

	private TextView codeCounter;
	private View codeCounterView;
	private Button btnGetCode;
	private TextView btnSubmit;
	
	/**
	 * Drives the countdown on the main thread. A what 0 message with arg1 above 0 shows the
	 * counter, code field and submit button, prints arg1 seconds and posts arg1 minus one a second
	 * later, so 120, 119 and so on down to 1. The message carrying 0 brings back the get-code
	 * button and hides the code field and submit, so a code can only be entered while the
	 * countdown runs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0) {
				if(msg.arg1 > 0) {
					btnGetCode.setVisibility(View.GONE);
					codeCounterView.setVisibility(View.VISIBLE);
					code.setVisibility(View.VISIBLE);
					btnSubmit.setVisibility(View.VISIBLE);
					codeCounter.setText(msg.arg1 + "秒后重新获取");
					Message m = mHandler.obtainMessage();
					m.what = 0;
					m.arg1 = --msg.arg1;
					mHandler.sendMessageDelayed(m, 1000);
				} else {
					btnGetCode.setVisibility(View.VISIBLE);
					codeCounterView.setVisibility(View.GONE);
					code.setVisibility(View.GONE);
					btnSubmit.setVisibility(View.GONE);
				}
			}
		}
	};
	
	/**
	 * Only the two buttons registered in onCreate are routed here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetCode:
			getCode();
			break;
		case R.id.btnSubmit:
			bindPhone();
			break;
		}
	}
	
	/**
	 * 绑定邮箱
	 */
	private void bindPhone() {
		// Only an exactly empty field is rejected; text made only of spaces passes on to the
		// server.
		if("".equals(email.getText().toString())) {
			Util.toast(this, "请填写要绑定的邮箱");
			return;
		}
		if("".equals(code.getText().toString())) {
			Util.toast(this, "请填写收到的验证码");
			return;
		}
		RoleDialog.show(this, getString(R.string.loading), false);
		// The handler reads msg.what 1001, the code given to the task, as a JSON body in msg.obj,
		// and CustomAsyncTask.FAILURE as an error string. The dialog is dismissed before either
		// branch.
		CustomAsyncTask mAsyncTask = new CustomAsyncTask(1001, BindEmailActivity.this, new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				RoleDialog.dismissDialog();
				switch (msg.what) {
				case 1001:
					String str = (String) msg.obj;
					Response response = null;
					// A malformed body or a null response is swallowed here, and the dialog is
					// already dismissed.
					try {
						response = Util.gson.fromJson(str, new TypeToken<Response>(){}.getType());
						// Finishing needs both a success result and non-empty data, which is shown
						// as a toast. A success with empty data shows response_null and keeps the
						// screen open.
						if("success".equals(response.getResult())) {
							if(Util.isEmpty(response.getData())) {
								Util.toast(baseActivity, R.string.response_null);
							} else {
								Util.toast(baseActivity, (String) response.getData());
								finish();
							}
						} else {
							Util.toast(baseActivity, (String) response.getData());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case CustomAsyncTask.FAILURE:
					Util.toast(baseActivity, (String)msg.obj);
					break;
				}
			}
		});
		// The key array and the values after it pair up by position, so BindType gets "2",
		// CheckCode the code and Content the address.
		mAsyncTask.execute("https://api.v2.store.example/app/ucbind", Util.generateParams(new String[]{"method", "CusNo", "BindType", "CheckCode", "Content"}
				, "jdm.app.uc.bind", ConfigureManager.getInstance().getCusNo(), "2", code.getText().toString(), email.getText().toString()));
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode() {
		if("".equals(email.getText().toString())) {
			Util.toast(this, "请填写要绑定的邮箱");
			return;
		}
		RoleDialog.show(this, getString(R.string.loading), false);
		CustomAsyncTask mAsyncTask = new CustomAsyncTask(1001, BindEmailActivity.this, new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				RoleDialog.dismissDialog();
				switch (msg.what) {
				case 1001:
					String str = (String) msg.obj;
					try {
						Response response = Util.gson.fromJson(str, new TypeToken<Response>(){}.getType());
						if("success".equals(response.getResult())) {
							// The countdown starts only when success comes with data, so a
							// rejected or empty reply leaves the get-code button in place.
							if(Util.isEmpty(response.getData())) {
								Util.toast(baseActivity, R.string.response_null);
							} else {
								Util.toast(baseActivity, (String) response.getData());
								Message m = mHandler.obtainMessage();
								m.what = 0;
								m.arg1 = 120;
								mHandler.sendMessage(m);
							}
						} else {
							Util.toast(baseActivity, (String) response.getData());
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Unlike the submit handler, a parse failure here also shows
						// response_finish.
						Util.toast(baseActivity, R.string.response_finish);
					}
					break;
				case CustomAsyncTask.FAILURE:
					Util.toast(baseActivity, (String)msg.obj);
					break;
				}
			}
		});
		// Content carries the address, with Type "2" and SmsType "bindemail", paired with the keys
		// by position.
		mAsyncTask.execute("https://api.v2.store.example/app/sendcode", Util.generateParams(new String[]{"method", "CusNo", "Content", "Type", "SmsType"}
				, "jdm.app.sendcode", ConfigureManager.getInstance().getCusNo(), email.getText().toString(), "2", "bindemail"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);
		email = (EditText) findViewById(R.id.email);
		code = (EditText) findViewById(R.id.code);
		
		codeCounter = (TextView) findViewById(R.id.codeCounter);
		codeCounterView = findViewById(R.id.codeCounterView);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnGetCode.setOnClickListener(this);
		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

}
