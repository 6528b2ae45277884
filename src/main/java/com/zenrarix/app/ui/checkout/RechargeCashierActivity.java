/*
 * Runs the checkout screen for a recharge order. It shows the payable amount and lets the user
 * pick Alipay or WeChat Pay, reporting each change of choice to the server. On payment it requests
 * payment parameters and hands them to the chosen SDK. Alipay returns its result from a worker
 * thread to alipayHandler, while the WeChat result arrives as a broadcast that
 * WechatPayResultReceiver forwards to wechatpayHandler. The pay button is disabled on press and
 * re-enabled through enablePayButton on each failure path, or when the user declines to give up.
 * onClick sets payWay before pay() runs, and the response handler fills payParam before the Alipay
 * thread reads it.
 */
package com.zenrarix.app.ui.checkout;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.RechargeOrder;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.v2.wxpay.WXPayReq;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.checkout.alipay.AliPayUtil;
import com.zenrarix.app.ui.checkout.alipay.PayResult;
import com.zenrarix.app.ui.widget.PayTypeItem;
import com.zenrarix.app.ui.widget.VerifyDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class RechargeCashierActivity extends BaseActivity {
    /**
     * Read from the intent extra "data" in onCreate with no null check, so the starting intent
     * must carry a RechargeOrder; its amount, tran modes and RCGNo drive the whole screen.
     */
    private RechargeOrder data;
    private VerifyDialog verifyDialog;
    private boolean isNeedVerify = false;
    private TextView payable;
    private PayTypeItem aliPay;
    private PayTypeItem wechatPay;
    private PayTypeItem offlinePay;
    private Button btnPayNow;
    /**
     * The message code the receiver sets and wechatpayHandler checks; the two must agree or
     * results are dropped silently.
     */
    private static final int WECHAT_PAY = 0;
    private WechatPayResultReceiver receiver;
    private static String aliPaySubject = "示例商城充值订单快捷支付A";
    private static String aliPaybody = "示例商城充值订单快捷支付A";
    private static String wechatPaySubject = "示例商城充值订单微信支付A";
    private static String wechatPaybody = "示例商城充值订单微信支付A";
    /**
     * Either "ALI" or "WX", set in onClick just before pay(); the response handler branches on it,
     * while the mode sent to the server for WeChat is "WXV2".
     */
    private String payWay;
    /**
     * Written on the main thread by the response handler and read later by the Alipay worker
     * thread, which is why it is a field; if a response lacks PayParam, the previous value stays.
     */
    private String payParam = null;

    /**
     * The no-arg Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the toasts and dialogs below run on the UI thread even though the result comes
     * from a worker thread.
     */
    private Handler alipayHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case AliPayUtil.SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((String) msg.obj);

                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                // Only status "9000" closes the screen; "8000" gets its own toast but still falls
                // through to the give-up dialog, like any other status.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Util.toast(baseActivity, "支付成功");
                    finish();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Util.toast(baseActivity, "支付结果确认中");
                    } else {
                        Util.toast(baseActivity, "支付失败");
                    }

                    // Non-cancelable, so the user must choose: No re-enables the pay button for a
                    // retry, and Yes closes the screen.
                    new AlertDialog.Builder(baseActivity).setTitle(R.string.msgTip)
                            .setCancelable(false).
                            setMessage(R.string.giveUpPayConfirm)
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    enablePayButton();
                                }
                            })
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            })
                            .show();
                }
            }
            }
        }
    };
    Handler wechatpayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 is 1 only when the broadcast carried result=true; success closes the screen
            // without a toast, and any other value shows the same give-up dialog as the Alipay
            // path.
            if (msg.what == WECHAT_PAY) {
                if (msg.arg1 == 1) {//success
                    finish();
                } else {
                    new AlertDialog.Builder(baseActivity).setTitle(R.string.msgTip)
                            .setCancelable(false).
                            setMessage(R.string.giveUpPayConfirm)
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    enablePayButton();
                                }
                            })
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            })
                            .show();
                }
            }
        }

    };
    private IWXAPI api;
    private IWXAPI apiV2;

    public void regToWx() {

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Creates and registers a fresh IWXAPI on each call; pay() calls it right before sendReq, so
     * apiV2 is never null at that point.
     */
    public void regToWxV2() {

        apiV2 = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_V2", true);

        apiV2.registerApp("YOUR_WECHAT_APP_ID_V2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        data = (RechargeOrder) getIntent().getSerializableExtra("data");
        payable = (TextView) findViewById(R.id.payable);
        payable.setText(data.getAmount());
        aliPay = (PayTypeItem) findViewById(R.id.aliPay);
        aliPay.setOnClickListener(this);
        wechatPay = (PayTypeItem) findViewById(R.id.wechatPay);
        wechatPay.setOnClickListener(this);
        offlinePay = (PayTypeItem) findViewById(R.id.offlinePay);
        offlinePay.setOnClickListener(this);
        // The offline option is hidden unconditionally, leaving only the two online choices
        // selectable.
        offlinePay.setVisibility(View.GONE);
        btnPayNow = (Button) findViewById(R.id.btnPayNow);
        btnPayNow.setOnClickListener(this);
        // Preselection is a substring match of tranMode against each PayType desc, and Alipay wins
        // if both match. If neither matches, nothing is checked and pressing pay only shows the
        // choose-a-method toast.
        if (data.getTranMode().contains(PayType.aliPay.desc)) {
            aliPay.setChecked(true);
        } else if (data.getTranMode().contains(PayType.wechatPay.desc)) {
            wechatPay.setChecked(true);
        }
        // Registered here and unregistered in onDestroy, so the two calls must stay paired. On
        // Android 13 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        receiver = new WechatPayResultReceiver();
        IntentFilter intentFilter = new IntentFilter("com.zenrarix.app.ui.checkout.CashierActivity.wechat_pay");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aliPay: {
                // Tapping the option already selected returns early, so the server is not told the
                // same mode twice.
                if (aliPay.isChecked()) {
                    return;
                }
                aliPay.setChecked(true);
                wechatPay.setChecked(false);
                // The checkboxes switch first; the server reply to changePayMode only produces
                // toasts and never reverts the selection.
                changePayMode(PayType.aliPay.desc);
                break;

            }
            case R.id.wechatPay: {
                if (wechatPay.isChecked()) {
                    return;
                }
                aliPay.setChecked(false);
                wechatPay.setChecked(true);
                changePayMode(PayType.wechatPay.desc);
                break;
            }

            case R.id.btnPayNow: {
                if (aliPay.isChecked()) {
                    payWay = "ALI";
                } else if (wechatPay.isChecked()) {
                    payWay = "WX";
                }

                // Removing the listener blocks double submission; every failure path must call
                // enablePayButton or the button stays dead.
                btnPayNow.setBackgroundColor(getResources().getColor(R.color.color_gray));
                btnPayNow.setOnClickListener(null);

                if (aliPay.isChecked()) {
                    pay("ALI", data.getRCGNo());
                } else if (wechatPay.isChecked()) {
                    pay("WXV2", data.getRCGNo());
                } else {
                    // No method is selected here, so the button is restored at once instead of
                    // waiting for a server reply.
                    RoleDialog.dismissDialog();
                    enablePayButton();
                    Util.toast(baseActivity, "请先选择支付方式！");
                }
                break;

            }

        }

    }

    /**
     * 支付按钮恢复原色并重新接受点击
     */
    private void enablePayButton() {
        btnPayNow.setBackgroundColor(getResources().getColor(R.color.BasicStyleColor));
        btnPayNow.setOnClickListener(this);
    }

    /**
     * 请求支付参数并发起支付
     */
    public void pay(String payMode, String orderNo) {
        final HashMap<String, Object> map = new HashMap<String, Object>();

        // CustomAsyncTask reports through this handler, with 1000 on success and
        // CustomAsyncTask.FAILURE otherwise.
        new CustomAsyncTask(1000, baseActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 1000:
                        try {
                            String jsonstr = String.valueOf(msg.obj);

                            // The expected shape is {"Data": {"PayParam": "..."}}; a missing Data
                            // object throws JSONException, which the catch below turns into a
                            // toast plus a re-enabled button.
                            JSONObject obj = new JSONObject(jsonstr);
                            JSONObject data1 = obj.getJSONObject("Data");
                            if (data1.has("PayParam")) {
                                payParam = data1.getString("PayParam");
                            }


                            if (payWay.equals("ALI")) // 支付宝支付
                            {
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // PayTask.pay blocks until the Alipay flow ends, so it
                                        // runs on its own thread and hands the raw result string
                                        // back by message instead of touching the UI.
                                        PayTask alipay = new PayTask(baseActivity);
                                        String result = alipay.pay(payParam, true);
                                        Message msg = new Message();
                                        msg.what = AliPayUtil.SDK_PAY_FLAG;
                                        msg.obj = result;
                                        alipayHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if (payWay.equals("WX")) // 微信支付
                            {
                                Gson gson = new Gson();
                                // For WeChat, PayParam is itself a JSON string of order fields,
                                // copied one by one into PayReq; the timestamp is turned into a
                                // String because PayReq takes its fields as strings.
                                WXPayReq orderInfo = gson.fromJson(payParam,
                                        WXPayReq.class);

                                PayReq req = new PayReq();
                                req.appId = orderInfo.getAppid();
                                req.partnerId = orderInfo.getPartnerid();
                                req.prepayId = orderInfo.getPrepayid();
                                req.nonceStr = orderInfo.getNoncestr();
                                req.timeStamp = String.valueOf(orderInfo.getTimestamp());
                                req.packageValue = orderInfo.getPackageX();
                                req.sign = orderInfo.getSign();

                                regToWxV2();
                                // sendReq only opens WeChat; the outcome comes back later as a
                                // broadcast caught by WechatPayResultReceiver.
                                apiV2.sendReq(req);
                            }

                            // The dialog is dismissed once the request is handed to an SDK, but
                            // the button stays disabled until a result handler decides.
                            RoleDialog.dismissDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                            RoleDialog.dismissDialog();
                            enablePayButton();
                            Util.toast(baseActivity, R.string.response_finish);
                        }


                        break;
                    // msg.obj here is a message text that is shown to the user as is.
                    case CustomAsyncTask.FAILURE:
                        String response = String.valueOf(msg.obj);
                        RoleDialog.dismissDialog();
                        enablePayButton();
                        Util.toast(baseActivity, response);
                        break;
                }
            }
        }).execute("https://webapi.v1.shop.example/Order/OrderPay?PayMode=" + payMode + "&OrderNo=" + orderNo, null);
    }

    /**
     * 改变支付方式
     */
    private void changePayMode(String payMode) {
        // The request carries the method name, the customer number from ConfigureManager, the
        // order's RCGNo as BillNo, and the PayType desc as the new mode.
        HashMap<String, Object> params = Util.generateParams(new String[]{"method", "CusNo", "BillNo", "PayMode"}, "jdm.app.uc.order.paymode", ConfigureManager.getInstance().getCusNo(), data.getRCGNo(), payMode);
        new CustomAsyncTask(1001, this, new Handler() {

            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001: {
                        try {
                            String response = (String) msg.obj;
                            Response obj = (Response) Util.gson.fromJson(response, new TypeToken<Response>() {
                            }.getType());
                            // A success reply with empty Data toasts response_null. Any other
                            // result shows Data as the message, and a non-String Data throws
                            // ClassCastException, caught below as response_finish.
                            if ("success".equals(obj.getResult())) {
                                if (Util.isEmpty(obj.getData())) {
                                    Util.toast(baseActivity, R.string.response_null);
                                }
                            } else {
                                Util.toast(baseActivity, (String) obj.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.toast(baseActivity, R.string.response_finish);
                        }
                        break;
                    }
                    // The last case, so its missing break has no fall-through effect.
                    case CustomAsyncTask.FAILURE: {
                        Util.toast(baseActivity, (String) msg.obj);
                    }
                }
            }
        }).execute("https://api.v2.shop.example/app/paymode", params);
    }

    /**
     * An inner class, so it can reach wechatpayHandler; it checks the action again, and a missing
     * "result" extra counts as failure.
     */
    class WechatPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zenrarix.app.ui.checkout.CashierActivity.wechat_pay"
                    .equals(intent.getAction())) {
                boolean result = intent.getBooleanExtra(
                        "result", false);
                Message message = wechatpayHandler.obtainMessage();
                message.what = WECHAT_PAY;
                if (result) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 0;
                }
                wechatpayHandler.sendMessage(message);
            }

        }

    }


}
