/*
 * Lets a user set a new password once a phone number and a verification code have been passed in
 * the launching Intent. onCreate rejects a launch that lacks either extra before it builds the
 * layout, so the view fields are set only when both are present. Tapping the reset button runs
 * resetPwd. It checks the two password fields locally, shows a loading dialog and sends the
 * request through CustomAsyncTask. The anonymous Handler then dismisses the dialog and either
 * finishes the screen on success or shows the server's error text or a fallback message.
 */
package com.zenrarix.app.ui;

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
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;

public class ResetPasswordActivity extends BaseActivity {

    private String phoneStr;
    private String codeStr;
    private EditText password;
    private EditText passwordConfirm;
    private Button btnReset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read once here and kept for the request that resetPwd builds.
        phoneStr = getIntent().getStringExtra("phone");
        codeStr = getIntent().getStringExtra("code");
        // Returning right after finish() skips setContentView, so a launch with an empty or absent
        // phone or code never reaches the view lookups below.
        if (TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(codeStr)) {
            Util.toast(baseActivity, "参数错误");
            finish();
            return;
        }

        setContentView(R.layout.activity_reset_password);

        password = (EditText) findViewById(R.id.password);
        passwordConfirm = (EditText) findViewById(R.id.passwordConfirm);

        btnReset = (Button) findViewById(R.id.btnReset);
        // Passing this sends clicks to onClick below, which dispatches on the view id.
        btnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReset:
                resetPwd();
                break;
            default:
                break;
        }
    }

    private void resetPwd() {
        String pwd = password.getText().toString();
        // Blankness is tested on the trimmed text but length on the raw text: five characters are
        // rejected and six pass.
        if (TextUtils.isEmpty(pwd.trim()) || pwd.length() < 6) {
            Util.toast(baseActivity, "请输入长度超过6位的密码");
            return;
        }

        String pwdAgain = passwordConfirm.getText().toString();
        if (TextUtils.isEmpty(pwdAgain)) {
            Util.toast(baseActivity, "请再次输入您的密码");
            return;
        }

        // The confirmation must match exactly, including any spaces around the text.
        if (!pwd.equals(pwdAgain)) {
            Util.toast(baseActivity, "两次输入的密码不一致");
            return;
        }

        RoleDialog.show(this, getString(R.string.loading), false);
        // The 1001 given here comes back as message.what, so only case 1001 below handles this
        // request's reply.
        new CustomAsyncTask(1001, this, new Handler(){
            @Override
            public void handleMessage(Message message){
                super.handleMessage(message);
                // The dialog is dismissed before the switch, so it closes on success, server
                // error, failure message and parse exception alike.
                RoleDialog.dismissDialog();

                switch (message.what){
                    case 1001:
                        try {
                            String respStr = (String) message.obj;

                            Response resp = Util.gson.fromJson(respStr, new TypeToken<Response>(){}.getType());
                            if("success".equals(resp.getResult())){
                                if(Util.isEmpty(resp.getData())){
                                    Util.toast(baseActivity, R.string.response_null);
                                    return;
                                }

                                // This second parse with Response<String> gives data as a string;
                                // the first, raw parse only checked the result and whether data
                                // was empty.
                                resp = Util.gson.fromJson(respStr, new TypeToken<Response<String>>(){}.getType());
                                String user = (String) resp.getData();
                                Util.toast(baseActivity, user);
                                finish();
                                return;
                            } else {
                                // A non-success reply carries its error text in data; if data is
                                // not a string, the cast throws and the catch shows the generic
                                // message.
                                Util.toast(baseActivity, (String) resp.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.toast(baseActivity, R.string.server_not_response);
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) message.obj);
                        break;
                    default:break;
                }
            }
        }).execute("https://api.v2.shop.example/app", Util.generateParams(
                new String[]{"method", "Step", "Type", "Username", "Content", "CheckCode", "Pwd"},
                "jhcd.app.findpwd", "2", "0", phoneStr, phoneStr, codeStr, pwd
        ));
    }

}
