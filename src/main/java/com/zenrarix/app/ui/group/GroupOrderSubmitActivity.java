/*
 * Shows a group-buy product's image, title and group price, lets the user pick a delivery address,
 * and submits a group order before handing over to the cashier screen. onCreate reads the
 * GroupPlanDetail, the optional AllowGroupPlan and the title from the extras that start puts in.
 * It then fills the product views through defaultSettings, and pullUserAddress fetches the saved
 * addresses and preselects the default one. The address can be replaced through
 * DeliveryAddressSelectorActivity, whose result arrives in onActivityResult; both paths write the
 * shared deliveryAddress field and inflate the same ViewStub views. submitOrder needs
 * deliveryAddress set, posts the order and opens CashierActivity, and the EventBus pay-success
 * signal then closes this screen and opens GroupDetailActivity.
 */
package com.zenrarix.app.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Address;
import com.zenrarix.app.bean.OrderSubmitResult;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.bean.v3.AllowGroupPlan;
import com.zenrarix.app.bean.v3.GroupPlanDetail;
import com.zenrarix.app.bean.v3.GroupPlanOrderSubmit;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.account.DeliveryAddressSelectorActivity;
import com.zenrarix.app.ui.checkout.CashierActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupOrderSubmitActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult by both address entry points and matched in
     * onActivityResult.
     */
    private static final int deliveryaddress_req_code = 10003;
    private TextView btnSetNewAddress;
    private ViewStub vsUserAddress;
    private View addressView;
    private TextView name;
    private TextView phone;
    private TextView addr;
    /**
     * Address the order is sent to. It stays null until either the server's default address or a
     * selector result is stored, and submitOrder refuses to run while it is null.
     */
    private Address deliveryAddress = null;
    private SimpleDraweeView draweeView;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvPayable;

    private Button btnSubmit;

    /**
     * Product being ordered; it is required, and onCreate finishes the activity when it is
     * missing.
     */
    GroupPlanDetail data;
    /**
     * Existing group detail being joined, or null when a new group is opened. In the null case
     * submitOrder fills it from the server response, so that onPayEvent can pass the new group
     * detail ID on.
     */
    AllowGroupPlan allowData;
    String title;
    /**
     * Packs the three values as extras under the same keys onCreate reads. The two beans travel as
     * Serializable extras, and allowData may be null.
     */
    public static void start(Context context, GroupPlanDetail data, AllowGroupPlan allowData, String title){
        Intent starter = new Intent(context, GroupOrderSubmitActivity.class);
        starter.putExtra("data", data);
        starter.putExtra("allowData", allowData);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (GroupPlanDetail) getIntent().getSerializableExtra("data");
        allowData = (AllowGroupPlan) getIntent().getSerializableExtra("allowData");
        title = getIntent().getStringExtra("title");
        // Without data there is nothing to show or submit, so the activity toasts and finishes
        // before setContentView. The return stops the view lookups below, which would otherwise
        // run against an unset layout.
        if(data == null){
            Util.toast(baseActivity, "No payable data.");
            finish();
            return;
        }
        setContentView(R.layout.activity_group_order_submit);
        if(!TextUtils.isEmpty(title))
            setActionBarName(title);
        btnSetNewAddress = findViewById(R.id.btnSetNewAddress);
        vsUserAddress = findViewById(R.id.vsUserAddress);
        draweeView = findViewById(R.id.draweeView);
        tvName = findViewById(R.id.tvName);
        tvPrice = findViewById(R.id.tvPrice);
        tvPayable = findViewById(R.id.tvPayable);
        btnSubmit = findViewById(R.id.btnSubmit);
        // Clicks on all three clickable views go through this activity's onClick, which switches
        // on the view id.
        btnSubmit.setOnClickListener(this);
        // Product views are filled from the Intent data at once, while the address arrives later
        // through the asynchronous request.
        defaultSettings();
        pullUserAddress();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Fetches the saved addresses for the CusNo from ConfigureManager and preselects the one
     * flagged as default. When the result is not success, the list is empty or no default is
     * found, only the set-new-address button gets a click listener, so the user must choose an
     * address through the selector.
     */
    private void pullUserAddress() {
        // 1001: response body, 9999: error message
        CustomAsyncTask task = new CustomAsyncTask(1001, this, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 1001:

                        try {
                            String json = (String) msg.obj;

                            // The body is first parsed with an Object payload only to read the
                            // result and test whether any data came back. Only then is it parsed a
                            // second time into a list of Address.
                            java.lang.reflect.Type type = new TypeToken<Response<Object>>(){}.getType();
                            Response temp = Util.gson.fromJson(json, type);

                            if("success".equals(temp.getResult())){
                                if(Util.isEmpty(temp.getData())){
                                    btnSetNewAddress.setOnClickListener(GroupOrderSubmitActivity.this);
                                }else{
                                    type = new TypeToken<Response<List<Address>>>(){}.getType();
                                    Response<List<Address>> response = Util.gson.fromJson(json, type);
                                    List<Address> addresses = response.getData();

                                    // Every item is scanned with no break, so if several addresses
                                    // have IsDefault equal to "1", the last one in the list wins.
                                    for (Address item : addresses) {
                                        if ("1".equals(item.getIsDefault())) {
                                            deliveryAddress = item;
                                        }
                                    }

                                    if (deliveryAddress != null) {
                                        btnSetNewAddress.setVisibility(View.GONE);
                                        btnSetNewAddress.setOnClickListener(null);
                                        // Making the ViewStub visible inflates its layout, which
                                        // is why the address views can only be looked up after
                                        // this line.
                                        vsUserAddress.setVisibility(View.VISIBLE);
                                        addressView = findViewById(R.id.addressView);
                                        name = (TextView) findViewById(R.id.name);
                                        name.setText(deliveryAddress.getName());
                                        phone = (TextView) findViewById(R.id.phone);
                                        phone.setText(deliveryAddress.getPhone());
                                        addr = (TextView) findViewById(R.id.addr);
                                        // The displayed address is the plain concatenation of
                                        // province, city, area and detail, with no separators
                                        // between them.
                                        addr.setText(deliveryAddress.getProvince() + deliveryAddress.getCity() + deliveryAddress.getArea() + deliveryAddress.getAddress());
                                        addressView.setOnClickListener(GroupOrderSubmitActivity.this);
                                    }else{
                                        btnSetNewAddress.setOnClickListener(GroupOrderSubmitActivity.this);
                                    }
                                }
                            }else{
                                btnSetNewAddress.setOnClickListener(GroupOrderSubmitActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.toast(baseActivity, R.string.response_finish);
                            btnSetNewAddress.setOnClickListener(GroupOrderSubmitActivity.this);
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        btnSetNewAddress.setOnClickListener(GroupOrderSubmitActivity.this);
                        break;

                    default:
                        break;
                }
            }

        });
        task.execute("https://api.v2.shop.example/app/ucaddrsearch",
                Util.generateParams(new String[]{"method", "CusNo"}, "jdm.app.uc.addr.list", ConfigureManager.getInstance().getCusNo()));
    }

    /**
     * Shows the first image if there is one, the product title, and the group price twice: once
     * labelled as the price and once as the payable amount.
     */
    private void defaultSettings() {
        if(data == null)return;
        if(data.getImgs() != null && data.getImgs().size() > 0){
            draweeView.setImageURI(Uri.parse(data.getImgs().get(0).getImg()));
        }
        tvName.setText(data.getProductTitle());
        tvPrice.setText("价格：￥" + data.getGroupPrice());
        tvPayable.setText("￥" + data.getGroupPrice());

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetNewAddress:
                final Intent it = new Intent(baseActivity,
                        DeliveryAddressSelectorActivity.class);
                it.putExtra("doselect", true);
                startActivityForResult(it, deliveryaddress_req_code);
                break;
            case R.id.addressView:
                final Intent addressIntent = new Intent(baseActivity,
                        DeliveryAddressSelectorActivity.class);
                addressIntent.putExtra("doselect", true);
                startActivityForResult(addressIntent, deliveryaddress_req_code);
                break;
            case R.id.btnSubmit:
                submitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the order request from the plan, the group detail to join, the encrypted customer
     * number and the chosen address. GroupPlanDetailID is sent as 0 when allowData is null, the
     * same value GroupProductDetailActivity sends in its join check.
     */
    private void submitOrder() {
        if(deliveryAddress == null){
            Util.toast(baseActivity, R.string.orderDeliveryAddressHint);
            return;
        }

        final Map<String, Object> param = new HashMap<>();
        param.put("OrderType", "ORDER_G_APP");
        param.put("GroupPlanID", data.getGroupPlanID());
        if (allowData == null) {
            param.put("GroupPlanDetailID", 0);
        } else {

            param.put("GroupPlanDetailID", allowData.getGroupDetailID());

        }
        param.put("CusNo", ConfigureManager.getInstance().getEncryptCusNo());
        param.put("Receiveman", deliveryAddress.getName());
        param.put("Phone", deliveryAddress.getPhone());
        param.put("Province", deliveryAddress.getProvince());
        param.put("City", deliveryAddress.getCity());
        param.put("Area", deliveryAddress.getArea());
        param.put("DetailAddr", deliveryAddress.getAddress());
        param.put("Appversion", Util.appVersion(this));
        // The loading dialog is dismissed at the top of the handler, before the message is
        // inspected, so it closes on both the success and the error message.
        RoleDialog.show(this, getString(R.string.loading), false);
        CustomAsyncTask task = new CustomAsyncTask(1001, this,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        RoleDialog.dismissDialog();
                        switch (msg.what) {
                            case 1001:
                                String json = (String) msg.obj;
                                try {
                                    // As with the address list, a raw Response2 parse first checks
                                    // success and emptiness. Only after that is the body parsed
                                    // again with GroupPlanOrderSubmit as the payload.
                                    java.lang.reflect.Type type = new TypeToken<Response2>() {
                                    }.getType();
                                    Response2 temp = Util.gson.fromJson(json,
                                            type);

                                    if (temp.isSuccess()) {
                                        if (Util.isEmpty(temp.getData())) {
                                            Util.toast(baseActivity,
                                                    R.string.response_null);
                                            return;
                                        } else {
                                            type = new TypeToken<Response2<GroupPlanOrderSubmit>>() {
                                            }.getType();
                                            Response2<GroupPlanOrderSubmit> response = Util.gson
                                                    .fromJson(json, type);
                                            if (response.isSuccess()
                                                    && response.getData() != null) {
                                                // When a new group was opened, the server-assigned
                                                // GroupPlanDetailID is kept in a fresh
                                                // AllowGroupPlan, so that onPayEvent opens the
                                                // detail of the group just created.
                                                if (allowData == null) {
                                                    allowData = new AllowGroupPlan();
                                                    allowData.setGroupDetailID(response.getData().getGroupPlanDetailID());
                                                }
                                                Intent intent = new Intent(baseActivity, CashierActivity.class);
                                                OrderSubmitResult data = new OrderSubmitResult();
                                                // OrderFee arrives as a string and is parsed to a
                                                // double; a non-numeric value throws and is caught
                                                // below as the generic failure. The transaction mode
                                                // reuses the OrderType sent in the request, and TID
                                                // is the returned order number.
                                                data.setPayment(Double.parseDouble(response.getData().getOrderFee()));
                                                data.setTranMode((String) param.get("OrderType"));
                                                data.setTID(response.getData().getOrderNo());
                                                intent.putExtra("data", data);
                                                startActivity(intent);
                                            } else {
                                                Util.toast(baseActivity, "订单提交失败！");
                                            }
                                        }
                                    } else {
                                        Util.toast(baseActivity, temp.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Util.toast(baseActivity, R.string.response_finish);
                                }
                                break;
                            case CustomAsyncTask.FAILURE:
                                Util.toast(baseActivity, (String) msg.obj);
                                break;

                            default:
                                break;
                        }
                    }
                });
        task.execute("https://webapi.v1.shop.example/GroupPlan/GroupPlanOrderSubmit", param);
    }

    /**
     * Runs on the main thread when CashierActivity posts its pay-success signal, and is delivered
     * because useEventBus returns true. It closes this screen and opens the group detail with
     * allowData, which may have been filled in by submitOrder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(CashierActivity.PaySuccessSignal signal){
        finish();
        GroupDetailActivity.start(this, data, allowData, true);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {

            switch (requestCode) {
                case deliveryaddress_req_code:


                    // A selector result replaces deliveryAddress even when a default was already
                    // set. A null extra clears the field, so submitOrder refuses to run until
                    // another address is chosen.
                    deliveryAddress = (Address) data.getSerializableExtra("data");
                    if (deliveryAddress != null) {
                        // name is null only while the ViewStub is not yet inflated, which is when
                        // no default address was loaded. In that case the stub is inflated, the
                        // card is wired and the views are looked up once.
                        if (name == null) {
                            btnSetNewAddress.setVisibility(View.GONE);
                            btnSetNewAddress.setOnClickListener(null);
                            vsUserAddress.setVisibility(View.VISIBLE);
                            addressView = findViewById(R.id.addressView);
                            addressView.setOnClickListener(this);
                            name = (TextView) findViewById(R.id.name);
                            phone = (TextView) findViewById(R.id.phone);
                            addr = (TextView) findViewById(R.id.addr);
                        }

                        name.setText(deliveryAddress.getName());
                        phone.setText(deliveryAddress.getPhone());
                        addr.setText(deliveryAddress.getProvince() + deliveryAddress.getCity() + deliveryAddress.getArea() + deliveryAddress.getAddress());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected String getPageName() {
        return "提交参团OR开团订单";
    }
}
