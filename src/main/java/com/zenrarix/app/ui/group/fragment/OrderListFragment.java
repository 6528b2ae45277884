/*
 * Lists the current customer's group orders in a ZrcListView with pull-to-refresh and load-more. A
 * refresh clears the shared datas list and sets PageNo back to 1, while load-more increments
 * PageNo. Each reply is appended to datas and the adapter is notified. onStart triggers a refresh
 * each time the fragment starts, and onCreateView makes no request itself. Each order row nests a
 * ListView of its line items and offers invite, pay and detail actions depending on the order's
 * flags.
 */
package com.zenrarix.app.ui.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.OrderSubmitResult;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.bean.v3.AllowGroupPlan;
import com.zenrarix.app.bean.v3.GroupOrder;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.checkout.CashierActivity;
import com.zenrarix.app.ui.fragment.BaseFragment;
import com.zenrarix.app.ui.group.GroupDetailActivity;
import com.zenrarix.app.ui.group.GroupOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class OrderListFragment extends BaseFragment {
    private View mView;
    @BindView(R.id.zrcListView)
    ZrcListView zrcListView;

    /**
     * 分页页码
     */
    int PageNo = 1;
    /**
     * 分页大小
     */
    int Num = 10;
    @Override
    protected String getPageName() {
        return "我的拼团订单";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeAllViews();
            }
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_group_order_list, null);
        ButterKnife.bind(this, mView);
        initZrcListView();
        return mView;
    }

    /**
     * Sets up the header and footer styles and the two listeners. It then creates the list and
     * adapter once; the listeners read those fields only when they fire.
     */
    private void initZrcListView() {
        // 设置下拉刷新样式
        SimpleHeader header = new SimpleHeader(getContext());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        zrcListView.setHeadable(header);

        // 设置加载更多样式
        SimpleFooter footer = new SimpleFooter(getContext());
        footer.setCircleColor(0xff33bbee);
        zrcListView.setFootable(footer);

        // 设置列表项出现动画
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The handler always appends with addAll, so the list must be cleared first for a
                // refresh to replace the rows instead of duplicating them.
                if (datas != null) {
                    datas.clear();
                    dataAdapter.notifyDataSetChanged();
                }
                // Resets to the first page, so the refresh asks for page 1.
                PageNo = 1;
                requestGroupOrderList(true);
            }
        });

        // 加载更多事件回调
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Incremented before the request: after a refresh on page 1, the first load-more
                // asks for page 2.
                PageNo++;
                requestGroupOrderList(false);
            }
        });
        // Created only once and shared with the adapter by reference, so the handler's addAll and
        // clear show up after notifyDataSetChanged.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (dataAdapter == null) {
            dataAdapter = new DataAdapter(getContext(), datas);
            zrcListView.setAdapter(dataAdapter);
        }
    }

    DataAdapter dataAdapter;
    List<GroupOrder> datas;

    @Override
    public void onStart() {
        super.onStart();
        // Starts a refresh every time the fragment starts, including returns from other screens.
        zrcListView.refresh();
    }

    private void requestGroupOrderList(final boolean isRefresh) {
        // Ends the refresh or load-more state before parsing, so the spinner stops even when the
        // reply fails or cannot be parsed.
        CustomAsyncTask task = new CustomAsyncTask(1001, getContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isRefresh) {
                    zrcListView.setRefreshSuccess();
                    // After a refresh, load-more is started again, because only an empty load-more
                    // page stops it.
                    zrcListView.startLoadMore();
                } else {
                    zrcListView.setLoadMoreSuccess();
                }
                switch (msg.what) {
                    case 1001:
                        try {
                            String text = (String) msg.obj;
                            Response2<List<GroupOrder>> r = Util.gson.fromJson(text, new TypeToken<Response2<List<GroupOrder>>>() {
                            }.getType());
                            List<GroupOrder> data = r.getData();
                            // A null data list appends nothing, but still lets the load-more check
                            // below run.
                            if (data != null) {
                                datas.addAll(data);
                                dataAdapter.notifyDataSetChanged();
                            }
                            if (!isRefresh) {
                                // Only an empty load-more page ends paging. For example, with 25
                                // orders and Num 10, pages 2 and 3 return 10 and 5 orders, and
                                // page 4 returns none and stops. An empty page after a refresh
                                // does not stop load-more.
                                if (data == null || data.size() == 0) {
                                    zrcListView.stopLoadMore();
                                }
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
        // PageNo and Num are read when the task is built, so a request uses the page number
        // current at that moment. The customer number is sent in the form returned by
        // getEncryptCusNo.
        task.execute("https://webapi.v1.shop.example/GroupPlan/GroupPlanOrder", Util.generateParams(new String[]{"OrderState", "CusNo", "PageNo", "Num"}, "50", ConfigureManager.getInstance().getEncryptCusNo(), PageNo, Num));
    }

    /**
     * Adapter for the order rows. It shares the fragment's datas list by reference, so the
     * fragment's changes appear after notifyDataSetChanged.
     */
    public class DataAdapter extends BaseAdapter {
        Context mContext;
        private List<GroupOrder> mDatas;

        public DataAdapter(Context context, List<GroupOrder> datas) {
            mContext = context;
            mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_group_order_list, null);
                holder = new ViewHolder();
                holder.tvOrderNum = (TextView) convertView.findViewById(R.id.tvOrderNum);
                holder.tvOrderCreateTime = (TextView) convertView.findViewById(R.id.tvOrderCreateTime);
                holder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tvOrderPrice);
                holder.tvPayTips = (TextView) convertView.findViewById(R.id.tvPayTips);
                holder.btnInvite = (TextView) convertView.findViewById(R.id.btnInvite);
                holder.btnPay = (TextView) convertView.findViewById(R.id.btnPay);
                holder.btnDetail = (TextView) convertView.findViewById(R.id.btnDetail);
                holder.listView = (ListView) convertView.findViewById(R.id.listView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GroupOrder data = mDatas.get(position);
            holder.tvOrderNum.setText("订单号：" + data.getOrderNo());
            holder.tvOrderCreateTime.setText(data.getCreateTime());
            // A new child adapter is built on each bind, and the nested list is sized after the
            // adapter is set so it shows all of the order's items.
            ChildDataAdapter dataAdapter = new ChildDataAdapter(mContext, data.getOrderDetail());
            holder.listView.setAdapter(dataAdapter);
            Util.setListViewHeightBasedOnChildren(holder.listView);
            // The font tag in the HTML renders the total price in red.
            holder.tvOrderPrice.setText(Html.fromHtml("总价：<font color='red'>￥" + data.getTotalFee() + "</font>"));
            holder.tvPayTips.setText(data.getPayTips());
            // Both branches set the visibility, because a recycled row may carry the other state.
            if (data.getAllowGroupPlan() == 1) {
                holder.btnInvite.setVisibility(View.VISIBLE);
                holder.btnInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看拼团详情
                        AllowGroupPlan allowGroupPlan = new AllowGroupPlan();
                        // Only the detail ID is copied into a new AllowGroupPlan before the group
                        // detail screen is opened.
                        allowGroupPlan.setGroupDetailID(data.getGroupPlanDetailID());
                        GroupDetailActivity.start(baseActivity, null, allowGroupPlan, true);
                    }
                });
            } else {
                holder.btnInvite.setVisibility(View.GONE);
            }
            if (data.getIsneedpay() == 1) {
                holder.btnPay.setVisibility(View.VISIBLE);
                holder.btnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 去支付
                        Intent intent = new Intent(baseActivity, CashierActivity.class);
                        OrderSubmitResult result = new OrderSubmitResult();
                        // TotalFee is parsed as a number, so "99.00" becomes 99.0; a value that is
                        // not numeric throws NumberFormatException here.
                        result.setPayment(Double.parseDouble(data.getTotalFee()));
                        // The pay mode is appended after a fixed prefix; for example, a PayMode of
                        // 3 gives "ORDER_G_APP|3".
                        result.setTranMode("ORDER_G_APP|" + data.getPayMode());
                        result.setTID(data.getOrderNo());
                        intent.putExtra("data", result);
                        startActivity(intent);
                    }
                });
            } else {
                holder.btnPay.setVisibility(View.GONE);
            }
            // The detail button is always shown, and it opens the order bound at this position.
            holder.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看详情
                    GroupOrderDetailActivity.start(baseActivity, data);
                }
            });
            return convertView;
        }


        public class ViewHolder {
            TextView tvOrderNum;
            TextView tvOrderCreateTime;
            ListView listView;
            TextView tvOrderPrice;
            TextView tvPayTips;
            TextView btnInvite;
            TextView btnPay;
            TextView btnDetail;
        }
    }

    /**
     * Adapter for the line items of a single order, shown inside that order's row.
     */
    public class ChildDataAdapter extends BaseAdapter {
        Context mContext;
        private List<GroupOrder.OrderDetailBean> mDatas;

        public ChildDataAdapter(Context context, List<GroupOrder.OrderDetailBean> datas) {
            mContext = context;
            mDatas = datas;
        }

        @Override
        public int getCount() {
            // Requires a non-null list, because the size is read directly.
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_group_order_list_child, null);
                holder = new ViewHolder();
                holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.draweeView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.info = (TextView) convertView.findViewById(R.id.info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GroupOrder.OrderDetailBean data = mDatas.get(position);
            holder.draweeView.setImageURI(Uri.parse(data.getImgUrl()));
            holder.name.setText(data.getName());
            // Shows the price and the quantity on two lines; a price of 12.5 with quantity 2 gives
            // "￥12.5" and then " x 2".
            holder.info.setText("￥" + data.getOrderPrice() + "\n x " + data.getOrderNum());
            return convertView;
        }

        public class ViewHolder {
            SimpleDraweeView draweeView;
            TextView name;
            TextView info;
        }
    }
}
