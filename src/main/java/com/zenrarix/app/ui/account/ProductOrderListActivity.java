/*
 * Shows the current customer's orders in a pull-to-refresh, paged list that one of five status
 * tabs filters. onStart and every tab change call refresh on the list. Its refresh listener resets
 * PageNo to 1 and calls loadOrders, and its load-more listener raises PageNo and calls loadOrders
 * again. loadOrders sends orderStatus, PageNo and Num to the order-list service. Its handler
 * either replaces the adapter on page 1 or appends to it on later pages, and shows the empty-order
 * view when page 1 yields nothing. PageNo, orderStatus and adapter are shared, main-thread state
 * read by the request and its callbacks.
 */
package com.zenrarix.app.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.ProductOrder;
import com.zenrarix.app.bean.ProductSummary;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.library.actionbar.ActionBar;
import com.zenrarix.app.library.actionbar.ActionBarItem;
import com.zenrarix.app.library.actionbar.NormalActionBarItem;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseFragmentActivity;
import com.zenrarix.app.ui.MainActivity;
import com.zenrarix.app.ui.SearchActivity;
import com.zenrarix.app.ui.adapter.ProductListAdapter;
import com.zenrarix.app.ui.product.ProductDetailActivity;
import com.zenrarix.app.ui.widget.CustomTabBtn;

import java.lang.reflect.Type;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 我的订单
 */
@SuppressLint("HandlerLeak")
public class ProductOrderListActivity extends BaseFragmentActivity {
    /**
     * Pull-to-refresh list; its refresh and load-more start callbacks are what trigger loadOrders.
     */
    private ZrcListView productOrderList;
    /**
     * Stays null until a non-empty page arrives; refresh and clearList set it back to null so the
     * next success builds a fresh adapter and calls setAdapter.
     */
    private OrderListViewAdapter adapter;

    /**
     * Visible only when page 1 returns no data or a non-success result; the order list is hidden
     * while it shows.
     */
    private View viewEmptyOrder;// 空视图
    private Button btnGotoBuy;

    /**
     * 1-based page number sent as "PageNo"; it is reset to 1 on refresh and on tab change and
     * incremented on load-more. A value above 1 makes a result append instead of replace.
     */
    private int PageNo = 1;
    /**
     * Page size sent as "Num"; it never changes.
     */
    private int Num = 20;

    /**
     * Status code sent as "Status": "" for the all tab, then "888", "0", "4" and "5" for the other
     * four tabs, set by the matching select method.
     */
    private String orderStatus;
    private CustomTabBtn btnAllOrder, btnWaitPay, btnWaitExpress, btnExpressed, btnFinished;

    /**
     * Popup holding the user-center, search and home shortcuts, opened from the action-bar item.
     */
    private PopupWindow othersPopupWindow;
    private View othersView;
    private View btnUserCenter, btnSearch, btnHome;

    /**
     * Wires the action bar, popup, tabs and list listeners; the first load is not started here but
     * by onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_order_list);

        final ActionBarItem actionBarItem = mActionBar.newActionBarItem(NormalActionBarItem.class);
        NormalActionBarItem normalActionBarItem = (NormalActionBarItem) actionBarItem;
        normalActionBarItem.setDrawable(R.drawable.ic_more_gray);
        mActionBar.addItem(actionBarItem, R.id.gd_action_bar_item);
        mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {
            @Override
            public void onActionBarItemClicked(final int itemID) {
                // Id -1 is handled as the back item; any other id opens the popup, and only when
                // it is not already showing.
                if (itemID == -1) {
                    onBackPressed();
                    finish();
                } else if (!othersPopupWindow.isShowing()) {
                    Rect r = new Rect();
                    actionBarItem.getItemView().getGlobalVisibleRect(r);
                    // The item's global visible bottom edge becomes the popup's y offset, so the
                    // popup sits just under the item, 10dp in from the right edge.
                    othersPopupWindow.showAtLocation(actionBarItem.getItemView(), Gravity.TOP | Gravity.RIGHT, Util.dp2px(baseActivity, 10), r.bottom);
                }
            }
        });

        othersView = View.inflate(ProductOrderListActivity.this, R.layout.view_discovery_popup, null);
        btnUserCenter = othersView.findViewById(R.id.btnUserCenter);
        btnUserCenter.setOnClickListener(this);
        btnSearch = othersView.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        btnHome = othersView.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);
        // The popup is created focusable; the background set next, together with
        // outside-touchable, lets a tap outside it close it.
        othersPopupWindow = new PopupWindow(othersView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        othersPopupWindow.setBackgroundDrawable(new ColorDrawable());
        othersPopupWindow.setTouchable(true);
        othersPopupWindow.setOutsideTouchable(true);

        btnAllOrder = (CustomTabBtn) findViewById(R.id.btnAllOrder);
        btnAllOrder.setOnClickListener(this);
        btnWaitPay = (CustomTabBtn) findViewById(R.id.btnWaitPay);
        btnWaitPay.setOnClickListener(this);
        btnWaitExpress = (CustomTabBtn) findViewById(R.id.btnWaitExpress);
        btnWaitExpress.setOnClickListener(this);
        btnExpressed = (CustomTabBtn) findViewById(R.id.btnExpressed);
        btnExpressed.setOnClickListener(this);
        btnFinished = (CustomTabBtn) findViewById(R.id.btnFinished);
        btnFinished.setOnClickListener(this);

        // The optional "status" extra picks the starting tab. A non-empty value other than the
        // four known codes is kept as orderStatus and sent as-is, with no tab checked.
        orderStatus = getIntent().getStringExtra("status");
        if (TextUtils.isEmpty(orderStatus)) {
            selectAllOrder();
        } else if ("888".equals(orderStatus)) {
            selectWaitPayOrder();
        } else if ("0".equals(orderStatus)) {
            selectWaitExpressOrder();
        } else if ("4".equals(orderStatus)) {
            selectExpressedOrder();
        } else if ("5".equals(orderStatus)) {
            selectFinishedOrder();
        }

        // These views are only read by the load callbacks, so looking them up after the tab
        // selection is fine.
        viewEmptyOrder = findViewById(R.id.viewEmptyOrder);
        btnGotoBuy = (Button) viewEmptyOrder.findViewById(R.id.btnGotoBuy);
        btnGotoBuy.setOnClickListener(this);

        productOrderList = (ZrcListView) findViewById(R.id.productOrderList);
        // 设置下拉刷新的样式
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        productOrderList.setHeadable(header);
        // 设置加载更多的样式
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        productOrderList.setFootable(footer);
        // 设置列表项出现动画
        productOrderList.setItemAnimForTopIn(R.anim.topitem_in);
        productOrderList.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 开始下拉刷新
        productOrderList.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                    adapter = null;
                }
                PageNo = 1;
                loadOrders();
            }
        });
        // 开始加载更多
        productOrderList.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Raising the page before the request means, for example, that after a first page
                // of 20 orders the next request asks for page 2.
                PageNo++;
                loadOrders();
            }
        });
    }

    /**
     * Runs every time the screen becomes visible, so the list always reloads from page 1.
     * Load-more stays off until a non-empty page calls startLoadMore again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        productOrderList.stopLoadMore();
        productOrderList.refresh();
    }

    /**
     * The select methods only set the status code and keep exactly one tab checked; they load
     * nothing, so callers must refresh afterwards.
     */
    private void selectFinishedOrder() {
        orderStatus = "5";
        btnAllOrder.setChecked(false);
        btnWaitPay.setChecked(false);
        btnWaitExpress.setChecked(false);
        btnExpressed.setChecked(false);
        btnFinished.setChecked(true);
    }

    private void selectExpressedOrder() {
        orderStatus = "4";
        btnAllOrder.setChecked(false);
        btnWaitPay.setChecked(false);
        btnWaitExpress.setChecked(false);
        btnExpressed.setChecked(true);
        btnFinished.setChecked(false);
    }

    private void selectWaitExpressOrder() {
        orderStatus = "0";
        btnAllOrder.setChecked(false);
        btnWaitPay.setChecked(false);
        btnWaitExpress.setChecked(true);
        btnExpressed.setChecked(false);
        btnFinished.setChecked(false);
    }

    private void selectWaitPayOrder() {
        orderStatus = "888";
        btnAllOrder.setChecked(false);
        btnWaitPay.setChecked(true);
        btnWaitExpress.setChecked(false);
        btnExpressed.setChecked(false);
        btnFinished.setChecked(false);
    }

    private void selectAllOrder() {
        orderStatus = "";
        btnAllOrder.setChecked(true);
        btnWaitPay.setChecked(false);
        btnWaitExpress.setChecked(false);
        btnExpressed.setChecked(false);
        btnFinished.setChecked(false);
    }

    /**
     * Reads orderStatus and PageNo when called, so both must be set before the refresh or
     * load-more that triggers it. Request code 1001 matches the success case in the handler.
     */
    private void loadOrders() {
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 主线程关闭动画效果
                productOrderList.setLoadMoreSuccess();
                productOrderList.setRefreshSuccess();

                switch (msg.what) {
                    case 1001:
                        try {
                            String result = (String) msg.obj;
                            // The first parse uses the raw Response type just to read the result
                            // and test whether data is empty without committing to its shape.
                            Type responseType = new TypeToken<Response>() {
                            }.getType();
                            Response response = Util.gson.fromJson(result, responseType);
                            if ("success".equals(response.getResult())) {
                                if (Util.isEmpty(response.getData())) {
                                    // An empty page ends paging. Only page 1 swaps in the empty
                                    // view; for example, an empty page 3 keeps the 40 rows already
                                    // shown and just stops the footer.
                                    productOrderList.stopLoadMore();
                                    if (PageNo == 1) {
                                        viewEmptyOrder.setVisibility(View.VISIBLE);
                                        productOrderList.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Parsing the same text again with a typed token makes data a
                                    // List of ProductOrder, so the cast below holds.
                                    responseType = new TypeToken<Response<List<ProductOrder>>>() {
                                    }.getType();
                                    response = Util.gson.fromJson(result, responseType);
                                    List<ProductOrder> orders = (List<ProductOrder>) response.getData();
                                    // Appends only for later pages with an existing adapter; after
                                    // a refresh or tab change the adapter is null, so a new one is
                                    // always built.
                                    if (PageNo > 1 && adapter != null) {
                                        if (adapter instanceof OrderListViewAdapter) {
                                            adapter.addAll(orders);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter = new OrderListViewAdapter(baseActivity, orders);
                                        productOrderList.setAdapter(adapter);
                                        viewEmptyOrder.setVisibility(View.GONE);
                                        productOrderList.setVisibility(View.VISIBLE);
                                    }
                                    // Load-more is re-enabled after every non-empty page, even a
                                    // short one such as 7 orders. The end of the list is only
                                    // found when the next request comes back empty.
                                    productOrderList.startLoadMore();
                                }
                            } else {
                                // A non-success result is handled like an empty page, plus a
                                // toast.
                                Util.toast(baseActivity, R.string.response_finish);
                                productOrderList.stopLoadMore();
                                if (PageNo == 1) {
                                    viewEmptyOrder.setVisibility(View.VISIBLE);
                                    productOrderList.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // A parse or cast error is only printed; the list keeps whatever it
                            // showed before.
                            e.printStackTrace();
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        // On failure the message object is shown as a toast. Load-more state and
                        // the visible views are left as they were.
                        String error_msg = (String) msg.obj;
                        Util.toast(baseActivity, error_msg);
                        break;
                    default:
                        break;
                }
            }
        }).execute("https://api.v2.mall.example/app/ucorderlist", Util.generateParams(new String[]{"method", "CusNo", "Status", "PageNo", "Num"}, "jdm.app.uc.order.list", ConfigureManager.getInstance().getCusNo(), orderStatus, PageNo + "", Num + ""));
    }

    /**
     * Shared click handler for the popup shortcuts, the empty-view button and the five tabs. The
     * popup is dismissed before each shortcut starts its screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnUserCenter:
                othersPopupWindow.dismiss();
                intent = new Intent(this, MainActivity.class);
                // MainActivity receives a "defPos" extra, 4 here and 0 for the home button.
                intent.putExtra("defPos", 4);
                startActivity(intent);
                break;
            case R.id.btnSearch:
                othersPopupWindow.dismiss();
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.btnHome:
                othersPopupWindow.dismiss();
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("defPos", 0);
                startActivity(intent);
                break;
            case R.id.btnGotoBuy:
                startActivity(new Intent(baseActivity, MainActivity.class));
                break;
            case R.id.btnAllOrder:
                // Tapping the tab that is already checked does nothing. Otherwise the order is
                // clear, select, then refresh, so the request started by refresh carries the new
                // status code and page 1.
                if (!btnAllOrder.isChecked()) {
                    clearList();
                    selectAllOrder();
                    productOrderList.stopLoadMore();
                    productOrderList.refresh();
                }
                break;
            case R.id.btnWaitPay:
                if (!btnWaitPay.isChecked()) {
                    clearList();
                    selectWaitPayOrder();
                    productOrderList.stopLoadMore();
                    productOrderList.refresh();
                }
                break;
            case R.id.btnWaitExpress:
                if (!btnWaitExpress.isChecked()) {
                    clearList();
                    selectWaitExpressOrder();
                    productOrderList.stopLoadMore();
                    productOrderList.refresh();
                }
                break;
            case R.id.btnExpressed:
                if (!btnExpressed.isChecked()) {
                    clearList();
                    selectExpressedOrder();
                    productOrderList.stopLoadMore();
                    productOrderList.refresh();
                }
                break;
            case R.id.btnFinished:
                if (!btnFinished.isChecked()) {
                    clearList();
                    selectFinishedOrder();
                    productOrderList.stopLoadMore();
                    productOrderList.refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets paging and puts the list back in view, so an empty view left by the previous tab does
     * not hide the new tab's results.
     */
    public void clearList() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            adapter = null;
        }
        PageNo = 1;
        viewEmptyOrder.setVisibility(View.GONE);
        productOrderList.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getPageName() {
        return "我的订单";
    }

    /**
     * 我的订单适配器
     *
     */
    class OrderListViewAdapter extends BaseAdapter {
        /**
         * mItems is the very list passed in, so clear and addAll change that list in place.
         */
        private Context mContext;
        private List<ProductOrder> mItems;

        public OrderListViewAdapter(Context context, List<ProductOrder> items) {
            this.mContext = context;
            this.mItems = items;
        }

        public void clear() {
            this.mItems.clear();
        }

        public void addAll(List<ProductOrder> orders) {
            this.mItems.addAll(orders);
        }

        @Override
        public int getCount() {
            // Reports 0 rows when the list is null or empty.
            return mItems != null && mItems.size() > 0 ? mItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null only when the list is null or empty; otherwise position goes straight
            // to get.
            return mItems != null && mItems.size() > 0 ? mItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_product_order_list, null);
                holder = new ViewHolder();
                holder.orderTitleView = (LinearLayout) convertView.findViewById(R.id.orderTitleView);
                holder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
                holder.orderPrice = (TextView) convertView.findViewById(R.id.orderPrice);
                holder.products = (ListView) convertView.findViewById(R.id.products);
                holder.orderProductNum = (TextView) convertView.findViewById(R.id.orderProductNum);
                holder.orderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
                holder.seeOrderDetailBtn = (TextView) convertView.findViewById(R.id.seeOrderDetailBtn);
                holder.expressView = convertView.findViewById(R.id.expressView);
                holder.expressStatus = (TextView) convertView.findViewById(R.id.expressStatus);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Blanks the four text fields before they are rebound from this position's order.
            clean(holder);
            final ProductOrder item = mItems.get(position);
            holder.orderNum.setText(item.getTID());
            holder.orderPrice.setText("￥" + item.getFinalPay());
            final List<ProductSummary> orderdetails = item.getOrderdetails();
            // A new ProductListAdapter is built on every bind for the nested products list.
            // Clicking a product opens ProductDetailActivity with that product's code.
            final ProductListAdapter adapter = new ProductListAdapter(mContext, orderdetails);
            holder.products.setAdapter(adapter);
            holder.products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProductSummary summary = (ProductSummary) adapter.getItem(position);
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("code", summary.getCode());
                    mContext.startActivity(intent);
                }
            });
            // Called after the adapter is attached, so it works on this order's product rows.
            Util.setListViewHeightBasedOnChildren(holder.products);
            // The count comes from the detail list's size; three products give "共3件商品".
            holder.orderProductNum.setText("共" + orderdetails.size() + "件商品");
            holder.orderStatus.setText(item.getTStatus());
            // The listeners are reassigned on every bind because rows are recycled; each captures
            // the current item, so the tid matches the row shown.
            holder.seeOrderDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductOrderDetailActivity.class);
                    intent.putExtra("tid", item.getTID());
                    mContext.startActivity(intent);
                }
            });
            // Tapping the order's title area opens the same detail screen as the button.
            holder.orderTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductOrderDetailActivity.class);
                    intent.putExtra("tid", item.getTID());
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }

        private Handler mHandler = new Handler() {
            public void handleMessage(Message m) {
                if (m.what == 0) {
                    notifyDataSetChanged();
                }
            }
        };

        private void clean(ViewHolder holder) {
            holder.orderNum.setText("");
            holder.orderPrice.setText("");
            holder.orderProductNum.setText("");
            holder.orderStatus.setText("");
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        /**
         * Holds one row's child views, cached in the row's tag by getView.
         */
        class ViewHolder {
            LinearLayout orderTitleView;
            TextView orderNum;
            TextView orderPrice;
            ListView products;
            TextView orderProductNum;
            TextView orderStatus;
            TextView seeOrderDetailBtn;
            View expressView;
            TextView expressStatus;
        }

    }

}
