/*
 * Shows one group-buy plan and lets the user open a new group or join an existing one. Each time
 * the screen starts, it fetches the plan info for the detail ID in the launch intent and fills the
 * header, status line, member strip and countdown from the reply. The join button's action depends
 * on the returned status: statuses 0 and 1 need a stored customer number, run a server join check
 * and then open the order-submit screen, while status 2 closes the screen. The share dialog is
 * built lazily from the fetched info and opens from the action bar, after a pay-success event, or
 * once automatically when the launch flag is set. CountTimer rewrites the countdown text every
 * second and closes the screen when it reaches zero.
 */
package com.zenrarix.app.ui.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.bean.v3.AllowGroupPlan;
import com.zenrarix.app.bean.v3.GroupPlanDetail;
import com.zenrarix.app.bean.v3.GroupPlanInfo;
import com.zenrarix.app.library.actionbar.ActionBar;
import com.zenrarix.app.library.actionbar.ActionBarItem;
import com.zenrarix.app.library.actionbar.NormalActionBarItem;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseFragmentActivity;
import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.checkout.CashierActivity;
import com.zenrarix.app.ui.group.widget.GroupShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupDetailActivity extends BaseFragmentActivity {

    @BindView(R.id.draweeView)
    SimpleDraweeView draweeView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.subTitle)
    TextView subTitle;
    @BindView(R.id.saleInfo)
    TextView saleInfo;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.timeCount)
    TextView timeCount;
    @BindView(R.id.inviteTips)
    TextView inviteTips;
    @BindView(R.id.peopleCount)
    TextView peopleCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Plan detail passed in the intent; it may be null, in which case a join click builds a
     * minimal one from info before calling checkJoin.
     */
    GroupPlanDetail data;
    /**
     * Latest successfully fetched plan info; it stays null until the first good reply, which is
     * why showShareDialog returns early without it.
     */
    GroupPlanInfo info;

    /**
     * Supplies the group detail ID for the info request and the join check, and is handed on to
     * the order screen when joining an existing group.
     */
    AllowGroupPlan allowData;

    ActionBarItem actionBarItem;
    GroupShareDialog shareDialog;

    /**
     * At most one timer is live at a time, because each successful fetch cancels the old one
     * before creating a new one.
     */
    CountTimer countTimer;

    @BindView(R.id.groupStatus)
    TextView groupStatus;


    @BindView(R.id.btnJoin)
    Button btnJoin;

    /**
     * Cleared by the first dialog show, so a later onStart refetch does not reopen the dialog by
     * itself.
     */
    boolean defShowShareDialog;

    /**
     * Builds the dialog only on the first call, copying data's first image into info as the share
     * image when data has any images; every later call reuses that same dialog instance.
     */
    void showShareDialog() {
        if (info == null) return;
        if (shareDialog == null) {
            if (data !=null && data.getImgs()!=null && data.getImgs().size() > 0) {
                info.setShareImage(data.getImgs().get(0).getImg());
            }
            shareDialog = new GroupShareDialog(GroupDetailActivity.this, R.style.dialog, info);
        }
        shareDialog.show();
        defShowShareDialog = false;
    }

    /**
     * Delivered on the main thread so the dialog can be shown directly; before info has loaded,
     * this does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(CashierActivity.PaySuccessSignal signal) {
        showShareDialog();
    }

    /**
     * Both start overloads put serializable extras under the keys that onCreate reads back; this
     * overload omits the flag, so it defaults to false.
     */
    public static void start(Context context, GroupPlanDetail data, AllowGroupPlan allowData) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("allowData", allowData);
        context.startActivity(intent);
    }

    public static void start(Context context, GroupPlanDetail data, AllowGroupPlan allowData, boolean defShowDialog) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("allowData", allowData);
        intent.putExtra("defShowShareDialog", defShowDialog);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // The share icon item; its clicks arrive at the listener below with a position other than
        // -1.
        actionBarItem = mActionBar.newActionBarItem(NormalActionBarItem.class).setDrawable(R.mipmap.icon_detail_share);
        mActionBar.addItem(actionBarItem, R.id.gd_action_bar_item);
        mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {
            @Override
            public void onActionBarItemClicked(int position) {
                // Position -1 is handled as the back item, and every other position opens the
                // share dialog.
                if (position == -1) {
                    onBackPressed();
                    finish();
                } else {
                    showShareDialog();
                }
            }
        }
        );
        // allowData must be present, because requestGroupPlanInfo, which runs from onStart right
        // after this, reads its detail ID.
        data = (GroupPlanDetail) getIntent().getSerializableExtra("data");
        allowData = (AllowGroupPlan) getIntent().getSerializableExtra("allowData");
        defShowShareDialog = getIntent().getBooleanExtra("defShowShareDialog", false);


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refetching on every start means that coming back from the login or order screens
        // refreshes the status, counts and timer.
        requestGroupPlanInfo();
    }

    private void requestGroupPlanInfo() {
        // The loading dialog is dismissed at the top of the handler, so it closes on both success
        // and failure replies.
        RoleDialog.show(baseActivity, getString(R.string.loading), false);
        // The handler receives what 1001 with the JSON body on success, or CustomAsyncTask.FAILURE
        // with a message string.
        new CustomAsyncTask(1001, baseActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        String result = (String) msg.obj;
                        // If isSuccess is false, nothing on screen changes and no toast is shown.
                        Response2<GroupPlanInfo> res = Util.gson.fromJson(result, new TypeToken<Response2<GroupPlanInfo>>() {}.getType());
                        if (res.isSuccess()) {
                            info = res.getData();

                            // Each branch sets the status icon and tip, the button label, the info
                            // rows' visibility and the click action; any other status keeps
                            // whatever the button had before.
                            switch (info.getGroupStatus()) {
                                case 0:
                                    Drawable errorIcon = getResources().getDrawable(R.mipmap.icon_error);
                                    // setCompoundDrawables draws a drawable at its own bounds, and
                                    // a freshly loaded drawable has empty bounds, so they are set
                                    // to its intrinsic size first.
                                    errorIcon.setBounds(0, 0, errorIcon.getMinimumWidth(), errorIcon.getMinimumHeight());
                                    groupStatus.setCompoundDrawables(errorIcon, null, null, null);
                                    groupStatus.setText(info.getGroupStatusTip());
                                    btnJoin.setText("一键开团");
                                    // Only status 1 shows the countdown, the invite tip and the
                                    // remaining-people rows.
                                    showOrHideInfos(false);
                                    btnJoin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // An empty encrypted customer number is treated as not
                                            // logged in, so login opens and the click stops here;
                                            // the onStart refetch then runs when the user returns.
                                            if (TextUtils.isEmpty(ConfigureManager.getInstance().getEncryptCusNo())) {
                                                Intent intent = new Intent(baseActivity,
                                                        LoginActivity.class);
                                                startActivity(intent);
                                                return;
                                            }

                                            // Without a plan detail from the intent, one is built
                                            // from info with a one-image list, so later screens
                                            // that read images have at least the product image.
                                            if (data ==null) {
                                                data = new GroupPlanDetail();
                                                data.setGroupAdImage(info.getProductImage());
                                                data.setProductTitle(info.getProductTitle());
                                                data.setGroupPrice(info.getGroupPrice());
                                                if (data.getImgs() == null) {
                                                    data.setImgs(new ArrayList<GroupPlanDetail.ImgsBean>());
                                                }
                                                if (data.getImgs().size() == 0) {
                                                    GroupPlanDetail.ImgsBean imgsBean = new GroupPlanDetail.ImgsBean();
                                                    imgsBean.setImg(info.getProductImage());
                                                    data.getImgs().add(imgsBean);
                                                }
                                            }
                                            // Entrance 0 with detail ID 0 is the open-a-new-group
                                            // request.
                                            checkJoin(data,0,0);
                                        }
                                    });
                                    break;
                                case 1:
                                    Drawable successIcon = getResources().getDrawable(R.mipmap.icon_success);
                                    successIcon.setBounds(0, 0, successIcon.getMinimumWidth(), successIcon.getMinimumHeight());
                                    groupStatus.setCompoundDrawables(successIcon, null, null, null);
                                    groupStatus.setText(info.getGroupStatusTip());
                                    btnJoin.setText("一键参团");
                                    showOrHideInfos(true);
                                    btnJoin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (TextUtils.isEmpty(ConfigureManager.getInstance().getEncryptCusNo())) {
                                                Intent intent = new Intent(baseActivity,
                                                        LoginActivity.class);
                                                startActivity(intent);
                                                return;
                                            }
                                            if (data ==null) {
                                                data = new GroupPlanDetail();
                                                data.setGroupAdImage(info.getProductImage());
                                                data.setProductTitle(info.getProductTitle());
                                                data.setGroupPrice(info.getGroupPrice());
                                                if (data.getImgs() == null) {
                                                    data.setImgs(new ArrayList<GroupPlanDetail.ImgsBean>());
                                                }
                                                if (data.getImgs().size() == 0) {
                                                    GroupPlanDetail.ImgsBean imgsBean = new GroupPlanDetail.ImgsBean();
                                                    imgsBean.setImg(info.getProductImage());
                                                    data.getImgs().add(imgsBean);
                                                }
                                            }
                                            // Entrance 1 sends the existing group's detail ID;
                                            // Integer.parseInt throws NumberFormatException if
                                            // that ID is not a decimal integer.
                                            checkJoin(data,1,Integer.parseInt(allowData.getGroupDetailID()));
                                        }
                                    });
                                    break;
                                case 2:
                                    Drawable warningIcon = getResources().getDrawable(R.mipmap.icon_warning);
                                    warningIcon.setBounds(0, 0, warningIcon.getMinimumWidth(), warningIcon.getMinimumHeight());
                                    groupStatus.setCompoundDrawables(warningIcon, null, null, null);
                                    groupStatus.setText(info.getGroupStatusTip());
                                    btnJoin.setText("看看其它拼团");
                                    showOrHideInfos(false);
                                    btnJoin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // In status 2 the button only closes this screen.
                                            finish();
                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }

                            // These fields are filled the same way for every status.
                            setActionBarName(info.getShareTitle());
                            draweeView.setImageURI(Uri.parse(info.getProductImage()));
                            title.setText(info.getProductTitle());
                            subTitle.setText(info.getGroupTips());
                            // For example, a limit of 3 and a group count of 5 give "3人成团，已团5件".
                            saleInfo.setText(info.getGroupLimitNum() + "人成团，已团" + info.getGroupNum() + "件");
                            tips.setText(Html.fromHtml("<font size='14' color='red'>￥" + info.getGroupPrice() + "</font> 拼团省" + info.getSavePrice() + "元"));
                            peopleCount.setText(Html.fromHtml("还差<font color='red'>" + info.getGroupLimitLeftNum() + "位新人</font>，点击右上角发送给朋友/群<br>倒计时结束前人数不满将拼团失败"));
                            LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recyclerView.setLayoutManager(layoutManager);
                            // The response's own list is appended to in place, so, for example, 1
                            // joined member with 2 places left gives 3 cells, 2 of them empty
                            // beans.
                            List<GroupPlanInfo.GroupDetailBean> groupDetailBeans = res.getData().getGroupDetail();
                            // add an empty slot for every member still missing
                            for (int i = 0; i < info.getGroupLimitLeftNum(); i++) {
                                groupDetailBeans.add(new GroupPlanInfo.GroupDetailBean());
                            }
                            GalleryAdapter adapter = new GalleryAdapter(baseActivity, groupDetailBeans);
                            recyclerView.setAdapter(adapter);

                            // The end time is compared in whole seconds; for example, now =
                            // 4,999,700 ms becomes 4999 s, so an end time of 5000 leaves 1 second.
                            long totalTime = info.getGroupPlanEndTime() - System.currentTimeMillis() / 1000;
                            if (countTimer != null) {
                                countTimer.cancel();
                                countTimer = null;
                            }
                            // The seconds are multiplied back to milliseconds for CountDownTimer,
                            // which ticks once per second. Any earlier timer is cancelled above,
                            // because onStart runs this request again on every return to the
                            // screen and two live timers would both write timeCount.
                            // A group whose end has passed shows it has ended and stays open.
                            if (totalTime > 0) {
                                countTimer = new CountTimer(totalTime * 1000, 1000);
                                countTimer.start();
                            } else {
                                timeCount.setText("拼团已结束");
                            }

                            // This runs after all the views are filled and only while the flag is
                            // still set, so the automatic open happens at most once.
                            if (defShowShareDialog) {
                                showShareDialog();
                            }
                        }


                        break;
                    case CustomAsyncTask.FAILURE:
                        // A transport failure only shows a toast; the views keep their previous
                        // content.
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                }
            }
        }).execute("https://webapi.example/GroupPlan/GroupPlanInfo?GroupPlanDetailID=" + allowData.getGroupDetailID(),
                Util.generateParams(new String[]{"GroupPlanDetailID"}, allowData.getGroupDetailID()));
    }

    /**
     * Posts the plan ID, the customer number and the detail ID. An accepted check opens the order
     * screen with allowData only when joining (entrance 1) and null when opening a group; a
     * refused check shows the server's message.
     */
    private void checkJoin(final GroupPlanDetail data, final int GroupEnterance,final int groupDetailId) {
        RoleDialog.show(baseActivity, getString(R.string.loading), false);
        new CustomAsyncTask(1001, baseActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        String result = (String) msg.obj;
                        // The raw Response2 type is enough here because only the success flag and
                        // the message are read.
                        Response2 res = Util.gson.fromJson(result, new TypeToken<Response2>() {}.getType());
                        if (res.isSuccess()) {
                            if (GroupEnterance == 1) {
                                GroupOrderSubmitActivity.start(baseActivity, data, allowData, "参团：提交参团订单");
                            } else {
                                GroupOrderSubmitActivity.start(baseActivity, data, null, "开团：提交开团订单");
                            }
                        } else {
                            Util.toast(baseActivity, res.getMessage());
                        }

                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                }
            }
        }).execute("https://webapi.example/GroupPlan/GroupPlanJoinCheck",
                Util.generateParams(new String[]{"GroupPlanID", "EncryptCusNo", "GroupPlanDetailID"},
                        data.getGroupPlanID(), ConfigureManager.getInstance().getEncryptCusNo(), groupDetailId));
    }

    /**
     * GONE is used instead of INVISIBLE, so the hidden rows also give up their layout space.
     */
    private void showOrHideInfos(boolean showOrHide) {
        if (showOrHide) {
            timeCount.setVisibility(View.VISIBLE);
            inviteTips.setVisibility(View.VISIBLE);
            peopleCount.setVisibility(View.VISIBLE);
        } else {
            timeCount.setVisibility(View.GONE);
            inviteTips.setVisibility(View.GONE);
            peopleCount.setVisibility(View.GONE);
        }
    }


    @Override
    protected String getPageName() {
        return "参团页";
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Backs the horizontal member strip. It reads the list it is given directly, so the
     * placeholder beans appended before construction count as items.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        private List<GroupPlanInfo.GroupDetailBean> mDatas;

        public GalleryAdapter(Context context, List<GroupPlanInfo.GroupDetailBean> datas) {
            mInflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = mInflater.inflate(R.layout.item_group_detail_recycler_view, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // The child views are found once per holder and kept, so binding does not search the
            // view tree again.
            viewHolder.draweeView = (SimpleDraweeView) view.findViewById(R.id.draweeView);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }

            SimpleDraweeView draweeView;
            TextView title;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            GroupPlanInfo.GroupDetailBean bean = mDatas.get(position);
            // An empty head image, as on placeholder beans, leaves the image view unset.
            if (!TextUtils.isEmpty(bean.getHeadImage())) {
                holder.draweeView.setImageURI(Uri.parse(bean.getHeadImage()));
            }

            // An empty header hides the title, so a placeholder cell shows only the image view.
            if (!TextUtils.isEmpty(bean.getHeader())) {
                holder.title.setText(bean.getHeader());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
        }
    }

    public class DataAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<GroupPlanInfo.GroupDetailBean> mDatas;
        Context mContext;

        public DataAdapter(Context context, List<GroupPlanInfo.GroupDetailBean> datas) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int index) {
            return mDatas.get(index);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; its holder is stored as the
            // view's tag and read back for reused rows.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_group_detail_recycler_view, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.draweeView);
                holder.title = (TextView) convertView.findViewById(R.id.title);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GroupPlanInfo.GroupDetailBean bean = mDatas.get(position);
            holder.draweeView.setImageURI(Uri.parse(bean.getHeadImage()));

            if (!TextUtils.isEmpty(bean.getHeader())) {
                holder.title.setText(bean.getHeader());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }

            SimpleDraweeView draweeView;
            TextView title;
        }
    }




    @Override
    public void onClick(View view) {

    }

    /**
     * Each tick formats the time left as days, hours, minutes and seconds into timeCount; at zero
     * it shows the ended text and closes the activity.
     */
    class CountTimer extends CountDownTimer {
        public CountTimer(long totalTime, long intervalTime) {
            super(totalTime, intervalTime);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Unit sizes in milliseconds: 1,000, 60,000, 3,600,000 and 86,400,000, all of which
            // fit in an int.
            int s = 1000;
            int m = s * 60;
            int h = m * 60;
            int d = h * 24;
            long leftTmp;
            int day = (int) (millisUntilFinished / d);
            // The long cast keeps day * d in long arithmetic; hour * h stays within int, since
            // hour is below 24 and 23 × 3,600,000 = 82,800,000.
            leftTmp = millisUntilFinished - (long) day * d;
            int hour = (int) (leftTmp / h);
            leftTmp = leftTmp - hour * h;
            int minute = (int) (leftTmp / m);
            leftTmp = leftTmp - minute * m;
            // For example, 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1 second, giving
            // "剩余  1天1:1:1".
            int sec = (int) (leftTmp / s);

            StringBuffer sb = new StringBuffer();
            sb.append("剩余  ");
            // Parts that are zero are left out entirely; for example, 61,000 ms gives "剩余  1:1".
            if (day > 0) {
                sb.append(day + "天");
            }
            if (hour > 0) {
                sb.append(hour + ":");
            }
            if (minute > 0) {
                sb.append(minute + ":");
            }
            if (sec > 0) {
                sb.append(sec);
            }
            timeCount.setText(sb.toString());
        }

        @Override
        public void onFinish() {
            // Finishing at zero closes the screen right after the ended text is set.
            timeCount.setText("拼团已结束");
            finish();
        }
    }

}
