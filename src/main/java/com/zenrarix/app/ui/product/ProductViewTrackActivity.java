/*
 * Lists the signed-in user's product view history in a pull-to-refresh ZrcListView, fetched from
 * the server one page at a time. A refresh drops the adapter and loads page 1, and a load-more
 * raises page and loads the next one. loadData sends the request through CustomAsyncTask; its
 * Handler builds the adapter for page 1 and appends rows for later pages. page is shared by both
 * listeners and the handler, which rolls it back when a later page fails. Without user info
 * onCreate opens LoginActivity, and onStart refreshes the list whenever user info is present.
 */
package com.zenrarix.app.ui.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.ViewHistory;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.ImageLoader;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.LoginActivity;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ProductViewTrackActivity extends BaseActivity {
    private View viewProductTrack;
    private ZrcListView viewTrackList;
    private ProductGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view_track);
        viewProductTrack = findViewById(R.id.viewProductTrack);

        viewTrackList = (ZrcListView) findViewById(R.id.viewTrackList);

        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        viewTrackList.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        viewTrackList.setFootable(footer);

        // 设置列表项出现动画（可选）
        viewTrackList.setItemAnimForTopIn(R.anim.topitem_in);
        viewTrackList.setItemAnimForBottomIn(R.anim.bottomitem_in);

        viewTrackList.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // 清空之前数据
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                    adapter = null;
                }
                page = 1;
                loadData();
            }
        });
        viewTrackList.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page number grows before the request is sent and is rolled back if the
                // request fails.
                page++;
                loadData();
            }
        });

        // The listeners are registered before this check, so the list is ready when onStart
        // refreshes it after a login.
        if (ConfigureManager.getInstance().getUserInfo()==null){
            startActivity(new Intent(baseActivity,LoginActivity.class));
            return;
        }

    }

    private int page = 1;
    private int pageSize = 20;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate and again on each return to the activity, such as coming back from
        // LoginActivity, so the history is refreshed every time it becomes visible with a user
        // signed in.
        if (ConfigureManager.getInstance().getUserInfo()!=null) {
            viewTrackList.refresh();
        }
    }

    private void loadData() {

        // Resetting both indicators before returning keeps a refresh or load-more spinner from
        // staying on when no user is signed in.
        if (ConfigureManager.getInstance().getUserInfo() == null){
            viewTrackList.setLoadMoreSuccess();
            viewTrackList.setRefreshSuccess();
            return;
        }
        // 1001 is the request code: the handler gets it back as msg.what with the response string
        // on success, or gets CustomAsyncTask.FAILURE with an error message in msg.obj.
        CustomAsyncTask task = new CustomAsyncTask(1001,
                this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both indicators are reset first, so neither spinner is left running whatever the
                // outcome.
                viewTrackList.setLoadMoreSuccess();
                viewTrackList.setRefreshSuccess();
                switch (msg.what) {
                    case 1001:
                        String data = (String) msg.obj;
                        try {
                            // The body is parsed twice: first as a raw Response to read result and
                            // check for data, then with the typed token so getData yields a
                            // List<ViewHistory>.
                            Response response = Util.gson.fromJson(data,new TypeToken<Response>(){}.getType());
                            if ("success".equals(response.getResult())){
                                // When the data is empty a toast is shown and the method returns
                                // without changing page or the load-more state.
                                if (Util.isEmpty(response.getData())){
                                    Util.toast(baseActivity,R.string.response_null);
                                    return;
                                }
                                response = Util.gson.fromJson(data,new TypeToken<Response<List<ViewHistory>>>(){}.getType());
                                if (response.getData() != null && ((List<ViewHistory>)response.getData()).size() > 0){
                                    // A new adapter is built only for page 1 after a refresh has
                                    // nulled it; any later page appends to the existing adapter's
                                    // list.
                                    if (adapter == null&&page==1) {
                                        adapter = new ProductGridAdapter(baseActivity,((List<ViewHistory>)response.getData()));
                                        viewTrackList.setAdapter(adapter);
                                        viewTrackList.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                                                ViewHistory trackProductInfo = (ViewHistory) adapter.getItem(position);
                                                Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
                                                intent.putExtra("code", trackProductInfo.getCode());
                                                startActivity(intent);
                                            }
                                        });
                                    }else if (adapter!=null) {
                                        adapter.addAll((List<ViewHistory>)(response.getData()));
                                    }
                                    // A non-empty page keeps load-more enabled; an empty or null
                                    // list stops it, which marks the end of the history.
                                    viewTrackList.startLoadMore();
                                }else {
                                    viewTrackList.stopLoadMore();
                                }
                            } else if (page > 1) {
                                page--;
                            }
                        } catch (Exception e) {
                            if (page > 1) {
                                page--;
                            }
                        }

                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        if (page > 1) {
                            page--;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // The values follow the order of the names: the method, the customer number from
        // ConfigureManager, then page and pageSize as strings.
        task.execute("https://api.shop.example/app/apphandler",
                Util.generateParams(
                        new String[]{"method", "CusNo", "PageNo", "Num"},
                        "jdm.app.viewhistory.list",
                        ConfigureManager.getInstance().getCusNo(),
                        page + "",
                        pageSize + ""));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child consumed and that falls outside the list container's visible
        // rectangle closes the activity.
        Rect rect= new Rect();
        viewProductTrack.getGlobalVisibleRect(rect);
        if(!rect.contains((int)event.getX(),(int)event.getY())) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Uses the list passed to its constructor as its backing list, so addAll and clear change that
     * same list in place and then notify the view.
     */
    class ProductGridAdapter extends BaseAdapter {
        private Context mContext;
        private List<ViewHistory> data;

        public ProductGridAdapter(Context mContext,List<ViewHistory> data) {
            this.mContext = mContext;
            this.data = data;

        }
        @Override
        public int getCount() {
            return data.size();
        }
        public void addAll(List<ViewHistory> datas){
            data.addAll(datas);
            notifyDataSetChanged();
        }
        public void clear(){
            data.clear();
            notifyDataSetChanged();
        }
        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports ID 0; the click listener looks items up by position through
            // getItem instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Each row is inflated once and then recycled; the ViewHolder in the view's tag saves
            // repeated findViewById calls. The strike-through flag on marketPrice is set only at
            // inflation because recycled rows keep it.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_product_grid, null);
                holder = new ViewHolder();
                holder.productThumb = (ImageView) view.findViewById(R.id.productThumb);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.marketPrice = (TextView) view.findViewById(R.id.marketPrice);
                holder.marketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ViewHistory info = data.get(i);
            ImageLoader.loadImage(mContext, info.getImgUrl(), R.drawable.bg_product_default, null, holder.productThumb);
            holder.name.setText(info.getName());
            try {
                // The price string is parsed to a double and shown after the ￥ sign, so "12" shows
                // as "￥12.0" and "12.5" as "￥12.5"; a string that does not parse is caught and its
                // stack trace printed.
                holder.price.setText("￥" + Double.parseDouble(info.getPrice()));
            }catch (Exception e){
                e.printStackTrace();
            }

            return view;
        }

        class ViewHolder {
            ImageView productThumb;
            TextView name;
            TextView price;
            TextView marketPrice;

        }
    }
}
