/*
 * Settings screen whose rows each start a one-off action: checking for updates, sharing or
 * recommending the app, opening help, dialing the service number or clearing the local cache.
 * onCreate wires every row to onClick, which dispatches on the view id. onStart refreshes the
 * cache-size label each time the screen becomes visible.
 */
package com.zenrarix.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;

import com.zenrarix.app.R;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.Util;

public class SettingsActivity extends BaseActivity {

    private View btnCheckUpdate;
    private View btnRecmdWechatFriends;
    private View btnRecmdWeibo;
    private View btnRecmdWechatCircle;
    private View btnHelpCenter;
    private View btnServicePhone;
    private View btnClearLocalCache;
    private TextView cacheSize;
    /**
     * Filled with share type 1 and the promotional text by setShareValues. The friend-share case
     * in onClick builds its own local ShareParams instead.
     */
    ShareParams shareParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        btnRecmdWechatFriends = findViewById(R.id.btnRecmdWechatFriends);
        btnRecmdWechatFriends.setOnClickListener(this);

        btnRecmdWeibo = findViewById(R.id.btnRecmdWeibo);
        btnRecmdWeibo.setOnClickListener(this);

        btnRecmdWechatCircle = findViewById(R.id.btnRecmdWechatCircle);
        btnRecmdWechatCircle.setOnClickListener(this);

        btnCheckUpdate = findViewById(R.id.btnCheckUpdate);
        btnCheckUpdate.setOnClickListener(this);

        btnHelpCenter = findViewById(R.id.btnHelpCenter);
        btnHelpCenter.setOnClickListener(this);

        btnServicePhone = findViewById(R.id.btnServicePhone);
        btnServicePhone.setOnClickListener(this);

        btnClearLocalCache = findViewById(R.id.btnClearLocalCache);
        btnClearLocalCache.setOnClickListener(this);

        cacheSize = (TextView) findViewById(R.id.cacheSize);

        setShareValues();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recomputed on every start, so returning from another screen shows the current size,
        // followed by M.
        cacheSize.setText(Util.getAppCacheSize(this) + "M");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCheckUpdate:
                Util.checkUpdate(baseActivity, true);
                break;
            case R.id.btnRecmdWechatFriends:
                // This local variable shadows the field. The share goes to the Wechat platform
                // with a null callback, so no outcome is reported back here.
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle("新用户下单立减10元-示例商城");
                shareParams.setText("示例传媒（集团）旗下网上购物商城，正品行货，支持货到付款！");
                shareParams.setShareType(3);
                shareParams.setUrl("https://act.shop.example");
                JShareInterface.share(Wechat.Name, shareParams, null);
                break;
            case R.id.btnRecmdWeibo:
                Util.openUrl(baseActivity, "https://weibo.com/exampleshop");
                break;
            case R.id.btnRecmdWechatCircle:
                Util.openUrl(baseActivity, "https://m.shop.example/app/wechat");
                break;
            case R.id.btnHelpCenter:
                Util.openUrl(baseActivity, "https://m.shop.example/app/help");
                break;
            case R.id.btnServicePhone:
                // ACTION_DIAL only opens the dialer with the app_service_phone number filled in;
                // the user still places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.app_service_phone))));
                break;
            case R.id.btnClearLocalCache:
                // After clearing, the size is measured again rather than set to zero, and the
                // pop_ads_id preference is overwritten with an empty string.
                Util.clearAppCache(this);
                cacheSize.setText(Util.getAppCacheSize(this) + "M");

                ConfigureManager.setPrefConf(baseActivity, "pop_ads_id", "");

                break;
            default:break;
        }
    }

    private void setShareValues() {
        shareParams = new ShareParams();
        shareParams.setShareType(1);
        shareParams.setText("示例商城-示例传媒（集团）旗下网上购物商城，正品行货，支持货到付款！");
    }

    @Override
    protected String getPageName() {
        return "设置";
    }
}
