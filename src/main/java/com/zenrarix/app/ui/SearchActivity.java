/*
 * Search screen with a text box and two swipeable pages: popular keywords fetched from the server,
 * and the locally stored search history. Every path opens ProductListActivity with a Keywords=
 * parameter. onCreate builds both pages and hands them to a ViewPagerAdapter in a fixed order,
 * popular at index 0 and history at index 1. onPageSelected and onClick rely on that order to keep
 * the two tab buttons and the pager in step. onCreate then starts pullData, which fills the
 * popular page only when the reply arrives. A typed search is saved through SearchRecordManager
 * before the product list opens.
 */
package com.zenrarix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.HotWord;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.SearchRecordManager;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.adapter.ViewPagerAdapter;
import com.zenrarix.app.ui.product.ProductListActivity;
import com.zenrarix.app.ui.widget.OrderTypeButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchActivity extends BaseActivity {

    private View searchBar;
    private ImageButton btnBack;
    private EditText content;
    private ImageButton btnSearch;
    private OrderTypeButton btnHotSearch;
    private OrderTypeButton btnHistorySearch;
    private ViewPager contentViewPager;
    private ListView hotSearchList;
    private View historySearchView;
    private ListView historySearchList;
    private Button btnClear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        searchBar = findViewById(R.id.searchBar);
        btnBack = (ImageButton) searchBar.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        content = (EditText) searchBar.findViewById(R.id.content);
        btnSearch = (ImageButton) searchBar.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        btnHotSearch = (OrderTypeButton) findViewById(R.id.btnHotSearch);
        btnHotSearch.setOnClickListener(this);
        btnHistorySearch = (OrderTypeButton) findViewById(R.id.btnHistorySearch);
        btnHistorySearch.setOnClickListener(this);

        contentViewPager = (ViewPager) findViewById(R.id.contentViewPager);

        // Created empty. Its adapter and item click listener are attached only after pullData gets
        // a successful reply, so until then the first page shows nothing.
        hotSearchList = new ListView(baseActivity);

        // 初始化历史搜索
        historySearchView = View.inflate(baseActivity, R.layout.view_history_search, null);
        historySearchList = (ListView) historySearchView.findViewById(R.id.historySearchList);
        // The stored records are read once, when the screen is created, and handed straight to the
        // adapter.
        List<String> searchRecord = SearchRecordManager.getSearchRecord(baseActivity);
        final HistorySearchListAdapter historyAdapter = new HistorySearchListAdapter(baseActivity, searchRecord);
        historySearchList.setAdapter(historyAdapter);
        historySearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyword goes into the Intent as it was stored, with the same Keywords=
                // prefix that typed and popular searches use.
                String keyword = (String) historyAdapter.getItem(position);

                Intent intent = new Intent(baseActivity, ProductListActivity.class);
                intent.putExtra("param", "Keywords=" + keyword);
                startActivity(intent);
            }
        });
        btnClear = (Button) historySearchView.findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's list and the stored records are cleared separately. Clearing only
                // the store would leave the old rows on screen until the list was rebuilt.
                if(historyAdapter != null) {
                    historyAdapter.clear();
                    historyAdapter.notifyDataSetChanged();
                }
                SearchRecordManager.clearRecords(baseActivity);
            }
        });

        // Insertion order sets the page indices: the popular list is page 0 and the history view
        // is page 1, matching the cases in onPageSelected and onClick.
        List<View> pages = new ArrayList<>();
        pages.add(hotSearchList);
        pages.add(historySearchView);
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
        contentViewPager.setAdapter(adapter);

        contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping sets both tab buttons so that only the one for the current page, 0 or 1,
                // is checked. Any other index leaves them as they are.
                switch (position) {
                    case 0:// 热门搜索
                        btnHotSearch.setChecked(true);
                        btnHistorySearch.setChecked(false);
                        break;
                    case 1:// 历史搜索
                        btnHotSearch.setChecked(false);
                        btnHistorySearch.setChecked(true);
                        break;
                    default:break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Nothing below this line calls onPageSelected for the opening page, so the popular tab is
        // checked here by hand.
        btnHotSearch.setChecked(true);
        pullData();
    }

    /**
     * Fetches the popular keywords. On a success reply with non-empty data, it installs a
     * HotSearchListAdapter and a click listener on the first page.
     */
    private void pullData(){
        new CustomAsyncTask(1001, baseActivity, new Handler(){
            @Override
            public void handleMessage(Message message){
                super.handleMessage(message);

                switch (message.what){
                    case 1001:
                        try {
                            String respStr = (String) message.obj;

                            // The raw Response parse only checks the result and whether data is
                            // empty. The second parse, with the List<HotWord> type token, is what
                            // lets Gson build HotWord objects rather than generic maps.
                            Response resp = Util.gson.fromJson(respStr, new TypeToken<Response>(){}.getType());
                            if("success".equals(resp.getResult())){
                                if(Util.isEmpty(resp.getData())){
                                    Util.toast(baseActivity, R.string.response_null);
                                    return;
                                }

                                resp = Util.gson.fromJson(respStr, new TypeToken<Response<List<HotWord>>>(){}.getType());
                                List<HotWord> list = (List<HotWord>) resp.getData();
                                final HotSearchListAdapter adapter = new HotSearchListAdapter(baseActivity, list);
                                hotSearchList.setAdapter(adapter);
                                Util.setListViewHeightBasedOnChildren(hotSearchList);
                                hotSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        HotWord hotWord = (HotWord) adapter.getItem(position);

                                        Intent intent = new Intent(baseActivity, ProductListActivity.class);
                                        // Each row opens the product list searched by that row's
                                        // hot word.
                                        intent.putExtra("param", "Keywords=" + hotWord.getHotWord());
                                        startActivity(intent);
                                    }
                                });
                                return;
                            } else {
                                // A non-success reply carries its error text in data. A cast or
                                // parse failure lands in the catch and shows the generic
                                // no-response message.
                                Util.toast(baseActivity, (String) resp.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.toast(baseActivity, R.string.server_not_response);
                        }
                        break;
                    // FAILURE messages carry a ready-made error text in obj, shown as is.
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) message.obj);
                        break;
                    default:break;
                }
            }
        }).execute("https://api.v2.shop.example/app/hotwords",
                Util.generateParams(new String[]{"method"}, "jdm.app.hotwords"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnHotSearch:
                // Tab buttons only move the pager; onPageSelected then updates the checked states.
                contentViewPager.setCurrentItem(0);
                break;
            case R.id.btnHistorySearch:
                contentViewPager.setCurrentItem(1);
                break;
            case R.id.btnSearch:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * The emptiness check trims, but the untrimmed text is both stored and sent, so " shoes "
     * keeps its spaces in the history and in the Keywords= parameter.
     */
    private void search(){
        String keywords = content.getText().toString();
        if(TextUtils.isEmpty(keywords.trim())){
            Util.toast(baseActivity, "请输入搜索关键词");
            return;
        }
        SearchRecordManager.putSearchRecord(baseActivity, keywords, keywords);
        Intent intent = new Intent(baseActivity, ProductListActivity.class);
        intent.putExtra("param", "Keywords=" + keywords);
        startActivity(intent);
    }

    /**
     * Backs the popular page with one padded TextView per HotWord. getItem returns the HotWord
     * itself, which the click listener in pullData casts back.
     */
    class HotSearchListAdapter extends BaseAdapter {
        private List<HotWord> data;
        private Context mContext;
        private Random random = new Random();

        public HotSearchListAdapter(Context context, List<HotWord> data){
            super();
            this.mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public void addAll(List<HotWord> data){
            this.data.addAll(data);
        }

        public void clear(){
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchActivity.HotSearchListAdapter.ViewHolder vh = null;

            if (convertView == null) {
                // Rows are created in code rather than inflated. Each new row gets a random text
                // color with every channel drawn from 0 to 229. The color belongs to the view, not
                // the word, so a word can change color as rows scroll and are reused.
                convertView = new TextView(mContext);
                ((TextView) convertView).setPadding(Util.dp2px(mContext, 10), Util.dp2px(mContext, 10),
                        Util.dp2px(mContext, 10), Util.dp2px(mContext, 10));
                ((TextView) convertView).setTextColor(Color.rgb(random.nextInt(230), random.nextInt(230), random.nextInt(230)));
                ((TextView) convertView).setBackgroundColor(mContext.getResources().getColor(R.color.color_bg));

                vh = new ViewHolder();
                vh.value = (TextView) convertView;

                convertView.setTag(vh);
            } else {
                // A recycled row already carries its ViewHolder as its tag, so only the text is
                // replaced below.
                vh = (SearchActivity.HotSearchListAdapter.ViewHolder) convertView.getTag();
            }

            HotWord item = data.get(position);
            vh.value.setText(item.getHotWord());

            return convertView;
        }

        class ViewHolder {
            TextView value;
        }
    }

    /**
     * Builds rows the same way as the popular adapter but with fixed text and background colors,
     * and holds plain keyword strings. clear() empties the list passed in, which the clear button
     * relies on to blank the history page.
     */
    class HistorySearchListAdapter extends BaseAdapter {
        private List<String> data;
        private Context mContext;
        private Random random = new Random();

        public HistorySearchListAdapter(Context context, List<String> data){
            super();
            this.mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public void addAll(List<String> data){
            this.data.addAll(data);
        }

        public void clear(){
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchActivity.HistorySearchListAdapter.ViewHolder vh = null;

            if (convertView == null) {
                convertView = new TextView(mContext);
                ((TextView) convertView).setPadding(Util.dp2px(mContext, 10), Util.dp2px(mContext, 10),
                        Util.dp2px(mContext, 10), Util.dp2px(mContext, 10));
                ((TextView) convertView).setTextColor(mContext.getResources().getColor(R.color.BasicTextColor));
                ((TextView) convertView).setBackgroundColor(mContext.getResources().getColor(R.color.color_white));

                vh = new ViewHolder();
                vh.value = (TextView) convertView;

                convertView.setTag(vh);
            } else {
                vh = (SearchActivity.HistorySearchListAdapter.ViewHolder) convertView.getTag();
            }

            String item = data.get(position);
            vh.value.setText(item);

            return convertView;
        }

        class ViewHolder {
            TextView value;
        }
    }

    @Override
    protected String getPageName() {
        return "搜索";
    }
}
