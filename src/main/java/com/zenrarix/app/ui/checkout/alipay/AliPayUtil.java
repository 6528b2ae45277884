/*
 * Starts an Alipay payment in two steps: a request for the order's pay parameters, then, on a
 * background thread, the SDK pay call. The SDK's result string goes to resultHandler with what set
 * to SDK_PAY_FLAG.
 */
package com.zenrarix.app.ui.checkout.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.zenrarix.app.tool.CustomAsyncTask;

import org.json.JSONObject;

/**
 * 支付宝支付：按订单号向服务器取支付参数(金额和说明由服务器按订单给出)，调起支付宝，
 * 结果以 what=1、obj=结果字符串 发给 resultHandler
 */
public class AliPayUtil {
    public static final int SDK_PAY_FLAG = 1;

    /**
     * subject, body and amount are only logged; the order number alone decides what the server
     * returns to pay.
     */
    public static void pay(final Activity activity, String subject, String body, String amount, String outTradeNo,
                           final Handler resultHandler) {
        Log.d("AliPayUtil", subject + " " + body + " " + amount + " " + outTradeNo);
        new CustomAsyncTask(1000, activity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A failed request returns here, and resultHandler receives no message in that
                // case.
                if (msg.what != 1000) {
                    return;
                }
                try {
                    final String payParam = new JSONObject((String) msg.obj).getJSONObject("Data").getString("PayParam");
                    // PayTask.pay blocks until the user finishes in Alipay, so it runs off the
                    // main thread and reports back through the handler.
                    new Thread() {
                        @Override
                        public void run() {
                            Message result = Message.obtain();
                            result.what = SDK_PAY_FLAG;
                            result.obj = new PayTask(activity).pay(payParam, true);
                            resultHandler.sendMessage(result);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute("https://webapi.v1.shop.example/Order/OrderPay?PayMode=ALI&OrderNo=" + outTradeNo, null);
    }
}
