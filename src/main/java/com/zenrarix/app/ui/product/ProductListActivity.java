/*
 * Shows product search results in a pull-to-refresh list that the user can re-sort and switch
 * between one product per row and two per row. The query string from the intent extra "param" is
 * the shared state. Sort taps rewrite its Order and Type pairs, and each fetch turns it into a
 * request map with the page number, page size and customer number added. A refresh (started in
 * onCreate, onNewIntent, sort taps and layout switches) drops the adapter and resets mPage to 1,
 * while load-more increments mPage. Both then call pullData, whose handler builds a new adapter
 * for the current show type or appends the next page to the existing one.
 */
package com.zenrarix.app.ui.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.ProductSummary;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.ImageLoader;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseFragmentActivity;
import com.zenrarix.app.ui.widget.SortItem;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 商品列表页
 * <p>
 * 1.查看搜索的结果列表
 */
public class ProductListActivity extends BaseFragmentActivity {

    private View searchBar;
    private ImageButton btnBack;
    private TextView btnSearch;
    //销量排序
    private SortItem saleSort;
    //热度排序
    private SortItem hotSort;
    //价格排序
    private SortItem priceSort;
    //显示方式
    private View showType;
    private TextView currentShowType;

    /**
     * Shown when the first page comes back empty or unsuccessful, and hidden again whenever a new
     * adapter is built for a first page.
     */
    private View emptyView;

    private ZrcListView productList;
    /**
     * Holds a ProductListAdapter or a ProductListTwoAdapter depending on mShowType, or null after
     * a refresh or layout switch. pullData treats null as the signal to build a new adapter
     * instead of appending.
     */
    private BaseAdapter adapter;

    //当前页数
    private int mPage = 1;
    //页容量
    private int pageSize = 20;
    //当前列表展示形式
    private String mShowType = ShowType.list.toString();
    /**
     * Preference key under which the chosen show type name ("list" or "grid") is saved, so the
     * layout choice survives restarts; it is read in onCreate and written on each switch.
     */
    private String key_show_type = "product_list_show_type";
    private PopupWindow showTypeWindow = null;
    private View showTypeView = null;


    /**
     * Query string in key=value&key=value form. When it is null or empty, refresh and load-more
     * only reset or advance the page and no request is sent.
     */
    private String param;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_list);

        // Read before the list is wired because the refresh started at the end of onCreate fetches
        // with it.
        param = getIntent().getStringExtra("param");

        searchBar = findViewById(R.id.searchBar);
        btnBack = (ImageButton) searchBar.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnSearch = (TextView) searchBar.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        //初始化排序条件控件
        saleSort = (SortItem) findViewById(R.id.saleSort);
        saleSort.hideSortStatus();
        saleSort.setOnClickListener(this);
        hotSort = (SortItem) findViewById(R.id.hotSort);
        hotSort.hideSortStatus();
        hotSort.setOnClickListener(this);
        priceSort = (SortItem) findViewById(R.id.priceSort);
        priceSort.setOnClickListener(this);

        //初始化列表显示方式控件
        showType = findViewById(R.id.showType);
        showType.setOnClickListener(this);
        currentShowType = (TextView) findViewById(R.id.currentShowType);
        // The saved show type decides which adapter the first fetch builds, and it defaults to
        // list when nothing is saved.
        mShowType = ConfigureManager.getStringPrefConf(baseActivity, key_show_type, ShowType.list.toString());
        resetCurrentShowType();

        emptyView = findViewById(R.id.emptyView);
        productList = (ZrcListView) findViewById(R.id.productList);

        // The header and footer draw the pull-to-refresh and load-more indicators that the handler
        // in pullData later ends.
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xFF0066AA);
        header.setCircleColor(0xFF33BBEE);
        productList.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xFF33bbee);
        productList.setFootable(footer);

        //设置ListItem动画
        productList.setItemAnimForTopIn(R.anim.topitem_in);
        productList.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // Runs on every productList.refresh(). It empties the current items and drops the adapter
        // so that pullData's handler builds a fresh one for page 1.
        productList.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {

                //清空列表数据
                if (adapter != null) {
                    // clear() empties the very list the adapter was built with, which is the list
                    // parsed from an earlier response.
                    if (adapter instanceof ProductListAdapter) {
                        ((ProductListAdapter) adapter).clear();
                    } else if (adapter instanceof ProductListTwoAdapter) {
                        ((ProductListTwoAdapter) adapter).clear();
                    }
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                    // Nulling the adapter after notifying makes the next successful response take
                    // the new-adapter branch even if mPage was not reset.
                    adapter = null;
                }

                mPage = 1;

                if (!TextUtils.isEmpty(param)) {
                    pullData(param);
                }

            }
        });

        // Load-more advances the page before fetching, so after page 1 the next request carries
        // PageNo=2. The handler then appends because adapter is non-null and mPage is above 1.
        productList.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                mPage++;
                if (!TextUtils.isEmpty(param)) {
                    pullData(param);
                }
            }
        });

        // Starts the first fetch through the refresh listener, so both listeners must be set
        // before this call.
        productList.refresh();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        param = intent.getStringExtra("param");

        // Load-more is stopped first so no further page of the old query is requested. pullData's
        // success path turns it back on with startLoadMore.
        productList.stopLoadMore();
        productList.refresh();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 重置当前列表展示形式icon
     */
    private void resetCurrentShowType() {
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's own
        // bounds, and a 20dp square keeps both icons the same size. An mShowType that matches
        // neither name leaves the icon unchanged.
        if (mShowType.equals(ShowType.list.toString())) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_list_selector);
            drawable.setBounds(0, 0, Util.dp2px(baseActivity, 20), Util.dp2px(baseActivity, 20));
            currentShowType.setCompoundDrawables(drawable, null, null, null);
        } else if (mShowType.equals(ShowType.grid.toString())) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_grid_selector);
            drawable.setBounds(0, 0, Util.dp2px(baseActivity, 20), Util.dp2px(baseActivity, 20));
            currentShowType.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Replaces or adds the Order and Type pairs in a query string. Pieces that don't split into
     * exactly one key and one value are dropped, e.g. "k=" or "a=b=c". The result begins with "&"
     * and follows HashMap order, so "q=shoes" with "1" and "DESC" becomes the three pairs q, Order
     * and Type in any order. The leading "&" gives an empty piece on the next parse, and that
     * piece is dropped.
     */
    private String resetOrderRequestParam(String param, String order, String type) {
        HashMap<String, String> requestParams = new HashMap<>();
        String[] paramArray = param.split("[&]");
        for (String p : paramArray) {
            String[] keyValue = p.split("[=]");
            if (keyValue.length == 2) {
                requestParams.put(keyValue[0], keyValue[1]);
            }
        }

        requestParams.put("Order", order);
        requestParams.put("Type", type);

        StringBuffer buffer = new StringBuffer();
        Set<Map.Entry<String, String>> entrySet = requestParams.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            buffer.append("&");
            buffer.append(entry.getKey());
            buffer.append("=");
            buffer.append(entry.getValue());
        }


        return buffer.toString();

    }

    /**
     * 对请求的数据进行补充
     */
    private HashMap<String, String> perfectRequestParam(String param, int page, int pageSize) {

        // Parses param the same way as resetOrderRequestParam, then sets the paging fields.
        // PageNo, Num and CusNo always overwrite values already in param, while method is filled
        // in only when missing or empty. For example, page 3 with pageSize 20 adds PageNo=3 and
        // Num=20.
        HashMap<String, String> requestParams = new HashMap<>();

        String[] paramArray = param.split("[&]");
        for (String p : paramArray) {
            String[] keyValue = p.split("[=]");
            if (keyValue.length == 2) {
                requestParams.put(keyValue[0], keyValue[1]);
            }
        }

        if (TextUtils.isEmpty(requestParams.get("method"))) {
            requestParams.put("method", "jdm.app.product.list.v2");
        }
        requestParams.put("PageNo", page + "");
        requestParams.put("Num", pageSize + "");
        //客户号
        requestParams.put("CusNo", ConfigureManager.getInstance().getCusNo());


        return requestParams;
    }


    /**
     * Sends one request for the current mPage. The handler reads what 1001 as the response body
     * string and CustomAsyncTask.FAILURE as a text to show.
     */
    private void pullData(final String param) {

        CustomAsyncTask asyncTask = new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Both indicators are ended before the result is inspected, so each branch,
                // failures included, releases the pending refresh or load-more.
                productList.setLoadMoreSuccess();
                productList.setRefreshSuccess();

                switch (msg.what) {
                    case 1001:
                        try {
                            String data = (String) msg.obj;

                            // The first parse is untyped and only checks result and whether data
                            // is empty, before the typed parse below.
                            Type targetType = new TypeToken<Response>() {
                            }.getType();
                            Response response = Util.gson.fromJson(data, targetType);
                            if ("success".equals(response.getResult())) {

                                // An empty page ends paging: load-more is stopped and the current
                                // adapter is left untouched. An empty first page shows the empty
                                // view.
                                if (Util.isEmpty(response.getData())) {
                                    productList.stopLoadMore();
                                    if (mPage == 1) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                }

                                // The second parse of the same string is typed, so data becomes a
                                // List of ProductSummary that the adapters keep and extend.
                                targetType = new TypeToken<Response<List<ProductSummary>>>() {
                                }.getType();
                                Response result = Util.gson.fromJson(data, targetType);

                                // A new adapter is built for page 1, or whenever a refresh or
                                // layout switch has set adapter to null; otherwise the page is
                                // appended.
                                if (mPage <= 1 || adapter == null) {

                                    if (mShowType.equals(ShowType.list.toString())) {
                                        adapter = new ProductListAdapter(baseActivity, (List<ProductSummary>) result.getData());
                                        // List mode uses the list's item click because one row
                                        // holds exactly one product, so the row position indexes
                                        // the product list directly.
                                        productList.setOnItemClickListener(new zrc.widget.ZrcListView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(ZrcListView zrcListView, View view,
                                                                    int position, long id) {
                                                ProductSummary productSummary = (ProductSummary) (adapter.getItem(position));
                                                Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
                                                intent.putExtra("code", productSummary.getCode());
                                                startActivity(intent);
                                            }
                                        });
                                    } else if (mShowType.equals(ShowType.grid.toString())) {
                                        adapter = new ProductListTwoAdapter(baseActivity, (List<ProductSummary>) result.getData());
                                        // Grid rows hold two products, so each cell's own click
                                        // listener in ProductListTwoAdapter opens the detail page
                                        // instead.
                                        productList.setOnItemClickListener(null);
                                    }
                                    productList.setAdapter(adapter);

                                    emptyView.setVisibility(View.GONE);


                                } else {
                                    if (adapter instanceof ProductListAdapter) {
                                        ((ProductListAdapter) adapter).addAll((List<ProductSummary>) result.getData());
                                    } else if (adapter instanceof ProductListTwoAdapter) {
                                        ((ProductListTwoAdapter) adapter).addAll((List<ProductSummary>) result.getData());
                                    }
                                    // A notify is enough here because the adapter keeps the same
                                    // list object, which has just grown.
                                    adapter.notifyDataSetChanged();

                                }

                                // Re-enables load-more after each successful non-empty page, so
                                // the next scroll to the bottom requests mPage + 1.
                                productList.startLoadMore();

                            } else {
                                // A non-success result ends paging like an empty page. On page 1
                                // the empty view is shown, and on later pages the items already
                                // loaded stay.
                                productList.stopLoadMore();

                                if (mPage == 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            // Parse or cast errors stop load-more but leave the empty view as it
                            // was.
                            productList.stopLoadMore();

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
        asyncTask.execute("https://api.shop.example/app/productsearch", perfectRequestParam(param, mPage, pageSize));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                this.onBackPressed();
                this.finish();
                break;

            case R.id.btnSearch:
                Util.openSearch(baseActivity);
                break;

            case R.id.saleSort:
                // A tap on sale sort while it is already descending does nothing. Otherwise the
                // other two items are reset and sort() returns the new direction.
                if (saleSort.getCurrentSortMode() == SortItem.SortMode.desc) {
                    return;
                }
                hotSort.reset();
                priceSort.reset();
                // Sale sort sends Order 1, hot sort sends 3 and price sort sends 2, with Type DESC
                // or ASC taken from the mode sort() returned. With an empty param only the item's
                // state changes.
                if (saleSort.sort() == SortItem.SortMode.desc) {
                    if (!TextUtils.isEmpty(param)) {
                        param = resetOrderRequestParam(param, "1", "DESC");
                        // Load-more is stopped before the refresh so paging restarts at page 1
                        // under the new order.
                        productList.stopLoadMore();
                        productList.refresh();
                    }

                } else {
                    if (!TextUtils.isEmpty(param)) {
                        param = resetOrderRequestParam(param, "1", "ASC");
                        productList.stopLoadMore();
                        productList.refresh();
                    }

                }

                break;

            case R.id.hotSort:
                // Follows the same rule as sale sort: a tap while already descending is ignored.
                if (hotSort.getCurrentSortMode() == SortItem.SortMode.desc) {
                    return;
                }
                saleSort.reset();
                priceSort.reset();
                if (hotSort.sort() == SortItem.SortMode.desc) {
                    if (!TextUtils.isEmpty(param)) {
                        param = resetOrderRequestParam(param, "3", "DESC");
                        productList.stopLoadMore();
                        productList.refresh();
                    }

                } else {
                    if (!TextUtils.isEmpty(param)) {
                        param = resetOrderRequestParam(param, "3", "ASC");
                        productList.stopLoadMore();
                        productList.refresh();
                    }

                }

                break;

            case R.id.priceSort:
                // Unlike the other two, price sort has no early return, so each tap calls sort()
                // again and refetches in the direction it returns.
                saleSort.reset();
                hotSort.reset();

                if (priceSort.sort() == SortItem.SortMode.desc) {
                    if (!TextUtils.isEmpty(param)) {
                        param = resetOrderRequestParam(param, "2", "DESC");
                        productList.stopLoadMore();
                        productList.refresh();
                    }

                } else {
                    if (!TextUtils.isEmpty(param)) {
                        param = resetOrderRequestParam(param, "2", "ASC");
                        productList.stopLoadMore();
                        productList.refresh();
                    }
                }

                break;

            case R.id.showType:

                // Toggles the layout: grid, or any value other than list, switches to list, and
                // list switches to grid. The adapter is dropped first so pullData builds the
                // adapter type that matches the new mShowType instead of appending to the old one.
                // The icon is then updated and the choice saved.
                if (!mShowType.equals(ShowType.list.toString())) {
                    //清空列表数据
                    if (adapter != null) {
                        if (adapter instanceof ProductListAdapter) {
                            ((ProductListAdapter) adapter).clear();
                        } else if (adapter instanceof ProductListTwoAdapter) {
                            ((ProductListTwoAdapter) adapter).clear();
                        }
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetInvalidated();
                        adapter = null;
                    }
                    mShowType = ShowType.list.toString();


                    productList.stopLoadMore();
                    productList.refresh();
                    resetCurrentShowType();
                    ConfigureManager.setPrefConf(baseActivity, key_show_type, ShowType.list.toString());
                } else {
                    if (!mShowType.equals(ShowType.grid.toString())) {
                        //清空列表数据
                        if (adapter != null) {
                            if (adapter instanceof ProductListAdapter) {
                                ((ProductListAdapter) adapter).clear();
                            } else if (adapter instanceof ProductListTwoAdapter) {
                                ((ProductListTwoAdapter) adapter).clear();
                            }
                            adapter.notifyDataSetChanged();
                            adapter.notifyDataSetInvalidated();
                            adapter = null;
                        }
                        mShowType = ShowType.grid.toString();


                        productList.stopLoadMore();
                        productList.refresh();
                        resetCurrentShowType();
                        ConfigureManager.setPrefConf(baseActivity, key_show_type, ShowType.grid.toString());
                    }
                }
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "商品列表";
    }

    /**
     * 展示形式
     */
    enum ShowType {
        //竖排
        list,
        //2列
        grid
    }

    /**
     * One product per row. clear and addAll change the list passed to the constructor in place, so
     * the caller must notify afterwards, as the activity does.
     */
    class ProductListAdapter extends BaseAdapter {

        private Context mContext;
        private List<ProductSummary> data;

        public ProductListAdapter(Context mContext, List<ProductSummary> data) {
            this.mContext = mContext;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public void addAll(List<ProductSummary> moreProducts) {
            data.addAll(moreProducts);
        }

        public void clear() {
            data.clear();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Views are inflated only for new rows, and their children are cached in a
                // ViewHolder tag. The strike-through flag is set once here because it is the same
                // for every product.
                convertView = View.inflate(mContext, R.layout.item_product_list, null);
                viewHolder = new ViewHolder();
                viewHolder.productThumb = (SimpleDraweeView) convertView.findViewById(R.id.productThumb);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.marketPrice = (TextView) convertView.findViewById(R.id.marketPrice);
                viewHolder.marketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
                viewHolder.saleNumAll = (TextView) convertView.findViewById(R.id.saleNumAll);
                viewHolder.more = (TextView) convertView.findViewById(R.id.more);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows past the end of the data are returned without binding instead of reading out of
            // range.
            if (position >= data.size()) {
                return convertView;
            }

            ProductSummary productSummary = data.get(position);

            // The thumbnail loads through SimpleDraweeView's URI loading, while the grid adapter
            // uses ImageLoader.
            viewHolder.productThumb.setImageURI(Uri.parse(productSummary.getImageUrl310()));
            viewHolder.name.setText(productSummary.getName());
            // Prices are parsed as doubles, so "12" shows as "￥12.0" and a non-numeric price
            // throws here.
            viewHolder.price.setText("￥" + Double.parseDouble(productSummary.getPrice()));
            // The market price is hidden when empty, so a recycled row doesn't keep the previous
            // product's struck-through price.
            if (!TextUtils.isEmpty(productSummary.getMarketPrice())) {
                viewHolder.marketPrice.setText("￥" + Double.parseDouble(productSummary.getMarketPrice()));
                viewHolder.marketPrice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.marketPrice.setVisibility(View.GONE);
            }

            viewHolder.saleNumAll.setText(productSummary.getSaleNumAll() + mContext.getResources().getString(R.string.buyNum));
            viewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView productThumb;
            TextView name;
            TextView price;
            TextView marketPrice;
            TextView saleNumAll;
            TextView more;
        }
    }

    /**
     * 2列显示
     */
    class ProductListTwoAdapter extends BaseAdapter {

        /**
         * Shows two products per row from one flat product list, the left cell at an even index
         * and the right cell at the next one.
         */
        private Context mContext;
        private List<ProductSummary> data;

        public ProductListTwoAdapter(Context mContext, List<ProductSummary> data) {
            this.mContext = mContext;
            this.data = data;
        }

        @Override
        public int getCount() {
            // Row count is half the product count rounded up, so 5 products give 3 rows and the
            // last row's right cell is empty.
            return (data.size() + 1) / 2;
        }

        public void addAll(List<ProductSummary> moreProducts) {
            data.addAll(moreProducts);
        }

        public void clear() {
            data.clear();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_product_list_two, null);
                viewHolder = new ViewHolder();

                // Both cells are looked up once per inflated row and are bound again on each call,
                // because a recycled row may show other products.
                viewHolder.product = convertView.findViewById(R.id.product);
                viewHolder.productThumb = (ImageView) convertView.findViewById(R.id.productThumb);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.marketPrice = (TextView) convertView.findViewById(R.id.marketPrice);
                viewHolder.marketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线

                viewHolder.product1 = convertView.findViewById(R.id.product1);
                viewHolder.productThumb1 = (ImageView) convertView.findViewById(R.id.productThumb1);
                viewHolder.name1 = (TextView) convertView.findViewById(R.id.name1);
                viewHolder.price1 = (TextView) convertView.findViewById(R.id.price1);
                viewHolder.marketPrice1 = (TextView) convertView.findViewById(R.id.marketPrice1);
                viewHolder.marketPrice1.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each row position maps to two list indices, so row 2 shows products 4 and 5.
            final int index1 = position * 2;//左侧的位置

            final int index2 = index1 + 1;//右侧的位置


            if (index1 < data.size()) {
                viewHolder.product.setVisibility(View.VISIBLE);
                final ProductSummary productSummary = data.get(index1);
                ImageLoader.loadImage(mContext, productSummary.getImageUrl310(), R.drawable.bg_product_default,
                        ImageView.ScaleType.FIT_XY, viewHolder.productThumb);
                viewHolder.name.setText(productSummary.getName());
                viewHolder.price.setText("￥" + Double.parseDouble(productSummary.getPrice()));
                // An empty market price sets blank text rather than hiding the view, which keeps a
                // recycled cell from showing an old price.
                viewHolder.marketPrice.setText(TextUtils.isEmpty(productSummary.getMarketPrice()) ? "" : "￥" + Double.parseDouble(productSummary.getMarketPrice()));
                // Each cell's listener is rebound on every bind, so a recycled row opens the
                // product it currently shows.
                viewHolder.product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
                        intent.putExtra("code", productSummary.getCode());
                        startActivity(intent);
                    }
                });
            } else {
                viewHolder.product.setVisibility(View.INVISIBLE);
            }

            if (index2 < data.size()) {
                viewHolder.product1.setVisibility(View.VISIBLE);
                final ProductSummary productSummary1 = data.get(index2);
                ImageLoader.loadImage(mContext, productSummary1.getImageUrlOrg(), R.drawable.bg_product_default,
                        ImageView.ScaleType.FIT_XY, viewHolder.productThumb1);
                viewHolder.name1.setText(productSummary1.getName());
                viewHolder.price1.setText("￥" + Double.parseDouble(productSummary1.getPrice()));
                viewHolder.marketPrice1.setText(TextUtils.isEmpty(productSummary1.getMarketPrice()) ? "" : "￥" + Double.parseDouble(productSummary1.getMarketPrice()));
                viewHolder.product1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
                        intent.putExtra("code", productSummary1.getCode());
                        startActivity(intent);
                    }
                });
            } else {
                // INVISIBLE keeps the space of the empty right cell, so a lone last product keeps
                // the same half-width as the others.
                viewHolder.product1.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            View product;
            ImageView productThumb;
            TextView name;
            TextView price;
            TextView marketPrice;

            View product1;
            ImageView productThumb1;
            TextView name1;
            TextView price1;
            TextView marketPrice1;
        }
    }
}
