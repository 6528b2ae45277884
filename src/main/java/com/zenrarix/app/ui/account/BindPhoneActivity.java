/*
 * Binds a phone number to the account whose CusNo comes from ConfigureManager, using two requests.
 * getCode sends the typed number to ask for a code. On a success reply with non-empty data, it
 * starts the mHandler countdown at 60, which shows the code field and submit button. bindPhone
 * then posts the number and the typed code and closes the screen on success. onCreate must bind
 * every view field before a click or a countdown message reads them.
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

public class BindPhoneActivity extends BaseActivity {

	private EditText phone;
	private EditText code;

	private TextView codeCounter;
	private View codeCounterView;
	private Button btnGetCode;
	private TextView btnSubmit;
	
	/**
	 * Each what 0 message with arg1 above 0 shows the counter, code field and submit button,
	 * prints the remaining seconds and posts arg1 minus one after 1000 ms, so 60, 59 and so on
	 * down to 1. At 0 the get-code button returns and the code field and submit are hidden again.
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
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id; only the two buttons given listeners in onCreate arrive here.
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
	 * 绑定手机号码
	 */
	private void bindPhone() {
		// Only an exactly empty string is rejected; the number's format is left to the server.
		if("".equals(phone.getText().toString())) {
			Util.toast(this, "请填写要绑定的手机号码");
			return;
		}
		if("".equals(code.getText().toString())) {
			Util.toast(this, "请填写收到的验证码");
			return;
		}
		RoleDialog.show(this, getString(R.string.loading), false);
		// msg.what 1001 matches the code given to the task and carries the JSON body; FAILURE
		// carries a text to show. Either way the loading dialog is dismissed first.
		CustomAsyncTask mAsyncTask = new CustomAsyncTask(1001, BindPhoneActivity.this, new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				RoleDialog.dismissDialog();
				switch (msg.what) {
				case 1001:
					String str = (String) msg.obj;
					// Unparseable or null JSON is reported as a failed operation.
					try {
						Response response = Util.gson.fromJson(str, new TypeToken<Response>(){}.getType());
						// The activity finishes only on success with non-empty data. Success with
						// empty data shows response_null, and any other result shows the server's
						// data as the message.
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
						Util.toast(baseActivity, R.string.response_finish);
					}
					break;
				case CustomAsyncTask.FAILURE:
					Util.toast(baseActivity, (String)msg.obj);
					break;
				}
			}
		});
		// Keys and values pair by position: BindType "1" here, where the email screen sends "2",
		// then the code and the number as Content.
		mAsyncTask.execute("https://api.v2.store.example/app/ucbind", Util.generateParams(new String[]{"method", "CusNo", "BindType", "CheckCode", "Content"}
				, "jdm.app.uc.bind", ConfigureManager.getInstance().getCusNo(), "1", code.getText().toString(), phone.getText().toString()));
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode() {
		if("".equals(phone.getText().toString())) {
			Util.toast(this, "请填写要绑定的手机号码");
			return;
		}
		RoleDialog.show(this, getString(R.string.loading), false);
		CustomAsyncTask mAsyncTask = new CustomAsyncTask(1001, BindPhoneActivity.this, new Handler() {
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
							if(Util.isEmpty(response.getData())) {
								Util.toast(baseActivity, R.string.response_null);
							} else {
								Util.toast(baseActivity, (String) response.getData());
								Message m = mHandler.obtainMessage();
								m.what = 0;
								// The countdown runs 60 seconds here and 120 on the email screen;
								// any positive start counts down to the same reset at 0.
								m.arg1 = 60;
								mHandler.sendMessage(m);
							}
						} else {
							Util.toast(baseActivity, (String) response.getData());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Util.toast(baseActivity, R.string.response_finish);
					}
					break;
				case CustomAsyncTask.FAILURE:
					Util.toast(baseActivity, (String)msg.obj);
					break;
				}
			}
		});
		// Content carries the number, with Type "1" and SmsType "bindtel", paired with the keys by
		// position.
		mAsyncTask.execute("https://api.v2.store.example/app/sendcode", Util.generateParams(new String[]{"method", "CusNo", "Content", "Type", "SmsType"}
				, "jdm.app.sendcode", ConfigureManager.getInstance().getCusNo(), phone.getText().toString(), "1", "bindtel"));
	}

	/**
	 * The listeners are set only after the views are found, so neither button can fire while a
	 * field is still null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		
		codeCounter = (TextView) findViewById(R.id.codeCounter);
		codeCounterView = findViewById(R.id.codeCounterView);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnGetCode.setOnClickListener(this);
		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

}
