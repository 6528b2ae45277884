/*
 * A dialog that collects a name and an ID card number before payment continues. On confirm it
 * checks that both fields are non-empty, then posts them with the customer number as JSON through
 * CustomAsyncTask. Only a response whose Code is 200 goes further, and then payWay picks the next
 * step: the two online modes pay through the CashierActivity instance with the order's TID, and
 * "cash" shows a confirmation menu that reports to the handler given by the caller. Views are
 * bound in onCreate before the listener is attached.
 */
package com.zenrarix.app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.OrderSubmitResult;
import com.zenrarix.app.tool.ButtomMenuDialog;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.ui.checkout.CashierActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyDialog extends Dialog{

    /**
     * Used for toasts and the request task; the separate activity field is what the cash
     * confirmation menu is built on.
     */
    private Context mContext;
    private Activity activity;
    private EditText nameEdit;
    private EditText idCardEdit;
    private TextView confirm;
    private String payWay;
    private OrderSubmitResult data;
    private Handler mHandler;

    /**
     * payWay is compared with "ALI", "WXV2" and "cash", the values the cashier hands in; any other
     * value gets through the check but takes no further step. handler is passed to the
     * cash-on-delivery confirm menu.
     */
    public VerifyDialog(Context context, Activity activity, int theme, String payWay, OrderSubmitResult data, Handler handler){
        super(context, theme);
        this.mContext = context;
        this.payWay = payWay;
        this.data = data;
        this.mHandler = handler;
        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_dialog);
        initView();
        initClick();
    }

    private void initView(){
        nameEdit = (EditText) findViewById(R.id.name_edit);
        idCardEdit = (EditText) findViewById(R.id.id_card_edit);
        confirm = (TextView) findViewById(R.id.confirm);
    }

    private void initClick(){
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf turns the Editable into its text without trimming, so input made
                // only of spaces passes the empty checks below.
                String name = String.valueOf(nameEdit.getText());
                String idCard = String.valueOf(idCardEdit.getText());
                // Each check returns before any request is made. If both fields are empty, only
                // the name prompt is shown.
                if ("".equals(name)) {
                    Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(idCard)) {
                    Toast.makeText(mContext, "请输入身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Gson turns the map into a JSON object with the keys Name, CardNo and CusNo.
                Map<String, Object> map = new HashMap<>();
                map.put("Name", name);
                map.put("CardNo", idCard);
                map.put("CusNo", ConfigureManager.getInstance().getCusNo());
                String params = new Gson().toJson(map);
                // Request code 1000 is what the handler matches in msg.what. The Handler is
                // created on the thread running onClick, so the response is handled there.
                new CustomAsyncTask(1000, mContext, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1000) {
                            String result = (String) msg.obj;
                            try {
                                JSONObject object = new JSONObject(result);
                                // getInt throws if Code is missing or not numeric. The catch only
                                // prints the error, and the dialog stays open with no message, as
                                // it does for any code other than 200.
                                int code = object.getInt("Code");
                                if (code == 200) {
                                    if (payWay.equals("ALI")) {
                                        // The "ALI" and "WXV2" branches do the same thing: pay
                                        // through the cashier with this order's TID, then close
                                        // the dialog.
                                        CashierActivity.getInstanceOf().pay(payWay, data.getTID());
                                        dismiss();
                                    } else if (payWay.equals("WXV2")) {
                                        CashierActivity.getInstanceOf().pay(payWay, data.getTID());
                                        dismiss();
                                    } else if (payWay.equals("cash")) {
                                        // The dialog closes before the menu opens, so the two are
                                        // not shown on top of each other. The menu string gives
                                        // one cancel button and one confirm item, and the result
                                        // goes to mHandler.
                                        dismiss();
                                        new ButtomMenuDialog(activity, "{buttom:'否',action:'cancel',title:'订单一旦选择货到付款，将不能进行在线支付，请确认！',listMenu:[{menu:'是',action:'是'}]}", mHandler).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).execute("https://webapi.shop-app.example/Cart/CardInfoSubmit", params);
            }
        });
    }

    /**
     * Builds a JSON body with the payment mode and order number and posts it with request code
     * 1000.
     */
    private void pay(String paymode, String orderNo){
        Map<String, Object> map = new HashMap<>();
        map.put("PayMode", paymode);
        map.put("orderNo", orderNo);
        String params = new Gson().toJson(map);
        new CustomAsyncTask(1000, mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2000) {

                    String result = String.valueOf(msg.obj);
                }
            }
        }).execute("https://webapi.shop-app.example/Order/OrderPay?", params);
    }

}
