/*
 * Changes the login password. onClick checks the three fields in order and stops with a toast at
 * the first failure. It then posts the old and new passwords with the customer number. On a
 * "success" result it stores the new password in the saved user info and closes. A loading dialog
 * is shown before the request and dismissed first thing in the handler, whatever the outcome.
 */
package com.zenrarix.app.ui.account;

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
import com.zenrarix.app.ui.BaseActivity;

/**
 * 修改登录密码：原密码由服务器校验，新密码的规则与找回密码相同
 */
public class PasswordModifyActivity extends BaseActivity {
    private EditText oldPassword;
    private EditText password;
    private EditText passwordConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_modify);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        password = (EditText) findViewById(R.id.password);
        passwordConfirm = (EditText) findViewById(R.id.passwordConfirm);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.btnSubmit) {
            return;
        }
        String oldPwd = oldPassword.getText().toString();
        // The old password is only checked for emptiness here, and whether it matches is left to
        // the server.
        if (TextUtils.isEmpty(oldPwd)) {
            Util.toast(baseActivity, "请输入原密码");
            return;
        }
        final String pwd = password.getText().toString();
        // Rejects a password that is blank after trimming or shorter than 6 characters: "12345"
        // fails and "123456" passes, while six spaces pass the length test but fail the trim test.
        if (TextUtils.isEmpty(pwd.trim()) || pwd.length() < 6) {
            Util.toast(baseActivity, "请输入长度超过6位的密码");
            return;
        }
        String pwdAgain = passwordConfirm.getText().toString();
        if (TextUtils.isEmpty(pwdAgain)) {
            Util.toast(baseActivity, "请再次输入您的密码");
            return;
        }
        // Compared exactly, without trimming, so a trailing space in one field makes the two
        // differ.
        if (!pwd.equals(pwdAgain)) {
            Util.toast(baseActivity, "两次输入的密码不一致");
            return;
        }
        RoleDialog.show(this, R.string.loading, false);
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message message) {
                RoleDialog.dismissDialog();
                // Any message whose what is not the 1001 given to the task carries an error text
                // in obj, which is shown as is.
                if (message.what != 1001) {
                    Util.toast(baseActivity, (String) message.obj);
                    return;
                }
                Response<String> resp = Util.gson.fromJson((String) message.obj, new TypeToken<Response<String>>() {
                }.getType());
                // The data text is shown whether or not the change succeeded, and only the result
                // value "success" updates the stored password.
                Util.toast(baseActivity, resp.getData());
                if ("success".equals(resp.getResult())) {
                    // the saved password is what the next start logs in with
                    UserInfo user = ConfigureManager.getInstance().getUserInfo();
                    // pwd is final so this callback uses the value that was typed when the form
                    // was submitted.
                    user.setPassword(pwd);
                    ConfigureManager.getInstance().setUserInfo(baseActivity, user);
                    finish();
                }
            }
        }).execute("https://api.mall.example/app/ucpwdset", Util.generateParams(
                new String[]{"method", "CusNo", "OldPwd", "Pwd"},
                "jdm.app.uc.pwd.set", ConfigureManager.getInstance().getCusNo(), oldPwd, pwd));
    }
}
