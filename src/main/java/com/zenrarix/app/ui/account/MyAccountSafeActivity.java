/*
 * Shows the account security screen: nickname, login password, phone and email binding, and a link
 * to a web page. On every onStart it first draws the bound state from the cached user info, then
 * fetches fresh user data, saves it to ConfigureManager while keeping the cached username and
 * password, and draws again. A bound phone or email row gets a tick and the stored value, and
 * loses its click listener, so it no longer opens its binding screen.
 */
package com.zenrarix.app.ui.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.UserInfo;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;

import java.util.List;

public class MyAccountSafeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_safe);

        nickname = (TextView) findViewById(R.id.nickname);
        nickname.setText(ConfigureManager.getInstance().getUserInfo().getNickName());

        btnLoginPassword = findViewById(R.id.btnLoginPassword);
        // This activity's onClick below receives the row clicks.
        btnLoginPassword.setOnClickListener(this);
        loginPasswordLabel = (TextView) findViewById(R.id.loginPasswordLabel);
        loginPasswordText = (TextView) findViewById(R.id.loginPasswordText);

        btnBundPhone = findViewById(R.id.btnBundPhone);
        btnBundPhone.setOnClickListener(this);
        bundPhoneLabel = (TextView) findViewById(R.id.bundPhoneLabel);
        bundPhoneText = (TextView) findViewById(R.id.bundPhoneText);

        btnBundEmail = findViewById(R.id.btnBundEmail);
        btnBundEmail.setOnClickListener(this);
        bundEmailLabel = (TextView) findViewById(R.id.bundEmailLabel);
        bundEmailText = (TextView) findViewById(R.id.bundEmailText);

        btnSafeView = findViewById(R.id.btnSafeView);
        btnSafeView.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Drawing from the cache first shows the known bound state while the request is still
        // running.
        setDefault();

        pullUserData();
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case; any other value, null
     * included, leaves the row as it is. Nothing here resets a row that was already marked as
     * bound.
     */
    private void setDefault() {
        if (Boolean.parseBoolean(ConfigureManager.getInstance().getUserInfo().getBindTel())) {
            Drawable d = getResources().getDrawable(R.drawable.ic_tick);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // 24dp square first.
            d.setBounds(0,0, Util.dp2px(this, 24), Util.dp2px(this, 24));
            bundPhoneLabel.setCompoundDrawables(d, null, null, null);
            bundPhoneText.setText(ConfigureManager.getInstance().getUserInfo().getTel());

            // With the listener removed, tapping a bound phone row does nothing.
            btnBundPhone.setOnClickListener(null);
        }

        if (Boolean.parseBoolean(ConfigureManager.getInstance().getUserInfo().getBindEmail())) {
            Drawable d = getResources().getDrawable(R.drawable.ic_tick);
            d.setBounds(0,0, Util.dp2px(this, 24), Util.dp2px(this, 24));
            bundEmailLabel.setCompoundDrawables(d, null, null, null);
            bundEmailText.setText(ConfigureManager.getInstance().getUserInfo().getEmail());

            btnBundEmail.setOnClickListener(null);
        }
    }

    private void pullUserData() {
        RoleDialog.show(this, getString(R.string.loading), false);
        CustomAsyncTask customAsyncTask = new CustomAsyncTask(1001, this, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                RoleDialog.dismissDialog();

                switch (msg.what) {
                    case 1001:
                        String s = (String) msg.obj;

                        Response response = Util.gson.fromJson(s, new TypeToken<Response>(){}.getType());

                        if ("success".equals(response.getResult())) {
                            if (Util.isEmpty(response.getData())) {
                                Util.toast(baseActivity, R.string.response_null);
                            } else {
                                // The second parse yields typed UserInfo objects, and only the
                                // first element is used.
                                response = Util.gson.fromJson(s, new TypeToken<Response<List<UserInfo>>>(){}.getType());
                                UserInfo userInfo = ((List<UserInfo>) response.getData()).get(0);
                                // The server reply replaces the cached user, so the cached
                                // username and password are copied onto it first. With no cached
                                // user, nothing is saved, but setDefault still runs.
                                if (ConfigureManager.getInstance().getUserInfo() != null) {
                                    userInfo.setUsername(ConfigureManager.getInstance().getUserInfo().getUsername());
                                    userInfo.setPassword(ConfigureManager.getInstance().getUserInfo().getPassword());
                                    ConfigureManager.getInstance().setUserInfo(baseActivity, userInfo);
                                }
                                setDefault();
                            }
                        } else {
                            Util.toast(baseActivity, (String) response.getData());
                        }

                        break;
                    case CustomAsyncTask.FAILURE:
                        String message = (String) msg.obj;
                        Util.toast(baseActivity, message);
                        break;
                }
            }
        });

        customAsyncTask.execute("https://api.mall.example/app/ucbase",
                Util.generateParams(new String[]{"method", "CusNo"},
                        "jdm.app.uc.base",
                        ConfigureManager.getInstance().getCusNo()));
    }

    /**
     * The phone and email cases are only reached while those rows are unbound, because setDefault
     * removes their listeners once they are bound.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLoginPassword:
                startActivity(new Intent(baseActivity, PasswordModifyActivity.class));
                break;
            case R.id.btnBundPhone:
                startActivity(new Intent(baseActivity, BindPhoneActivity.class));
                break;
            case R.id.btnBundEmail:
                startActivity(new Intent(baseActivity, BindEmailActivity.class));
                break;
            case R.id.btnSafeView:
                // Opens a web page through Util.openUrl instead of an in-app screen.
                Util.openUrl(baseActivity, "https://m.mall.example/app/safe");
                break;
        }
    }

    private TextView nickname;
    private View btnLoginPassword;
    private TextView loginPasswordLabel;
    private TextView loginPasswordText;
    private View btnBundPhone;
    private TextView bundPhoneLabel;
    private TextView bundPhoneText;
    private View btnBundEmail;
    private TextView bundEmailLabel;
    private TextView bundEmailText;
    private View btnSafeView;
}
