package com.zenrarix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.UserInfo;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;

import java.util.List;

/**
 * 登录：用户名和密码登录后保存用户，下次启动时自动登录
 * 
 */
public class LoginActivity extends BaseActivity {
	private EditText username;
	private EditText password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnRegister).setOnClickListener(this);
		findViewById(R.id.btnFindPassword).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			login();
			break;
		case R.id.btnRegister:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btnFindPassword:
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;
		}
	}

	private void login() {
		final String name = username.getText().toString().trim();
		final String pwd = password.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Util.toast(baseActivity, "请输入用户名");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			Util.toast(baseActivity, "请输入密码");
			return;
		}
		RoleDialog.show(this, R.string.loading, false);
		new CustomAsyncTask(1001, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				RoleDialog.dismissDialog();
				if (msg.what != 1001) {
					Util.toast(baseActivity, (String) msg.obj);
					return;
				}
				Response<Object> res = Util.gson.fromJson((String) msg.obj, new TypeToken<Response<Object>>() {
				}.getType());
				if (!"success".equals(res.getResult())) {
					Util.toast(baseActivity, String.valueOf(res.getData()));
					return;
				}
				if (Util.isEmpty(res.getData())) {
					Util.toast(baseActivity, R.string.response_null);
					return;
				}
				Response<List<UserInfo>> sr = Util.gson.fromJson((String) msg.obj,
						new TypeToken<Response<List<UserInfo>>>() {
						}.getType());
				UserInfo userInfo = sr.getData().get(0);
				userInfo.setUsername(name);
				userInfo.setPassword(pwd);
				ConfigureManager.getInstance().setUserInfo(baseActivity, userInfo);
				finish();
			}
		}).execute("https://api.v2.mall.example/app/login",
				Util.generateParams(new String[] { "method", "UserName", "Pwd", "Token" }, "jdm.app.login", name,
						pwd, ConfigureManager.getDeviceToken(this)));
	}
}
