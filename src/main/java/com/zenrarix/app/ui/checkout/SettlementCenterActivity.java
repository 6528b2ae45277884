/*
 * Drives an order-confirmation screen. It receives the cart lines to settle through the launching
 * intent, lists them, and asks several remote endpoints for the default delivery address, postage,
 * account balance, available reductions, a friend option, and gift and red-packet data. Each
 * request runs through CustomAsyncTask and reports back to a Handler on message code 1001 or
 * CustomAsyncTask.FAILURE, and each success writes a shared fee field before calling
 * calculatPayablePrice, which recomputes the amount due. Coupons, reductions and addresses are
 * picked in other activities and come back through onActivityResult, keyed by three request codes.
 * Submission builds one JSON order from the chosen address, fees, discount code and cart lines,
 * then opens the cashier screen or closes.
 */
package com.zenrarix.app.ui.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Address;
import com.zenrarix.app.bean.Cart;
import com.zenrarix.app.bean.Coupon;
import com.zenrarix.app.bean.ExpressCost;
import com.zenrarix.app.bean.OrderSubmitResult;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.ImageLoader;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.SelectorActivity;
import com.zenrarix.app.ui.account.DeliveryAddressSelectorActivity;
import com.zenrarix.app.ui.product.ProductDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认页
 */
public class SettlementCenterActivity extends BaseActivity {
    /**
     * Cart lines passed in under the "data" extra. The list adapter holds this same list, and
     * submitOrder turns each entry into one order detail.
     */
    private ArrayList<Cart> datas;
    private TextView btnSetNewAddress;
    private ViewStub vsUserAddress;
    private View addressView;
    private TextView name, phone, addr;

    private ListView btnProductList;
    private View btnCoupon;
    private TextView couponKey, couponValue;
    private View btnFree;
    private TextView freeKey, freeValue;

    private View balanceView;
    private CheckBox balanceChk;
    private TextView balance;
    private TextView Redpacktitle, Redpack;
    private TextView productFee, expressFee, couponFee, freeFee;

    private TextView Giftinfo;
    private TextView payable;

    private Button btnSubmit;

    private CheckBox cbfriend;

    /**
     * Red-packet amount from PullGiftAndRedpack. It starts at zero so the payable total is correct
     * before that reply arrives.
     */
    private double RedPackFee = 0.0;
    /**
     * Components of the amount due. postFee comes from the postage reply, productTotalFee from the
     * adapter sum, discountFee from the chosen coupon, reduceFee from the chosen reduction and
     * balanceFee from the account balance. payableFee holds the last result of
     * calculatPayablePrice.
     */
    private double balanceFee, postFee, productTotalFee, discountFee, reduceFee, payableFee;

    /**
     * Coupons from the last coupon-list reply, kept so the tags returned by the selector can be
     * matched back to Coupon objects. coupon is the one applied, or null.
     */
    private List<Coupon> coupons = null;
    private Coupon coupon = null;
    private final static int coupon_req_code = 10000;

    /**
     * Same pairing for reductions. free is the applied reduction or null, and onClick keeps it and
     * coupon from both being chosen.
     */
    private List<Coupon> frees = null;
    private Coupon free = null;
    private final static int free_req_code = 10001;

    /**
     * Address used for submission, taken from the default entry of the address list or from the
     * address selector. submitOrder refuses to proceed while it is null.
     */
    private Address deliveryAddress = null;
    private final static int deliveryaddress_req_code = 10003;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast of the serializable extra; a missing extra yields null, which the check
        // below handles.
        datas = (ArrayList<Cart>) getIntent().getSerializableExtra("data");
        // With nothing to settle, the screen closes before any layout is set, and the return keeps
        // the rest of setup from touching views that were never created.
        if (datas == null || datas.size() <= 0) {
            Util.toast(baseActivity, "No settlement products.");
            finish();
            return;
        }

        setContentView(R.layout.activity_settlement_center);

        btnSetNewAddress = (TextView) findViewById(R.id.btnSetNewAddress);
        vsUserAddress = (ViewStub) findViewById(R.id.vsUserAddress);
        btnProductList = (ListView) findViewById(R.id.btnProductList);

        btnCoupon = findViewById(R.id.btnCoupon);
        btnCoupon.setOnClickListener(this);
        couponKey = (TextView) findViewById(R.id.couponKey);
        couponValue = (TextView) findViewById(R.id.couponValue);

        btnFree = findViewById(R.id.btnFree);
        btnFree.setOnClickListener(this);
        freeKey = (TextView) findViewById(R.id.freeKey);
        freeValue = (TextView) findViewById(R.id.freeValue);

        balanceView = findViewById(R.id.balanceView);
        balanceChk = (CheckBox) findViewById(R.id.balanceChk);
        // Toggling balance use only changes what is subtracted, so the total is recomputed locally
        // without a new request.
        balanceChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                  @Override
                                                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                      calculatPayablePrice();
                                                  }
                                              }
        );
        balance = (TextView) findViewById(R.id.balance);

        productFee = (TextView) findViewById(R.id.productFee);
        expressFee = (TextView) findViewById(R.id.expressFee);
        couponFee = (TextView) findViewById(R.id.couponFee);
        freeFee = (TextView) findViewById(R.id.freeFee);

        cbfriend = ((CheckBox) findViewById(R.id.cbfriend));
        // The friend option stays hidden unless selectfriend's reply turns it on; submitOrder
        // reads its checked state.
        cbfriend.setVisibility(View.GONE);
        cbfriend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        Redpacktitle = ((TextView) findViewById(R.id.redpacktitle));
        Redpack = ((TextView) findViewById(R.id.redpack));
        Giftinfo = ((TextView) findViewById(R.id.giftinfo));
        Giftinfo.setVisibility(View.GONE);
        payable = (TextView) findViewById(R.id.payable);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        // defaultSettings sets productTotalFee from the adapter sum, and the requests started in
        // onStart send that field, so it has to be filled here first.
        defaultSettings();
        // The address is fetched once per creation, while the fee-related requests in onStart run
        // again each time the screen becomes visible.
        pullUserAddress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // pullExpressPrice is also what attaches the submit listener, so an order cannot be
        // submitted until postage is known.
        pullExpressPrice();
        pullBalance();
        pullFree();
        selectfriend();
        PullGiftAndRedpack();
    }

    /**
     * Sends the customer number and cart total, then reads two arrays, Gift and RedPack, from the
     * Data object of the reply. Each gift entry shows its title, and each red-packet entry sets
     * RedPackFee and its label, so with several entries the last one wins. Example: RedPack
     * amounts "3" then "5" leave RedPackFee at 5. An empty RedPack array leaves RedPackFee
     * unchanged. Missing keys or a malformed body throw inside the try and are only printed, and
     * the earlier values stay.
     */
    private void PullGiftAndRedpack() {
        new CustomAsyncTask(1001,
                baseActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        try {
                            String JsonData = String.valueOf(msg.obj);
                            // Response2 is parsed first only to check isSuccess; the body is then
                            // parsed again as a raw tree to reach the nested arrays.
                            Response2 response = Util.gson.fromJson(JsonData,
                                    new TypeToken<Response2>() {
                                    }.getType());
                            if (response.isSuccess()) {
                                JsonParser gsonparser = new JsonParser();
                                JsonElement jsonele = gsonparser.parse(JsonData);
                                JsonObject jsonobj = jsonele.getAsJsonObject();
                                // Data is re-parsed from its own string form into a JsonObject so
                                // the Gift and RedPack arrays can be read from it.
                                JsonObject jsonDate = gsonparser.parse(jsonobj.get("Data").toString()).getAsJsonObject();
                                Log.d("baseActivity", jsonDate.toString());
                                JsonArray giftdata = jsonDate.get("Gift").getAsJsonArray();
                                for (int d = 0; d < giftdata.size(); d++) {
                                    JsonObject dataInfo = giftdata.get(d).getAsJsonObject();
                                    System.out.println("Title=" + dataInfo.get("Title").getAsString());
                                    System.out.println("Code=" + dataInfo.get("Code").getAsString());
                                    Giftinfo.setVisibility(View.VISIBLE);
                                    Giftinfo.setText("礼品信息："+dataInfo.get("Title").getAsString());
                                }
                                JsonArray data = jsonDate.get("RedPack").getAsJsonArray();

                                for (int i = 0; i < data.size(); i++) {
                                    JsonObject dataInfo = data.get(i).getAsJsonObject();
                                    System.out.println("Title=" + dataInfo.get("Title").getAsString());
                                    System.out.println("Code=" + dataInfo.get("Amount").getAsString());
                                    RedPackFee=Double.parseDouble(dataInfo.get("Amount").getAsString());
                                    Redpack.setText(dataInfo.get("Amount").getAsString());
                                }
                                // Recomputes the amount due so the red-packet deduction takes
                                // effect.
                                calculatPayablePrice();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // A transport failure carries its message in msg.obj and is only shown as a
                    // toast; the fee fields keep their prior values.
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, String.valueOf(msg.obj));
                        break;
                }
            }
        }).execute(
                "https://webapi.v1.shop.example/Order/GetRedpack",
                Util.generateParams(new String[]{"CusNo", "CartPrice"},
                        ConfigureManager.getInstance().getEncryptCusNo(), productTotalFee));

    }

    /**
     * Requests the customer's address list. An empty list or a non-success result wires the
     * new-address button to the address selector. Otherwise the entry whose IsDefault is "1" is
     * shown in the inflated address block, which becomes the click target instead. Parse errors
     * show a generic toast.
     */
    private void pullUserAddress() {
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        try {
                            String JsonData = (String) msg.obj;
                            // Replies on this screen are read twice. The first pass reads a raw
                            // Response to check the result string and whether Data is empty. The
                            // second uses a typed TypeToken so Data deserialises into the expected
                            // bean.
                            Response response = Util.gson.fromJson(JsonData,
                                    new TypeToken<Response>() {
                                    }.getType());
                            if ("success".equals(response.getResult())) {
                                // An empty Data field means no saved addresses, so only the
                                // add-address path is enabled.
                                if (Util.isEmpty(response.getData())) {
                                    btnSetNewAddress
                                            .setOnClickListener(SettlementCenterActivity.this);
                                } else {
                                    response = Util.gson.fromJson(JsonData,
                                            new TypeToken<Response<List<Address>>>() {
                                            }.getType());
                                    List<Address> addresses = (List<Address>) response
                                            .getData();
                                    // The loop does not stop at the first match, so if several
                                    // entries are flagged default the last one is used. With none,
                                    // deliveryAddress stays null and the else branch below
                                    // applies.
                                    for (Address a : addresses)
                                        if ("1".equals(a.getIsDefault())) {
                                            deliveryAddress = a;
                                        }

                                    // Once an address is found, the new-address button is hidden
                                    // and unhooked so that only the address block opens the
                                    // selector.
                                    if (null != deliveryAddress) {
                                        btnSetNewAddress.setVisibility(View.GONE);
                                        btnSetNewAddress.setOnClickListener(null);
                                        // Making the ViewStub visible inflates its layout. Only
                                        // after that do the findViewById calls for addressView,
                                        // name, phone and addr return views.
                                        vsUserAddress.setVisibility(View.VISIBLE);
                                        addressView = findViewById(R.id.addressView);
                                        name = (TextView) findViewById(R.id.name);
                                        name.setText(deliveryAddress.getName());
                                        phone = (TextView) findViewById(R.id.phone);
                                        phone.setText(deliveryAddress.getPhone());
                                        addr = (TextView) findViewById(R.id.addr);
                                        addr.setText(deliveryAddress.getProvince() + deliveryAddress.getCity()
                                                + deliveryAddress.getArea() + deliveryAddress.getAddress());
                                        addressView
                                                .setOnClickListener(SettlementCenterActivity.this);
                                    } else {
                                        btnSetNewAddress
                                                .setOnClickListener(SettlementCenterActivity.this);
                                    }
                                }
                            } else {
                                btnSetNewAddress
                                        .setOnClickListener(SettlementCenterActivity.this);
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
        }).execute(
                "https://api.v2.shop.example/app/ucaddrsearch",
                Util.generateParams(new String[]{"method", "CusNo"},
                        "jdm.app.uc.addr.list", ConfigureManager
                                .getInstance().getCusNo()));
    }

    /**
     * Asks for postage given the product total and customer number. On success it stores postFee,
     * shows it, recomputes the total and then attaches the submit listener. An empty Data field or
     * a non-success result only shows a toast, and the submit button stays without a listener.
     */
    private void pullExpressPrice() {
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        String JsonData = (String) msg.obj;
                        Response response = Util.gson.fromJson(JsonData,
                                new TypeToken<Response>() {
                                }.getType());
                        if ("success".equals(response.getResult())) {
                            if (Util.isEmpty(response.getData())) {
                                Util.toast(baseActivity, R.string.response_null);
                            } else {
                                response = Util.gson.fromJson(JsonData,
                                        new TypeToken<Response<ExpressCost>>() {
                                        }.getType());
                                ExpressCost cost = (ExpressCost) response
                                        .getData();
                                // Postage arrives as a string; it is parsed for the arithmetic,
                                // while the raw string is what the label shows.
                                postFee = Double.parseDouble(cost.getPostFee());
                                expressFee.setText(cost.getPostFee());
                                calculatPayablePrice();
                                btnSubmit.setOnClickListener(SettlementCenterActivity.this);
                            }
                        } else {
                            Util.toast(baseActivity, (String) response.getData());
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                }
            }
        }).execute(
                "https://api.v2.shop.example/app/orderpostagecheck",
                Util.generateParams(
                        new String[]{"method", "TotalFee", "CusNo"},
                        "jdm.app.order.postage.check", productTotalFee
                                + "", ConfigureManager.getInstance().getUserInfo()
                                .getCusNo()));
    }

    /**
     * Fetches the account balance, which arrives as a string in Data. A positive balance shows the
     * balance row with its checkbox, and zero or less hides it. balanceFee is stored either way,
     * but calculatPayablePrice subtracts it only while the checkbox is checked.
     */
    private void pullBalance() {
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        String JsonData = (String) msg.obj;
                        Response response = Util.gson.fromJson(JsonData,
                                new TypeToken<Response>() {
                                }.getType());
                        if ("success".equals(response.getResult())) {
                            if (Util.isEmpty(response.getData())) {
                                Util.toast(baseActivity, R.string.response_null);
                            } else {
                                response = Util.gson.fromJson(JsonData,
                                        new TypeToken<Response<String>>() {
                                        }.getType());
                                // Data is expected to hold a numeric string here;
                                // Double.parseDouble throws on anything else.
                                balanceFee = Double.parseDouble((String) response.getData());
                                balance.setText(getResources().getString(R.string.balance, Util.doubleFormat(balanceFee)));
                                if (balanceFee > 0) {
                                    balanceView.setVisibility(View.VISIBLE);
                                } else {
                                    balanceView.setVisibility(View.GONE);
                                }
                                calculatPayablePrice();
                            }
                        } else {
                            Util.toast(baseActivity, (String) response.getData());
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                }
            }
        }).execute(
                "https://api.v2.shop.example/app/fundget",
                Util.generateParams(new String[]{"method", "CusNo"},
                        "jdm.app.uc.fund.get", ConfigureManager
                                .getInstance().getUserInfo().getCusNo()));
    }

    /**
     * Only checks whether any reductions apply to this order total and shows or hides the
     * reduction row. The list itself is not kept; selectFrees fetches it again when the row is
     * tapped. A non-success result or a transport failure hides the row.
     */
    private void pullFree() {
        RoleDialog.show(this, getString(R.string.loading), true);
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        String JsonData = (String) msg.obj;
                        Response response = Util.gson.fromJson(JsonData,
                                new TypeToken<Response>() {
                                }.getType());
                        if ("success".equals(response.getResult())) {
                            if (Util.isEmpty(response.getData())) {
                                Util.toast(baseActivity, R.string.response_null);
                            } else {
                                response = Util.gson.fromJson(JsonData,
                                        new TypeToken<Response<List<Coupon>>>() {
                                        }.getType());
                                // The row is visible only for a non-null, non-empty list.
                                if ((null != response.data) && (((List) response.data).size() > 0))
                                    btnFree.setVisibility(View.VISIBLE);
                                else
                                    btnFree.setVisibility(View.GONE);
                            }
                        } else {
                            btnFree.setVisibility(View.GONE);
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        btnFree.setVisibility(View.GONE);
                        break;
                }
            }
        }).execute(
                "https://api.v2.shop.example/app/apphandler",
                Util.generateParams(new String[]{"method", "CusNo",
                                "OrderFee"},
                        "jdm.app.order.reducefee.list", ConfigureManager
                                .getInstance().getCusNo(), productTotalFee + ""));
    }

    /**
     * Binds the cart lines to the list and stretches the ListView to its full content height. A
     * tapped line opens the product detail page with its code. productTotalFee is set from the
     * adapter's sum, which is also written into the product fee label.
     */
    private void defaultSettings() {
        SettlementProductListAdapter adapter = new SettlementProductListAdapter(
                this, datas);
        btnProductList.setAdapter(adapter);
        // Sizing the list to all its children lets every line show at once inside the page instead
        // of scrolling on its own.
        Util.setListViewHeightBasedOnChildren(btnProductList);
        btnProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cart cart = (Cart) adapter.getItem(position);
                Intent intent = new Intent(baseActivity,
                        ProductDetailActivity.class);
                intent.putExtra("code", cart.getCode());
                startActivity(intent);
            }
        });
        productTotalFee = adapter.getTotalPrice(productFee);
    }

    /**
     * payable = products + postage − coupon − reduction − red packet, minus the balance when its
     * box is checked, floored at zero. Example: 100 + 10 − 20 − 0 − 5 = 85. With a checked balance
     * of 30 it becomes 55; with a checked balance of 200 it would be −115 and is shown as 0.
     * synchronized serialises calls on this activity instance.
     */
    private synchronized void calculatPayablePrice() {
        payableFee = productTotalFee + postFee - discountFee
                - reduceFee - RedPackFee;
        if (balanceChk.isChecked()) {
            payableFee -= balanceFee;
        }
        if (payableFee < 0) {
            payableFee = 0;
        }
        payable.setText(Util.doubleFormat(payableFee));
    }

    /**
     * Routes clicks for the views this activity registered itself on: the coupon row, the
     * reduction row, the new-address button or address block, and submit.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // A coupon and a reduction exclude each other. Each row refuses to open while the
            // other has a selection, so one must be cleared (an empty selection does that) before
            // the other can be chosen.
            case R.id.btnCoupon:
                if (null != free)
                    Util.toast(baseActivity, "优惠券与减免不可同时使用");
                else
                    selectCoupons();
                break;
            case R.id.btnFree:
                if (null != coupon)
                    Util.toast(baseActivity, "优惠券与减免不可同时使用");
                else
                    selectFrees();
                break;
            // Both address views open the selector in pick mode; the chosen Address comes back
            // under deliveryaddress_req_code.
            case R.id.btnSetNewAddress:
            case R.id.addressView:
                intent = new Intent(baseActivity,
                        DeliveryAddressSelectorActivity.class);
                intent.putExtra("doselect", true);
                startActivityForResult(intent, deliveryaddress_req_code);
                break;
            case R.id.btnSubmit:
                submitOrder();
                break;
        }
    }

    /**
     * Fetches reductions for the current order total and opens SelectorActivity as a single-choice
     * list. It passes three lists with one entry per reduction: the display text "amount(memo)", a
     * status of "1" for the applied reduction and "0" otherwise, and its Tcode as the tag.
     * onActivityResult matches the selector's reply back to frees by those tags.
     */
    private void selectFrees() {
        RoleDialog.show(this, getString(R.string.loading), true);
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        String JsonData = (String) msg.obj;
                        Response response = Util.gson.fromJson(JsonData,
                                new TypeToken<Response>() {
                                }.getType());
                        if ("success".equals(response.getResult())) {
                            if (Util.isEmpty(response.getData())) {
                                Util.toast(baseActivity, R.string.response_null);
                            } else {
                                response = Util.gson.fromJson(JsonData,
                                        new TypeToken<Response<List<Coupon>>>() {
                                        }.getType());

                                // Kept so onActivityResult can turn returned tags back into Coupon
                                // objects; it is the same list that was shown.
                                frees = (List<Coupon>) response.getData();

                                // This local datas shadows the cart field inside this handler.
                                List<String> datas = new ArrayList<String>();
                                List<String> status = new ArrayList<String>();
                                List<String> tags = new ArrayList<String>();
                                for (Coupon coupon : (List<Coupon>) response.data) {
                                    datas.add(String.valueOf(coupon.getAmount()
                                            + "(" + coupon.getMemo() + ")"));
                                    // Compares by Tcode, so the applied reduction is preselected
                                    // when the list reopens.
                                    if ((null != free)
                                            && free.getTcode().equals(
                                            coupon.getTcode()))
                                        status.add("1");
                                    else
                                        status.add("0");

                                    tags.add(coupon.getTcode());
                                }
                                Intent intent = new Intent(baseActivity,
                                        SelectorActivity.class);
                                intent.putExtra("title", "请选择减免");
                                intent.putExtra("data",
                                        (ArrayList<String>) datas);
                                intent.putExtra("status",
                                        (ArrayList<String>) status);
                                intent.putExtra("tags", (ArrayList<String>) tags);
                                intent.putExtra("isRadio", true);
                                startActivityForResult(intent, free_req_code);
                            }
                        } else {
                            Util.toast(baseActivity, (String) response.getData());
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                }
            }
        }).execute(
                "https://api.v2.shop.example/app/apphandler",
                Util.generateParams(new String[]{"method", "CusNo",
                                "OrderFee"},
                        "jdm.app.order.reducefee.list", ConfigureManager
                                .getInstance().getCusNo(), productTotalFee + ""));
    }

    /**
     * Asks the server whether the friend option applies. A result of "1" shows the checkbox,
     * labelled with the Data text; any other result leaves it hidden. This check uses "1" rather
     * than the "success" string the other replies use.
     */
    private void selectfriend() {
        RoleDialog.show(this, getString(R.string.loading), true);
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        String JsonData = (String) msg.obj;
                        Response response = Util.gson.fromJson(JsonData,
                                new TypeToken<Response>() {
                                }.getType());
                        if (response.getResult().equals("1")) {
                            cbfriend.setVisibility(View.VISIBLE);
                            cbfriend.setText((String) response.getData());
                        }

                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                }
            }
        }).execute(
                "https://api.v2.shop.example/app/apphandler",
                Util.generateParams(new String[]{"method"},
                        "jdm.app.order.check"));
    }

    /**
     * Same flow as selectFrees but for the customer's coupons, requesting page 1 with up to 20
     * entries and Status "2". An empty list shows a toast instead of opening the selector. The
     * reply is kept in coupons so returned tags can be resolved.
     */
    private void selectCoupons() {
        RoleDialog.show(this, getString(R.string.loading), true);
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        String JsonData = (String) msg.obj;
                        Response response = Util.gson.fromJson(JsonData,
                                new TypeToken<Response>() {
                                }.getType());
                        if ("success".equals(response.getResult())) {
                            if (Util.isEmpty(response.getData())) {
                                Util.toast(baseActivity, "没有优惠券");
                            } else {
                                response = Util.gson.fromJson(JsonData,
                                        new TypeToken<Response<List<Coupon>>>() {
                                        }.getType());

                                coupons = (List<Coupon>) response.getData();

                                List<String> datas = new ArrayList<String>();
                                List<String> status = new ArrayList<String>();
                                List<String> tags = new ArrayList<String>();
                                for (Coupon coupon : (List<Coupon>) response.data) {
                                    datas.add(coupon.getAmount() + "(" + coupon.getMeno() + ")");
                                    // The outer field is qualified explicitly because the loop
                                    // variable named coupon hides it.
                                    if ((null != SettlementCenterActivity.this.coupon)
                                            && SettlementCenterActivity.this.coupon.getTcode().equals(coupon.getTcode()))
                                        status.add("1");
                                    else
                                        status.add("0");

                                    tags.add(coupon.getTcode());
                                }
                                Intent intent = new Intent(baseActivity, SelectorActivity.class);
                                intent.putExtra("title", "请选择优惠券");
                                intent.putExtra("data", (ArrayList<String>) datas);
                                intent.putExtra("status", (ArrayList<String>) status);
                                intent.putExtra("tags", (ArrayList<String>) tags);
                                intent.putExtra("isRadio", true);
                                startActivityForResult(intent, coupon_req_code);
                            }
                        } else {
                            Util.toast(baseActivity, (String) response.getData());
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                }
            }
        }).execute(
                "https://api.v2.shop.example/app/ucticket",
                Util.generateParams(new String[]{"method", "CusNo", "PageNo",
                                "Num", "Status"},
                        "jdm.app.uc.ticket", ConfigureManager.getInstance()
                                .getCusNo(), "1", "20", "2"));
    }

    /**
     * Builds one order object once a delivery address exists. It carries the receiver fields, the
     * product total and postage as strings, and balance use as "1" or "0". It also holds at most
     * one discount code, a fixed payment way and one detail per cart line. The object is wrapped
     * as a one-element JSON array and sent as OrderInfo.
     */
    private void submitOrder() {
        String deal_way = PayType.aliPay.desc;
        // Checked before anything is built, so a missing address stops submission with a hint
        // toast.
        if (null == deliveryAddress) {
            Util.toast(baseActivity, R.string.orderDeliveryAddressHint);
            return;
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("buyer_id", ConfigureManager.getInstance().getUserInfo().getCusNo());
        obj.addProperty("order_type", "ORDER_ANDROID");
        obj.addProperty("receiver_name", deliveryAddress.getName()); //收货人
        obj.addProperty("receiver_mobile", deliveryAddress.getPhone()); //收货人电话
        obj.addProperty("receiver_phone", deliveryAddress.getPhone()); //收货人手机
        obj.addProperty("receiver_pcd", deliveryAddress.getProvince() + "-"
                + deliveryAddress.getCity() + "-" + deliveryAddress.getArea());//省市区
        obj.addProperty("receiver_address", deliveryAddress.getAddress()); //详细地址
        obj.addProperty("receiver_remark", ""); //收货地址备注
        // payment carries the product total only. Postage goes separately in post_fee, and the
        // coupon, reduction, red-packet and balance amounts are not included as numbers.
        obj.addProperty("payment", productTotalFee + "");
        obj.addProperty("point_fee", "0");
        obj.addProperty("post_fee", postFee + ""); //运费
        obj.addProperty("otherfee", "");
        // extendfield1 is present only when the friend box is checked.
        if (cbfriend.isChecked()) {
            obj.addProperty("extendfield1", "friend");
        }

        obj.addProperty("extendfield2", Util.appVersion(baseActivity));
        obj.addProperty("fund", balanceChk.isChecked() ? "1" : "0");
        // The coupon code takes precedence, and an empty string means no code. The onClick checks
        // allow only one of coupon or free to be chosen at a time.
        if (null != coupon) {
            obj.addProperty("coupons", coupon.getTcode());
        } else if (null != free) {
            obj.addProperty("coupons", free.getTcode());
        } else {
            obj.addProperty("coupons", "");
        }
        obj.addProperty("deal_way", deal_way);
        // sku and code both carry the cart code; count and price are sent as strings.
        JsonArray details = new JsonArray();
        for (Cart cart : datas) {
            JsonObject detail = new JsonObject();
            detail.addProperty("sku", cart.getCode());
            detail.addProperty("code", cart.getCode());
            detail.addProperty("name", cart.getName());
            detail.addProperty("count", cart.getNum() + "");
            detail.addProperty("price", cart.getPrice() + "");
            detail.addProperty("memo", "");
            detail.addProperty("Attr1", cart.getATTR1());
            detail.addProperty("Attr2", cart.getATTR2() + "");
            details.add(detail);
        }
        obj.add("order", details);
        // The brackets make the serialised object a one-element JSON array.
        String OrderInfo = "[" + Util.gson.toJson(obj) + "]";
        RoleDialog.show(this, getString(R.string.loading), false);
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        String JsonData = (String) msg.obj;
                        try {
                            Response response = Util.gson.fromJson(JsonData,
                                    new TypeToken<Response>() {
                                    }.getType());
                            if ("success".equals(response.getResult())) {
                                if (Util.isEmpty(response.getData())) {
                                    Util.toast(baseActivity, R.string.response_null);
                                } else {
                                    response = Util.gson.fromJson(JsonData,
                                            new TypeToken<Response<OrderSubmitResult>>() {
                                            }.getType());
                                    OrderSubmitResult orderSubmitResult = (OrderSubmitResult) response.getData();
                                    // A positive amount still to pay sends the returned
                                    // OrderSubmitResult on to CashierActivity. Otherwise only a
                                    // confirmation toast is shown.
                                    if (orderSubmitResult.getPayment() > 0) {
                                        Intent intent = new Intent(baseActivity, CashierActivity.class);
                                        intent.putExtra("data", (Serializable) response.getData());
                                        startActivity(intent);
                                    } else {
                                        Util.toast(baseActivity, "订单提交成功！");
                                    }
                                    // The screen closes on either path, so going back from the
                                    // cashier does not return here.
                                    finish();
                                }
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
        }).execute(
                "https://api.v2.shop.example/app/makeorder",
                Util.generateParams(new String[]{"method", "CusNo", "OrderInfo"},
                        "jdm.app.order.submitv3", ConfigureManager
                                .getInstance().getCusNo(), OrderInfo));
    }

    /**
     * Handles the three selector results. Nothing happens unless the result is RESULT_OK with
     * data, so a cancelled selector keeps the current choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK) && (null != data)) {
            switch (requestCode) {
                case coupon_req_code:
                    List<String> couponData = data.getStringArrayListExtra("selector");
                    // A non-empty "selector" list holds the Tcodes the user picked; an empty or
                    // missing list clears the coupon.
                    if ((null != couponData) && (couponData.size() > 0)) {
                        if (null != coupons) {
                            for (Coupon cpn : coupons) { //选中的优惠券
                                if (couponData.contains(cpn.getTcode())) {
                                    // A coupon whose Limit exceeds the product total is rejected
                                    // with a toast and skipped, and any earlier coupon stays in
                                    // place. Example: with a total of 80, a Limit of 100 is
                                    // refused, while a Limit of 50 is accepted and its amount and
                                    // note are shown.
                                    if (productTotalFee < cpn.getLimit()) {
                                        Util.toast(baseActivity, "不满足优惠券使用条件");
                                        continue;
                                    }

                                    coupon = cpn;
                                    couponKey.setText("省" + cpn.getAmount() + "元");
                                    couponValue.setText(cpn.getMeno());
                                    couponValue.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    } else {
                        couponKey.setText("未使用");
                        couponValue.setVisibility(View.GONE);
                        coupon = null;
                    }

                    // discountFee follows whichever coupon is now applied, or zero, before the
                    // total is recomputed.
                    if (null != coupon)
                        discountFee = coupon.getAmount();
                    else
                        discountFee = 0;

                    couponFee.setText(Util.doubleFormat(discountFee));
                    calculatPayablePrice();
                    break;
                case free_req_code:

                    // Same handling for reductions, but without a minimum-total check.
                    List<String> freeData = data.getStringArrayListExtra("selector");
                    if ((null != freeData) && (freeData.size() > 0)) {
                        if (null != frees) {
                            for (Coupon cpn : frees) { //选中的减免
                                if (freeData.contains(cpn.getTcode())) {
                                    free = cpn;
                                    freeKey.setText("减免" + cpn.getAmount() + "元");
                                    freeValue.setText(cpn.getMemo());
                                    freeValue.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    } else {
                        freeKey.setText("未使用");
                        freeValue.setVisibility(View.GONE);
                        free = null;
                    }

                    if (null != free)
                        reduceFee = free.getAmount();
                    else
                        reduceFee = 0;

                    freeFee.setText(Util.doubleFormat(reduceFee));
                    calculatPayablePrice();
                    break;
                case deliveryaddress_req_code:
                    // The selector returns the whole Address under "data"; a null value leaves the
                    // previous address and labels unchanged.
                    deliveryAddress = (Address) data
                            .getSerializableExtra("data");
                    if (null != deliveryAddress) {
                        // name is null only before the ViewStub has been inflated. Inflating is
                        // done once because a ViewStub is removed from its parent after inflation.
                        if (null == name) {
                            btnSetNewAddress.setVisibility(View.GONE);
                            btnSetNewAddress.setOnClickListener(null);
                            vsUserAddress.setVisibility(View.VISIBLE);
                            addressView = findViewById(R.id.addressView);
                            addressView
                                    .setOnClickListener(SettlementCenterActivity.this);
                            name = (TextView) findViewById(R.id.name);
                            phone = (TextView) findViewById(R.id.phone);
                            addr = (TextView) findViewById(R.id.addr);
                        }
                        name.setText(deliveryAddress.getName());
                        phone.setText(deliveryAddress.getPhone());
                        addr.setText(deliveryAddress.getProvince() + deliveryAddress.getCity()
                                + deliveryAddress.getArea() + deliveryAddress.getAddress());
                    }
                    break;

            }
        }
    }

    /**
     * Adapter over the cart list handed in; it stores that same list object rather than a copy.
     * Rows are recycled through a ViewHolder, and the adapter also computes the product total for
     * the screen.
     */
    class SettlementProductListAdapter extends BaseAdapter {
        private Context mContext;
        private List<Cart> data;

        public SettlementProductListAdapter(Context mContext, List<Cart> data) {
            super();
            this.mContext = mContext;
            this.data = data;
        }

        /**
         * Sums price × quantity over all lines and, when given a label, writes the formatted sum
         * into it. Example: lines of 12.5 × 2 and 30 × 1 give 55. An empty list gives 0.
         */
        public double getTotalPrice(TextView textView) {
            double totalPrice = 0;
            for (Cart product : data) {
                totalPrice += product.getPrice() * product.getNum();
            }

            if (textView != null)
                textView.setText(Util.doubleFormat(totalPrice));

            return totalPrice;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Both act on the list passed to the constructor, which here is the activity's cart list
         * itself.
         */
        public void addAll(List<Cart> datas) {
            this.data.addAll(datas);
        }

        public void clear() {
            this.data.clear();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * On first use it inflates a row and caches its views in a ViewHolder; a recycled
         * convertView reuses the cached holder. Each row then rebinds thumbnail, name, price and
         * "x" + quantity, so no value from a previous row is left showing.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext,
                        R.layout.item_settlement_product_list, null);
                holder.productThumb = (ImageView) convertView
                        .findViewById(R.id.productThumb);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Cart cart = data.get(position);
            ImageLoader.loadImage(mContext, cart.getImgUrl(),
                    R.drawable.bg_product_default, null, holder.productThumb);
            holder.name.setText(cart.getName());
            holder.price.setText(cart.getPrice() + "");
            holder.num.setText("x" + cart.getNum());
            return convertView;
        }

        class ViewHolder {
            ImageView productThumb;
            TextView name, price, num;
        }
    }

    /**
     * Fixed page name for this screen, returned through the BaseActivity override.
     */
    @Override
    protected String getPageName() {
        return "订单确认";
    }
}
