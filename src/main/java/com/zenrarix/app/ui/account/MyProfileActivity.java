/*
 * Shows the stored user's avatar, nickname, username and level, and opens the nickname and
 * account-security screens from two buttons. Views are found once in onCreate, filled in onStart,
 * and clicks are routed through the activity's own onClick.
 */
package com.zenrarix.app.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.UserInfo;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.ui.BaseActivity;

/**
 * 个人资料：头像、昵称、用户名、等级，进入修改昵称和账户安全
 */
public class MyProfileActivity extends BaseActivity {
    private SimpleDraweeView userAvatar;
    private TextView nickname;
    private TextView username;
    private TextView userlevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        userAvatar = (SimpleDraweeView) findViewById(R.id.userAvatar);
        nickname = (TextView) findViewById(R.id.nickname);
        username = (TextView) findViewById(R.id.username);
        userlevel = (TextView) findViewById(R.id.userlevel);
        findViewById(R.id.btnNickname).setOnClickListener(this);
        findViewById(R.id.btnAccountSafe).setOnClickListener(this);
    }

    /**
     * Redrawn on every start, so a nickname changed on the next screen shows on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        UserInfo user = ConfigureManager.getInstance().getUserInfo();
        // With no stored user there is nothing to show, so the screen closes, and the return keeps
        // the setters below from running on null.
        if (user == null) {
            finish();
            return;
        }
        // An empty avatar address skips setImageURI, leaving the view's current image in place.
        if (!TextUtils.isEmpty(user.getCuspic())) {
            userAvatar.setImageURI(Uri.parse(user.getCuspic()));
        }
        nickname.setText(user.getNickName());
        username.setText(user.getUsername());
        userlevel.setText(user.getLevel());
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in onCreate send clicks here, and any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.btnNickname:
                startActivity(new Intent(this, MyNicknameActivity.class));
                break;
            case R.id.btnAccountSafe:
                startActivity(new Intent(this, MyAccountSafeActivity.class));
                break;
        }
    }
}
