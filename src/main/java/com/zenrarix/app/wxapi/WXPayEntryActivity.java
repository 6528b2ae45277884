/*
 * Receives WeChat payment results. Both onCreate and onNewIntent hand the incoming intent to the
 * SDK's handleIntent, which calls back onReq or onResp. onResp shows a success or failure message,
 * and after two seconds it broadcasts a boolean "result" within this package and finishes the
 * activity.
 */
package com.zenrarix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "com.zenrarix.app.wxapi.WXPayEntryActivity";

    private IWXAPI api;

    private TextView payResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // If the SDK calls onResp during this call, payResult is not yet assigned, so onResp looks
        // up the view itself.
        api.handleIntent(getIntent(), this);

        payResult = (TextView) findViewById(R.id.payResult);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls return this newest intent
        // instead of the launch one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        final Intent broadcast = new Intent("com.zenrarix.app.ui.checkout.CashierActivity.wechat_pay");
        // Restricting the broadcast to this package keeps it from reaching receivers in other
        // apps.
        broadcast.setPackage(getPackageName());
        // Only a pay response with ERR_OK counts as success, and any other type or error code,
        // cancel included, reports false.
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            ((TextView)findViewById(R.id.payResult)).setText(R.string.paySuccess);
            broadcast.putExtra("result", true);
        } else {
            ((TextView)findViewById(R.id.payResult)).setText(R.string.payFailiure);
            broadcast.putExtra("result", false);
        }

        // The Handler is created on the main thread and uses its looper, and the 2000 ms delay
        // keeps the result text on screen before the broadcast and finish().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(broadcast);
                finish();
            }
        }, 2000);
    }
}
