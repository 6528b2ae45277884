/*
 * Lets the user edit their nickname, with the field prefilled from the cached user info. On
 * confirm the text is checked for length and sent to the server with the customer number. On a
 * success reply that carries a message, the cached user takes the new nickname and the screen
 * closes.
 */
package com.zenrarix.app.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class MyNicknameActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_nickname);

        btnYes = (TextView) findViewById(R.id.btnYes);
        btnYes.setOnClickListener(this);
        nickname = (EditText) findViewById(R.id.nickname);

        nickname.setText(ConfigureManager.getInstance().getUserInfo().getNickName());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                saveNickname();
                break;
        }
    }

    private void saveNickname() {
        String sNickname = nickname.getText().toString();
        // Length is counted in bytes of the platform default charset, UTF-8 on Android, not in
        // characters: "abc" is 3 bytes and is rejected, "abcd" passes, and two CJK characters make
        // 6 bytes and pass. Text made only of spaces is rejected, and leading or trailing spaces
        // still count toward the length.
        if (TextUtils.isEmpty(sNickname.trim()) || sNickname.getBytes().length < 4 || sNickname.getBytes().length > 20) {
            Util.toast(baseActivity, "请输入4-20个字符的昵称");
            return;
        }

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
                                // The screen closes only on a success that carries a message;
                                // the cached user takes the new nickname.
                                UserInfo user = ConfigureManager.getInstance().getUserInfo();
                                // sNickname is read inside the Handler, so it must stay
                                // effectively final.
                                user.setNickName(sNickname);
                                ConfigureManager.getInstance().setUserInfo(baseActivity, user);
                                Util.toast(baseActivity, (String) response.getData());
                                finish();
                            }
                        } else {
                            // On a non-success result the server's message is shown and the screen
                            // stays open for another try.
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

        // The untrimmed text is sent, the same value that was length-checked.
        customAsyncTask.execute("https://api.mall.example/app/ucinfoset",
                Util.generateParams(new String[]{"method", "CusNo", "Nickname"},
                        "jdm.app.uc.info.set",
                        ConfigureManager.getInstance().getCusNo(), sNickname));
    }

    private EditText nickname;
    private TextView btnYes;
}
