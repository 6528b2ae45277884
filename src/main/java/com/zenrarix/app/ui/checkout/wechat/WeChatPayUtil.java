/*
 * Starts a WeChat payment. A request fetches the order's pay parameters, and their PayParam JSON
 * is copied field by field onto the SDK's PayReq. The request is sent after the app id is
 * registered. Only a refused send reaches handler, as an empty message with what 0; a failed
 * request or unreadable response ends without any message. subject, body and amount are only
 * logged.
 */
package com.zenrarix.app.ui.checkout.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrarix.app.bean.v2.wxpay.WXPayReq;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付：按订单号向服务器取支付参数(金额和说明由服务器按订单给出)，发给微信；
 * 结果由 WXPayEntryActivity 广播。微信未能调起时 what=0 发给 handler(可为空)
 */
public class WeChatPayUtil {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID_V2";

    public static void pay(final Context context, String subject, String body, String amount, String outTradeNo,
                           final Handler handler) {
        Log.d("WeChatPayUtil", subject + " " + body + " " + amount + " " + outTradeNo);
        new CustomAsyncTask(1000, context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A message whose what differs from the 1000 given to the task is a failed
                // request, and it ends here with nothing sent to handler.
                if (msg.what != 1000) {
                    return;
                }
                try {
                    String payParam = new JSONObject((String) msg.obj).getJSONObject("Data").getString("PayParam");
                    WXPayReq wxPayReq = Util.gson.fromJson(payParam, WXPayReq.class);
                    PayReq req = new PayReq();
                    req.appId = wxPayReq.getAppid();
                    req.partnerId = wxPayReq.getPartnerid();
                    req.prepayId = wxPayReq.getPrepayid();
                    req.nonceStr = wxPayReq.getNoncestr();
                    req.timeStamp = wxPayReq.getTimestamp();
                    req.packageValue = wxPayReq.getPackageX();
                    req.sign = wxPayReq.getSign();
                    // The SDK is created and registered with the APP_ID constant; the appid field
                    // from the server goes only into the request.
                    IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
                    api.registerApp(APP_ID);
                    // A false return from sendReq means WeChat was not opened. A true return only
                    // means the request was handed over, and the payment outcome arrives
                    // elsewhere.
                    if (!api.sendReq(req) && handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute("https://webapi.v1.shop.example/Order/OrderPay?PayMode=WXV2&OrderNo=" + outTradeNo, null);
    }
}
