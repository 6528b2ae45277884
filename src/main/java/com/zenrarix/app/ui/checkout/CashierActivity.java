/*
 * Runs the checkout screen for one submitted order passed in the "data" extra: it shows the amount
 * due, lets the user pick Alipay, WeChat Pay or cash on delivery, and starts the payment. On
 * creation it preselects a method from the order's allowed modes and asks the server whether the
 * order needs verification, which later decides whether pay actions go through a VerifyDialog
 * first. Paying asks the server for payment parameters, then hands them to the Alipay SDK on a
 * worker thread or to the WeChat SDK. Outcomes end in handlers that either post PaySuccessSignal
 * and finish the screen, or offer a retry. Choosing cash on delivery sends a pay-mode change and
 * opens the order detail screen on success.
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
import com.zenrarix.app.bean.OrderSubmitResult;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.v2.wxpay.WXPayReq;
import com.zenrarix.app.tool.ButtomMenuDialog;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.account.ProductOrderDetailActivity;
import com.zenrarix.app.ui.checkout.alipay.AliPayUtil;
import com.zenrarix.app.ui.checkout.alipay.PayResult;
import com.zenrarix.app.ui.widget.PayTypeItem;
import com.zenrarix.app.ui.widget.VerifyDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 *
 */
public class CashierActivity extends BaseActivity {

    /**
     * Set to the live activity in onCreate, so getInstanceOf returns the running cashier screen
     * once it exists.
     */
    private static CashierActivity cashierActivity; //instance of this activity

    public static CashierActivity getInstanceOf(){
        if(cashierActivity == null){
            cashierActivity = new CashierActivity();
        }
        return cashierActivity;
    }

    /**
     * Filled by the isNeedVerify request; it stays false until the reply arrives, or if the reply
     * cannot be parsed, and in that case pay actions skip the VerifyDialog.
     */
    private boolean isNeedVerify  = false;

    private WechatPayResultReceiver receiver;
    private static final int WECHAT_PAY = 0;
    /**
     * Action of the broadcast that carries the WeChat Pay result in a boolean "result" extra; the
     * receiver ignores intents with any other action.
     */
    public static final String wechat_pay_broadcast_action = "com.zenrarix.app.ui.checkout.CashierActivity.wechat_pay";

    private IWXAPI api;
    /**
     * Created anew by regToWxV2 before each WeChat payment request is sent.
     */
    private IWXAPI apiV2;

    private TextView payable;
    private PayTypeItem aliPay;
    private PayTypeItem wechatPay;
    private PayTypeItem offlinePay;
    private Button btnPayNow;

    private OrderSubmitResult data;

    private VerifyDialog verifyDialog;

    /**
     * Payment parameter string taken from the OrderPay reply's Data.PayParam; if a reply lacks
     * that key, the value from an earlier reply is used, or null if there was none.
     */
    private String payParam = null;

    /**
     * Handles the cash-on-delivery confirmation menu: only the "是" action checks the offline
     * option and sends the pay-mode change with a loading dialog, while any other choice leaves
     * the selection as it was.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ButtomMenuDialog.MenuHandlerIndex) {
                if (((String) msg.obj).equals("是")) {
                    aliPay.setChecked(false);
                    wechatPay.setChecked(false);
                    offlinePay.setChecked(true);
                    CallbackT callback = new CallbackT() {
                        @Override
                        public void onSuccess() {
                            // On success, the loading dialog stays up two more seconds before the
                            // order detail screen opens with the order's TID and the cashier
                            // closes.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    RoleDialog.dismissDialog();
                                    Intent intent = new Intent(baseActivity, ProductOrderDetailActivity.class);
                                    intent.putExtra("tid", data.getTID());
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000);
                        }

                        @Override
                        public void onFailure() {
                            RoleDialog.dismissDialog();
                        }
                    };
                    changePayMode(PayType.cashOnDelivery.desc, true, callback);
                }
            }
        }
    };

    /**
     * 支付宝支付回调
     */
    private Handler alipayHandler = new Handler() {

        // Receives the result string from PayTask on the main thread; SDK_PAY_FLAG is set in the payment
        // thread started by pay.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AliPayUtil.SDK_PAY_FLAG:

                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Util.toast(baseActivity, "支付成功");
                        EventBus.getDefault().post(new PaySuccessSignal());
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Util.toast(baseActivity, "支付结果确认中");

                        } else {
                            Util.toast(baseActivity, "支付失败");
                        }
                        // Both pending and failed results ask whether to give up: "no" re-enables
                        // the pay button that was greyed out before the request, and "yes" closes
                        // the screen. The dialog cannot be cancelled, so one of the two must be
                        // chosen.
                        new AlertDialog.Builder(baseActivity).setTitle(R.string.msgTip).setCancelable(false).setMessage(R.string.giveUpPayConfirm).
                                setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        enablePayButton();
                                    }
                                }).
                                setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).
                                show();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Gets WeChat Pay outcomes from WechatPayResultReceiver: an arg1 of 1 means success and
     * follows the same path as an Alipay success, and any other value shows the same give-up
     * dialog.
     */
    Handler wechatpayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WECHAT_PAY) {
                if (msg.arg1 == 1) {
                    Util.toast(baseActivity, "支付成功");
                    EventBus.getDefault().post(new PaySuccessSignal());
                    finish();
                } else {
                    new AlertDialog.Builder(baseActivity).setTitle(R.string.msgTip).setCancelable(false).setMessage(R.string.giveUpPayConfirm).
                            setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    enablePayButton();
                                }
                            }).
                            setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).
                            show();
                }
            }
        }
    };

    public void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        api.registerApp("WECHAT_APP_ID");
    }


    public void regToWxV2() {
        apiV2 = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_V2", true);
        apiV2.registerApp("WECHAT_APP_ID_V2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);

        cashierActivity = this;

        // The order must be passed as a serializable "data" extra; without it, the next lines
        // throw NullPointerException.
        data = (OrderSubmitResult) getIntent().getSerializableExtra("data");

        payable = (TextView) findViewById(R.id.payable);
        payable.setText(data.getPayment() + "");
        aliPay = (PayTypeItem) findViewById(R.id.aliPay);
        aliPay.setOnClickListener(this);
        wechatPay = (PayTypeItem) findViewById(R.id.wechatPay);
        wechatPay.setOnClickListener(this);
        offlinePay = (PayTypeItem) findViewById(R.id.offlinePay);
        offlinePay.setOnClickListener(this);
        btnPayNow = (Button) findViewById(R.id.btnPayNow);
        btnPayNow.setOnClickListener(this);

        // Preselection goes in this order: the Alipay label wins whenever it appears, even
        // alongside other labels, then WeChat Pay, then cash on delivery; if none matches, nothing
        // is checked.
        if (data.getTranMode().contains(PayType.aliPay.desc)) {
            aliPay.setChecked(true);
        } else if (data.getTranMode().contains(PayType.wechatPay.desc)) {
            wechatPay.setChecked(true);
        } else if (data.getTranMode().contains(PayType.cashOnDelivery.desc)) {
            offlinePay.setChecked(true);
        }

        // Orders whose mode string contains "ORDER_G_APP" cannot be paid on delivery, so that
        // option is hidden.
        if (data.getTranMode().contains("ORDER_G_APP")) {
            offlinePay.setVisibility(View.GONE);
        }
        // 注册广播接收,接收微信支付
        receiver = new WechatPayResultReceiver();
        IntentFilter filter = new IntentFilter(wechat_pay_broadcast_action);
        // From Android 13, a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }


        // Runs asynchronously, so a tap that comes before the reply still sees isNeedVerify as
        // false.
        isNeedVerify();
    }

    /**
     * The last chosen pay way; the reply handler in pay reads this field, not its payMode
     * argument, to choose the Alipay or WeChat branch.
     */
    private String payWay;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the receiver after unregistering stops a second pass from unregistering it
        // again, which would throw IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aliPay:
                payWay = "ALI";
                aliPay.setChecked(true);
                wechatPay.setChecked(false);
                offlinePay.setChecked(false);
                // Choosing Alipay or WeChat only tells the server the new mode, with no loading
                // dialog and no callback, so a success shows nothing and only a non-success reply
                // shows a toast.
                this.changePayMode(PayType.aliPay.desc, false, null);
                break;
            case R.id.wechatPay:
                // "WX" is kept only until pay-now is pressed, which replaces it with "WXV2" before
                // calling pay.
                payWay = "WX";
                aliPay.setChecked(false);
                wechatPay.setChecked(true);
                offlinePay.setChecked(false);
                this.changePayMode(PayType.wechatPay.desc, false, null);
                break;
            case R.id.offlinePay:
                payWay = "cash";
                // The offline option is not checked here; the checks change only when the menu's
                // "是" reaches handler, and the VerifyDialog built here is also given handler.
                this.verifyDialog = new VerifyDialog(this, baseActivity, R.style.customDialog, payWay, data, handler);
                if (!isNeedVerify) {
                    ButtomMenuDialog dialog = new ButtomMenuDialog(baseActivity, "{buttom:'否',action:'cancel',title:'订单一旦选择货到付款，将不能进行在线支付，请确认！',listMenu:[{menu:'是',action:'是'}]}", handler);
                    dialog.show();
                } else {
                    verifyDialog.show();
                }
                break;
            case R.id.btnPayNow:
                // If neither online method is checked, payWay keeps its previous value, but the
                // branch below then shows a prompt instead of paying.
                if (aliPay.isChecked()) {
                    payWay = "ALI";
                } else if (wechatPay.isChecked()) {
                    payWay = "WXV2";
                }
                // This dialog gets alipayHandler, while the offline one gets handler.
                this.verifyDialog = new VerifyDialog(this, baseActivity, R.style.customDialog, payWay, data, alipayHandler);

                if (!isNeedVerify) {
                    // The button is greyed and detached before the request to stop double submits;
                    // the result handlers, or a missing pay way, re-enable it.
                    RoleDialog.show(baseActivity, R.string.loading, false);
                    btnPayNow.setBackgroundColor(getResources().getColor(R.color.color_gray));
                    btnPayNow.setOnClickListener(null);
                    if (aliPay.isChecked()) {
                        pay("ALI", data.getTID());
                    } else if (wechatPay.isChecked()) {
                        pay("WXV2", data.getTID());
                    } else {
                        RoleDialog.dismissDialog();
                        enablePayButton();
                        Util.toast(baseActivity, "请先选择支付方式！");
                    }
                } else {
                    verifyDialog.show();
                }
        }
    }

    /**
     * 支付按钮恢复原色并重新接受点击
     */
    private void enablePayButton() {
        // Undoes the grey background and the removed listener set when a payment starts; it is
        // called from the failure and retry paths.
        btnPayNow.setBackgroundColor(getResources().getColor(R.color.BasicStyleColor));
        btnPayNow.setOnClickListener(this);
    }

    /**
     * 发起支付
     *
     * @param payMode
     * @param orderNo
     */
    public void pay(String payMode, String orderNo) {
        Map<String, String> postData = new HashMap<String, String>();
        new CustomAsyncTask(1000, baseActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        try {
                            // The reply must be JSON with a Data object; a missing Data, a bad
                            // PayParam or an unset payWay throws into the catch below, which
                            // restores the button.
                            String r = String.valueOf(msg.obj);
                            JSONObject responsJo = new JSONObject(r);
                            JSONObject msgData = responsJo.getJSONObject("Data");
                            if (msgData.has("PayParam")) {
                                String p = msgData.getString("PayParam");
                                payParam = p;
                            }
                            if (payWay.equals("ALI")) {
                                // PayTask.pay blocks until the Alipay flow ends, so it runs on a
                                // new thread and posts its result string to alipayHandler with
                                // SDK_PAY_FLAG.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(baseActivity);
                                        String result = alipay.pay(payParam, true);
                                        Message message = new Message();
                                        message.what = AliPayUtil.SDK_PAY_FLAG;
                                        message.obj = result;
                                        alipayHandler.sendMessage(message);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();

                            } else if (payWay.equals("WXV2")) {
                                // PayParam is parsed as JSON into WXPayReq and copied field by
                                // field into the SDK's PayReq; the timestamp becomes a string, so
                                // 12345 is sent as "12345".
                                Gson gson = new Gson();
                                WXPayReq wxPayReq = gson.fromJson(payParam, WXPayReq.class);
                                PayReq pay = new PayReq();
                                pay.appId = wxPayReq.getAppid();
                                pay.partnerId = wxPayReq.getPartnerid();
                                pay.prepayId = wxPayReq.getPrepayid();
                                pay.nonceStr = wxPayReq.getNoncestr();
                                pay.timeStamp = String.valueOf(wxPayReq.getTimestamp());
                                pay.packageValue = wxPayReq.getPackageX();
                                pay.sign = wxPayReq.getSign();
                                regToWxV2();

                                // After sendReq, the loading dialog is dismissed but the pay
                                // button stays disabled until a retry path calls enablePayButton.
                                apiV2.sendReq(pay);
                            }

                            RoleDialog.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            RoleDialog.dismissDialog();
                            enablePayButton();
                            Util.toast(baseActivity, R.string.response_finish);
                        }
                        break;
                    // A transport failure carries its message text in obj, which is shown as a
                    // toast after the button is restored.
                    case CustomAsyncTask.FAILURE:
                        String msgStr = String.valueOf(msg.obj);
                        RoleDialog.dismissDialog();
                        enablePayButton();
                        Util.toast(baseActivity, msgStr);
                        break;
                    default:
                        break;
                }
            }
        }).execute("https://webapi.v1.shop.example/Order/OrderPay?PayMode=" + payMode + "&OrderNo=" + orderNo, null);
    }

    /**
     * For each request, changePayMode calls at most one of these methods; neither is called when
     * the server reports success with empty data.
     */
    public interface CallbackT {
        void onSuccess();

        void onFailure();
    }

    /**
     * 改变支付类型
     *
     * @param payMode
     * @param callback
     */
    private void changePayMode(String payMode, final boolean isShowLoading, final CallbackT callback) {
        // Loading is shown only on the cash-on-delivery path; the online choices change the mode
        // without a dialog.
        if (isShowLoading) {
            RoleDialog.show(baseActivity, R.string.loading, false);
        }
        final String method = "jdm.app.uc.order.paymode";
        // Posts the form fields method, CusNo, BillNo and PayMode, paired with their values in
        // that order, using the order TID as BillNo and the PayType label as PayMode.
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1001:
                        try {
                            String responseText = (String) msg.obj;
                            Gson gson = Util.gson;
                            Response response = gson.fromJson(responseText, new TypeToken<Response>() {
                            }.getType());
                            // Only a "success" result with non-empty Data counts: its Data is
                            // shown as a toast and onSuccess runs, while empty Data gives the
                            // response_null toast and no callback.
                            if ("success".equals(response.getResult())) {
                                if (Util.isEmpty(response.getData())) {
                                    Util.toast(baseActivity, R.string.response_null);
                                } else {
                                    if (callback != null) {
                                        Util.toast(baseActivity, (String) response.getData());
                                        callback.onSuccess();
                                    }
                                }
                            } else {
                                // Any other result shows Data as the server's message and reports
                                // failure to the callback.
                                Util.toast(baseActivity, (String) response.getData());
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        String msgStr = (String) msg.obj;
                        Util.toast(baseActivity, msgStr);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    default:
                        break;
                }
            }
        }).execute("https://api.v2.shop.example/app/paymode", Util.generateParams(new String[]{"method", "CusNo", "BillNo", "PayMode"}, method,
                ConfigureManager.getInstance().getCusNo(), data.getTID(), payMode));
    }

    /**
     * 订单信息是否需要验证？
     */
    public void isNeedVerify() {
        // Sends the order number as a JSON body, such as {"OrderNo":"T1001"}.
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("OrderNo", data.getTID());
        Gson gson = new Gson();
        String postDataStr = gson.toJson(postData);
        new CustomAsyncTask(1000, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1000:
                        String result = (String) msg.obj;
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // Data must be an integer: 1 means verification is needed, and any
                            // other number such as 0 clears the flag; a missing or non-integer
                            // Data leaves the flag unchanged.
                            int verifyFlag = resultJson.getInt("Data");
                            if (verifyFlag == 1) {
                                isNeedVerify = true;
                            } else {
                                isNeedVerify = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    // Request failures land here and leave isNeedVerify as it was.
                    default:
                        break;
                }
            }
        }).execute("https://webapi.v1.shop.example/Cart/CardInfoCheck", postDataStr);
    }

    @Override
    protected String getPageName() {
        return "收银台";
    }

    /**
     * 接收微信支付结果的广播.
     */
    class WechatPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getBooleanExtra defaults to false, so a broadcast without the "result" extra is
            // treated as a failed payment.
            if (wechat_pay_broadcast_action.equals(intent.getAction())) {
                boolean wechatPayResult = intent.getBooleanExtra("result", false);
                Message message = wechatpayHandler.obtainMessage();
                message.what = WECHAT_PAY;
                if (wechatPayResult) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 0;
                }
                wechatpayHandler.sendMessage(message);
            }
        }
    }

    /**
     * Empty event posted on the default EventBus when Alipay or WeChat reports success, just
     * before the screen finishes.
     */
    public static class PaySuccessSignal {
    }
}
