/*
 * Shows the detail page of one group-buy plan: the attribute and content fragments inside a
 * DragLayout, the normal price and the group price. It also offers actions for going home,
 * contacting support, sharing, buying the product alone or opening a group. The GroupPlan from the
 * Intent supplies only the plan ID, and the full detail is fetched on every onStart. A successful
 * fetch builds the fragments, fills the price bar, wires the buy and join buttons and prepares
 * shareInfo. Opening a group needs a logged-in user and a passed server join check; it then hands
 * the loaded GroupPlanDetail to GroupOrderSubmitActivity with no existing group detail.
 */
package com.zenrarix.app.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.bean.v3.GroupPlan;
import com.zenrarix.app.bean.v3.GroupPlanDetail;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseFragmentActivity;
import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.group.fragment.DetailAttrFragment;
import com.zenrarix.app.ui.group.fragment.DetailContentFragment;
import com.zenrarix.app.ui.product.ProductDetailActivity;
import com.zenrarix.app.ui.widget.v3.DragLayout;
import com.zenrarix.app.ui.widget.v3.ShareDialog;

import java.io.Serializable;

public class GroupProductDetailActivity extends BaseFragmentActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @OnClick(R.id.btnBack)
    public void onBack(){
        finish();
    }

    @BindView(R.id.btnShare)
    ImageView btnShare;
    /**
     * Built lazily on the first share tap once shareInfo exists, then reused for later taps.
     */
    ShareDialog shareDialog;
    ShareDialog.ShareInfo shareInfo;
    @OnClick(R.id.btnShare)
    public void onShare(){
        if(shareDialog == null && shareInfo != null){
            shareDialog = new ShareDialog(baseActivity, R.style.dialog, shareInfo);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setCancelable(true);
        }
        // share info is only available after the detail has loaded
        if(shareDialog != null){
            shareDialog.show();
        }
    }

    @BindView(R.id.dragLayout)
    DragLayout dragLayout;
    @BindView(R.id.frameAttr)
    FrameLayout frameAttr;
    @BindView(R.id.frameContent)
    FrameLayout frameContent;

    /**
     * Both are created only after a successful detail response. The DragLayout listener calls
     * initView on the content fragment when the user drags to the next page.
     */
    DetailAttrFragment detailAttrFragment;
    DetailContentFragment detailContentFragment;

    @BindView(R.id.viewHome)
    LinearLayout viewHome;
    @OnClick(R.id.viewHome)
    void gotoHome(){
        GroupActivity.start(this);

    }
    @BindView(R.id.viewService)
    LinearLayout viewService;
    @OnClick(R.id.viewService)
    void gotoService(){
        // The chat address is a fixed string and carries no data from this screen.
        String url = "https://chat56.live800.com/live800/chatClient/chatbox.jsp?companyID=COMPANY_ID&configID=CONFIG_ID&jid=JID" + "&enterurl=" + "http%3A%2F%2Flocalhost%3A56742%2Findex%2Easpx&pagetitle=Example%20Shop&pagereferrer=&lan=zh";
        Util.openUrl(baseActivity, url);
    }
    @BindView(R.id.viewBuy)
    LinearLayout viewBuy;
    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.viewJoinGroup)
    LinearLayout viewJoinGroup;
    @BindView(R.id.groupPrice)
    TextView groupPrice;
    @BindView(R.id.groupLimitNum)
    TextView groupLimitNum;

    /**
     * Plan passed in by start; only its GroupPlanID is used here, as the parameter of the detail
     * request.
     */
    GroupPlan data;

    public static void start(Context context, GroupPlan data){
        Intent starter = new Intent(context, GroupProductDetailActivity.class);
        starter.putExtra("data", data);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_product_detail);
        // data is read here and first used in onStart, which runs after onCreate, so it is set
        // before the first request.
        data = (GroupPlan) getIntent().getSerializableExtra("data");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The detail is requested every time the activity becomes visible, which includes
        // returning from login, order submission or any other screen.
        requestGroupPlanDetail();
    }

    /**
     * Fetches the plan detail by GroupPlanID. On success it gives one Bundle holding the
     * GroupPlanDetail to both fragments and puts them in their frames, in place of the ones an
     * earlier load put there, in a single transaction. A
     * response that is not successful changes nothing on screen; only the 9999 error message
     * produces a toast.
     */
    private void requestGroupPlanDetail() {
        RoleDialog.show(baseActivity, getString(R.string.loading), false);
        // 1001: response body, 9999: error message
        CustomAsyncTask task = new CustomAsyncTask(1001, baseActivity,
                new Handler(){
                    @Override
                    public void handleMessage(final Message msg) {
                        super.handleMessage(msg);
                        RoleDialog.dismissDialog();
                        switch (msg.what){
                            case 1001:
                                String json = (String) msg.obj;
                                java.lang.reflect.Type type = new TypeToken<Response2<GroupPlanDetail>>(){}.getType();
                                final Response2<GroupPlanDetail> response = Util.gson.fromJson(json, type);
                                if(response.isSuccess()){
                                    detailAttrFragment = new DetailAttrFragment();
                                    detailContentFragment = new DetailContentFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", (Serializable) response.getData());
                                    detailAttrFragment.setArguments(bundle);
                                    detailContentFragment.setArguments(bundle);
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frameAttr, detailAttrFragment).replace(R.id.frameContent, detailContentFragment).commitAllowingStateLoss();

                                    DragLayout.ShowNextPageNotifier nextPageNotifier = new DragLayout.ShowNextPageNotifier() {
                                        @Override
                                        public void onDragNext() {
                                            detailContentFragment.initView();
                                        }
                                    };
                                    dragLayout.setNextPageListener(nextPageNotifier);

                                    price.setText("￥" + response.getData().getProductPrice());
                                    // The buy button opens the ordinary product page for the same
                                    // product code rather than a group order.
                                    viewBuy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ProductDetailActivity.start(GroupProductDetailActivity.this, response.getData().getProductCode());
                                        }
                                    });

                                    groupPrice.setText("￥" + response.getData().getGroupPrice());
                                    groupLimitNum.setText(response.getData().getGroupLimitNum() + "人团");
                                    viewJoinGroup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // An empty encrypted customer number is treated as not
                                            // logged in, so the user is sent to LoginActivity
                                            // instead of to the join check.
                                            if(!TextUtils.isEmpty(ConfigureManager.getInstance().getEncryptCusNo())){
                                                checkJoin(response.getData());
                                            }else{
                                                Intent it = new Intent(baseActivity,
                                                        LoginActivity.class);
                                                startActivity(it);
                                            }

                                        }
                                    });
                                    // The share image prefers the first product image and falls
                                    // back to the dedicated share image when the image list is
                                    // null or empty.
                                    shareInfo = new ShareDialog.ShareInfo();
                                    shareInfo.setShareTitle(response.getData().getShareTitle());
                                    shareInfo.setShareTip(response.getData().getShareTip());
                                    shareInfo.setShareUrl(response.getData().getShareUrl());
                                    if(response.getData().getImgs() != null && response.getData().getImgs().size() > 0){
                                        shareInfo.setShareImage(response.getData().getImgs().get(0).getImg());
                                    }else{
                                        shareInfo.setShareImage(response.getData().getShareImage());
                                    }
                                }

                                break;
                            case CustomAsyncTask.FAILURE:
                                Util.toast(baseActivity, (String) msg.obj);
                                break;
                        }
                    }
                });
        task.execute("https://webapi.v1.shop.example/GroupPlan/GroupPlanDetail", Util.generateParams(new String[]{"GroupPlanID"}, String.valueOf(data.getGroupPlanID())));
    }

    /**
     * Asks the server whether this customer may open a group for the plan, sending
     * GroupPlanDetailID 0. On success the order screen starts with null allowData, so it also
     * submits detail ID 0 and later takes the ID the server returns. Otherwise the server's
     * message is shown.
     */
    private void checkJoin(final GroupPlanDetail data) {
        RoleDialog.show(baseActivity, getString(R.string.loading), false);
        CustomAsyncTask task = new CustomAsyncTask(1001, baseActivity,
                new Handler(){
                    @Override
                    public void handleMessage(final Message msg) {
                        super.handleMessage(msg);
                        RoleDialog.dismissDialog();
                        switch (msg.what){
                            case 1001:
                                String json = (String) msg.obj;
                                // Only the success flag and the message are read, so the raw
                                // Response2 type is enough and the payload is ignored.
                                java.lang.reflect.Type type = new TypeToken<Response2>(){}.getType();
                                final Response2 response = Util.gson.fromJson(json, type);
                                if(response.isSuccess()){
                                    GroupOrderSubmitActivity.start(GroupProductDetailActivity.this, data, null, "开团：提交开团订单");
                                }else{
                                    Util.toast(baseActivity, response.getMessage());
                                }
                                break;
                            case CustomAsyncTask.FAILURE:
                                Util.toast(baseActivity, (String) msg.obj);
                                break;
                        }
                    }
                });
        task.execute("https://webapi.v1.shop.example/GroupPlan/GroupPlanJoinCheck",
                Util.generateParams(new String[]{"GroupPlanID", "EncryptCusNo", "GroupPlanDetailID"}, data.getGroupPlanID(), ConfigureManager.getInstance().getEncryptCusNo(), 0));
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected String getPageName() {
        return "拼团商品详细页";
    }
}
