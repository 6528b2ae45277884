/*
 * Shows the detail of one order. onCreate binds the views and reads the order id from the
 * launching intent, and every onStart fetches the order again from the server. The response
 * handler fills in the status, receiver, product list and fees, keeps the first order record in
 * om, and then calls refreshPayNowStatus. That method inflates only the pay, cancel and review
 * button stubs the record allows. onClick reads om to open the cashier screen, confirm and send a
 * cancellation, or open the review page, so those actions depend on a successful fetch having set
 * om first.
 */
package com.zenrarix.app.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.OrderDetailResult;
import com.zenrarix.app.bean.OrderSubmitResult;
import com.zenrarix.app.bean.ProductSummary;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.adapter.ProductListAdapter;
import com.zenrarix.app.ui.checkout.CashierActivity;
import com.zenrarix.app.ui.product.ProductDetailActivity;

import java.util.List;

public class ProductOrderDetailActivity extends BaseActivity {
    /**
     * Order id taken from the "tid" intent extra; it is null if the extra is absent. It is sent as
     * BillNo in the detail request and appended to the tracking URL.
     */
    private String tid;

    private TextView orderStatus;
    private TextView orderNum;
    private View orderTrackView;
    private TextView orderTrack;

    private ViewStub viewReceiverInfo;
    private TextView name;
    private TextView phone;
    private TextView address;

    private ListView products;

    private TextView orderInfoText;
    private TextView productFee;
    private TextView expressFee;
    private TextView freeFee;
    private TextView balanceFee;
    private TextView realPay;
    private TextView orderCreateTime;

    private ViewStub viewOrderBtn01;
    private Button btnPayNow;
    private ViewStub viewOrderBtn02;
    private Button btnCancelOrder;
    private ViewStub viewOrderBtn03;
    private Button btnReviewOrder;

    /**
     * First order record of the last successful detail response; null until then, and the pay,
     * cancel and review click cases all dereference it.
     */
    private OrderDetailResult.OrderMain om;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_order_detail);
        orderStatus = (TextView) findViewById(R.id.orderStatus);
        orderNum = (TextView) findViewById(R.id.orderNum);
        orderTrackView = findViewById(R.id.orderTrackView);
        // The activity itself is the click listener; the tracking case in onClick builds its URL
        // from tid, not om, so it works even before the detail loads.
        orderTrackView.setOnClickListener(this);
        orderTrack = (TextView) findViewById(R.id.orderTrack);
        viewReceiverInfo = (ViewStub) findViewById(R.id.viewReceiverInfo);
        // Making a ViewStub visible inflates its layout, so the receiver views looked up next only
        // exist after this line; looking them up earlier would return null.
        viewReceiverInfo.setVisibility(View.VISIBLE);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.addr);
        products = (ListView) findViewById(R.id.products);
        orderInfoText = (TextView) findViewById(R.id.orderInfoText);
        productFee = (TextView) findViewById(R.id.productFee);
        expressFee = (TextView) findViewById(R.id.expressFee);
        freeFee = (TextView) findViewById(R.id.freeFee);
        balanceFee = (TextView) findViewById(R.id.balanceFee);
        realPay = (TextView) findViewById(R.id.realPay);
        orderCreateTime = (TextView) findViewById(R.id.orderCreateTime);
        // These button stubs stay uninflated here; refreshPayNowStatus inflates only those the
        // loaded order permits.
        viewOrderBtn01 = (ViewStub) findViewById(R.id.viewOrderBtn01);
        viewOrderBtn02 = (ViewStub) findViewById(R.id.viewOrderBtn02);
        viewOrderBtn03 = (ViewStub) findViewById(R.id.viewOrderBtn03);
        tid = getIntent().getStringExtra("tid");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate reloads the order each time the screen becomes
        // visible again, for example after returning from the cashier screen.
        pullOrderDetail();
    }

    /**
     * 加载订单详情
     */
    private void pullOrderDetail() {
        // The handler dismisses this dialog first, for both the success and the failure message.
        RoleDialog.show(this, getString(R.string.loading), false);
        // The request code 1001 comes back as msg.what with the raw JSON in msg.obj;
        // CustomAsyncTask.FAILURE instead carries an error text.
        CustomAsyncTask asyncTask = new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        try {
                            String resultJson = (String) msg.obj;
                            // The reply is parsed twice: first as a generic Response to read the
                            // result flag, then, only on "success", as the full OrderDetailResult.
                            Response response = Util.gson.fromJson(resultJson, new TypeToken<Response>() {
                            }.getType());

                            if ("success".equals(response.getResult())) {
                                OrderDetailResult resultData = Util.gson.fromJson(resultJson, new TypeToken<OrderDetailResult>() {
                                }.getType());

                                // Only the first ordermain entry is used; an empty list throws
                                // here and ends in the catch below with the response_finish toast.
                                om = resultData.getOrdermain().get(0);
                                orderStatus.setText(om.getTStatus());
                                orderNum.setText(getResources().getString(R.string.orderNum) + om.getTID());
                                orderTrack.setText(resultData.getOrderexpress());
                                //收货人信息
                                name.setText(om.getReceiverName());
                                phone.setText(om.getReceiverPhone());
                                // Province, city, district and street are joined with no
                                // separator.
                                address.setText(om.getReceiverState() + om.getReceiverCity() + om.getReceiverDistrict() + om.getReceiverAddress());
                                //产品列表
                                List<ProductSummary> items = resultData.getOrderdetails();
                                final ProductListAdapter adapter = new ProductListAdapter(baseActivity, items);
                                products.setAdapter(adapter);
                                products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The clicked row's product code is passed to
                                        // ProductDetailActivity as the "code" extra.
                                        ProductSummary product = (ProductSummary) adapter.getItem(position);
                                        Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
                                        intent.putExtra("code", product.getCode());
                                        startActivity(intent);
                                    }
                                });
                                //SetListViewHeightBasedOnChildren
                                Util.setListViewHeightBasedOnChildren(products);
                                //支付信息
                                orderInfoText.setText(Html.fromHtml(resultData.getOrderinfo()));
                                productFee.setText(om.getTotalFee());
                                expressFee.setText(om.getPostage());
                                freeFee.setText(om.getDiscountTicket());
                                balanceFee.setText(om.getDiscountRecharge());
                                // Only the final amount gets the "￥" prefix; the other fees are
                                // shown exactly as the server sends them.
                                realPay.setText("￥" + om.getFinalPay());
                                orderCreateTime.setText(om.getCreateTime());
                                //设置支付按钮状态
                                refreshPayNowStatus();
                            } else {
                                // On a non-success result, data is cast to String and shown as the
                                // message.
                                Util.toast(baseActivity, (String) response.getData());
                            }
                        } catch (Exception e) {
                            // Any parse error or null field lands here; the views keep whatever
                            // they showed before.
                            e.printStackTrace();
                            Util.toast(baseActivity, R.string.response_finish);
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                }
            }
        });
        // Parameter names pair by position with the values that follow: method id, customer
        // number, then tid as BillNo.
        asyncTask.execute("https://api.v2.mall.example/app/ucorderlistdetail", Util.generateParams(
                new String[]{"method", "CusNo", "BillNo"}
                , "jdm.app.uc.order.list.detail.v2"
                , ConfigureManager.getInstance().getCusNo()
                , tid));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPayNow:
                // Builds the cashier payload from om; FinalPay is parsed to a double (for example
                // "12.50" becomes 12.5), and a non-numeric value throws NumberFormatException
                // here.
                OrderSubmitResult result = new OrderSubmitResult();
                result.setTID(om.getTID());
                result.setTranMode(om.getTranMode());
                result.setTicket(om.getDiscountTicket());
                result.setPayment(Double.parseDouble(om.getFinalPay()));
                // 跳转到交易支付页面
                Intent intent = new Intent(baseActivity, CashierActivity.class);
                intent.putExtra("data", result);
                startActivity(intent);
                break;
            case R.id.btnCancelOrder:
                // The dialog cannot be dismissed by tapping outside it; only the positive button
                // calls cancelOrder, and the negative button just closes it.
                new AlertDialog.Builder(baseActivity).setTitle(R.string.msgTip).setCancelable(false)
                        .setMessage(R.string.orderCancelConfirmMsg)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder();
                            }
                        })
                        .show();
                break;
            case R.id.btnReviewOrder:
                // The review URL carries the order TID and the encrypted customer number as path
                // segments.
                Util.openUrl(baseActivity, "https://m.mall.example/app/orderreview/"
                        + om.getTID() + "/" + ConfigureManager.getInstance().getEncryptCusNo());
                break;
            case R.id.orderTrackView:
                Util.openUrl(baseActivity, "https://m.mall.example/app/orderexpress/"
                        + tid);
                break;
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        RoleDialog.show(this, getString(R.string.loading), false);
        CustomAsyncTask asyncTask = new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        try {
                            String resultJson = (String) msg.obj;
                            Response response = Util.gson.fromJson(resultJson, new TypeToken<Response>() {
                            }.getType());

                            if ("success".equals(response.getResult())) {
                                // A success result with empty data shows response_null and leaves
                                // the activity open.
                                if (Util.isEmpty(response.getData())) {
                                    Util.toast(baseActivity, R.string.response_null);
                                    return;
                                }

                                Util.toast(baseActivity, (String) response.getData());
                                // With a non-empty message, the server text is shown and the
                                // activity finishes, so the user goes back to the previous screen.
                                finish();
                            } else {
                                Util.toast(baseActivity, (String) response.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.toast(baseActivity, R.string.response_finish);
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                }
            }
        });
        // Cancels by om's TID as BillNo, with a fixed Chinese remark sent as DelRemark.
        asyncTask.execute("https://api.v2.mall.example/app/ordercancel", Util.generateParams(
                new String[]{"method", "CusNo", "BillNo", "DelRemark"}
                , "jdm.app.uc.order.cancel"
                , ConfigureManager.getInstance().getCusNo()
                , om.getTID()
                , "用户自主取消"));
    }

    /**
     * 设置底部操作按钮状态
     */
    public void refreshPayNowStatus() {
        // Guards against a click or call before any detail response has been parsed.
        if (om == null) return;

        // Each flag must equal the string "1"; any other value, including null, leaves that stub
        // uninflated. Nothing here hides a button that an earlier load made visible.
        if ("1".equals(om.getIsneedpay())) {
            viewOrderBtn01.setVisibility(View.VISIBLE);
            // The button exists only after its stub inflates, so this lookup must follow
            // setVisibility.
            btnPayNow = (Button) findViewById(R.id.btnPayNow);
            btnPayNow.setOnClickListener(this);
        }
        if ("1".equals(om.getIscancel())) {
            viewOrderBtn02.setVisibility(View.VISIBLE);
            btnCancelOrder = (Button) findViewById(R.id.btnCancelOrder);
            btnCancelOrder.setOnClickListener(this);
        }
        if ("1".equals(om.getIsneedReview())) {
            viewOrderBtn03.setVisibility(View.VISIBLE);
            btnReviewOrder = (Button) findViewById(R.id.btnReviewOrder);
            btnReviewOrder.setOnClickListener(this);
        }
    }

    @Override
    protected String getPageName() {
        return "我的订单详情";
    }
}
