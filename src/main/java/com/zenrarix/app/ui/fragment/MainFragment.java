/*
 * Builds the shop home screen inside a pull-to-refresh scroll view: a banner carousel, rows of
 * quick-entry icons, a flipping notice bar, six configurable ad or product blocks and a WebView
 * block, plus a top-bar popup menu and a floating go-to-top button. onCreateView inflates and
 * wires the views once, then requestDatas starts four independent CustomAsyncTask requests whose
 * Handlers parse the JSON with Util.gson and fill their own section when the reply arrives.
 * Pulling to refresh reruns the same four requests, so each handler clears or overwrites what it
 * drew before. Lifecycle callbacks pause the notice flipper and hide the go-to-top popup while the
 * fragment is not visible.
 */
package com.zenrarix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Ads;
import com.zenrarix.app.bean.Notice;
import com.zenrarix.app.bean.ProductSummary;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.VipAds;
import com.zenrarix.app.bean.VipAdsVector;
import com.zenrarix.app.bean.WebAds;
import com.zenrarix.app.library.indicator.InfiniteIndicatorLayout;
import com.zenrarix.app.library.indicator.InfiniteIndicatorLayout.IndicatorPosition;
import com.zenrarix.app.library.indicator.slideview.BaseSliderView.ScaleType;
import com.zenrarix.app.library.indicator.slideview.DefaultSliderView;
import com.zenrarix.app.tool.AdsOnClickListener;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.NoticeOnClickListener;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.MainActivity;
import com.zenrarix.app.ui.SearchActivity;
import com.zenrarix.app.ui.adapter.ProductGridAdapter;
import com.zenrarix.app.ui.adapter.ProductListAdapter;
import com.zenrarix.app.ui.product.ProductDetailActivity;
import com.zenrarix.app.ui.widget.NoScrollGridView;
import com.zenrarix.app.ui.widget.ObservableScrollView;
import com.zenrarix.app.ui.widget.PullToRefreshObservableScrollView;
import com.zenrarix.app.ui.widget.QuickEntranceItem;
import com.zenrarix.app.ui.widget.ScrollViewListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页fragment
 */
public class MainFragment extends BaseFragment implements OnClickListener, ScrollViewListener {

    /**
     * Root view, kept across onCreateView calls so the inflated tree and its loaded content are
     * reused instead of rebuilt and refetched.
     */
    private View mView;

    /**
     * Banner carousel; its sliders are cleared and re-added on each banner reply.
     */
    private InfiniteIndicatorLayout indicatorView;
    private TextView searchBar;
    private LinearLayout layoutEntranceSet;
    /**
     * Wrapper around the notice flipper; its visibility is what onPause and onResume check before
     * stopping or restarting the flipping.
     */
    private View noticeView;
    private ViewFlipper noticeViewFlipper;
    /**
     * First ad block, a two-column image grid filled from the bottom-ads reply.
     */
    private NoScrollGridView vipAdsView1;
    /**
     * Containers for ad blocks two to six; their inner views are looked up by id each time the
     * bottom-ads reply arrives.
     */
    private View vipAdsView2;
    private View vipAdsView3;
    private View vipAdsView4;
    private View vipAdsView5;
    private View vipAdsView6;
    /**
     * Web ad section: icon, title and a WebView whose height the loaded page sets through a
     * JavaScript bridge.
     */
    private View webAdsView;
    private ImageView webAdsIco;
    private TextView webAdsLabel;
    private WebView webAdsVector;

    /**
     * Popup menu opened from the top-bar button, holding the user-center and call-service buttons.
     */
    private PopupWindow othersPopupWindow;
    private View othersView;
    private View btnUserCenter;
    private View btnCallService;

    /**
     * Top navigation bar, the parent the logo and menu button are looked up in.
     */
    private View nav;
    private ImageView logo;
    private ImageView othersBtn;

    /**
     * Pull-to-refresh wrapper; its inner ObservableScrollView reports scroll positions to
     * onScrollChanged.
     */
    private PullToRefreshObservableScrollView scrollView;
    /**
     * Floating go-to-top button, created lazily the first time the page is scrolled past the
     * threshold.
     */
    private PopupWindow gotoTopPopWindow;
    private View gotoTopView;

    /**
     * Message code that tells reqHandler to apply a new WebView height carried in arg1.
     */
    private static final int RESIZE_WEBVIEW = 0;
    /**
     * Receives heights from the WebView's JavaScript bridge, whose methods run off the UI thread,
     * and applies them on this handler's thread, because view layout may only be changed on the
     * thread that owns the views.
     */
    private Handler reqHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case RESIZE_WEBVIEW:
                    if (webAdsVector != null) {
                        // Width fills the parent and height is the raw value the page sent, in
                        // pixels; a page call of resizePageHeight(800) makes the WebView 800 px
                        // tall.
                        webAdsVector.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, msg.arg1));
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Builds the view tree only on the first call; later calls return the cached tree, so the
     * initial data load at the end runs once per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 缓存
        if (mView != null) {
            // A View can have only one parent, so the cached tree is detached from the container
            // it was last attached to before it is returned again.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeAllViews();
            }
            return mView;
        }

        mView = inflater.inflate(R.layout.fragment_main, null);

        // The fragment receives scroll callbacks from the inner scroll view, and a pull gesture
        // reruns every section request.
        scrollView = (PullToRefreshObservableScrollView) mView.findViewById(R.id.scrollView);
        scrollView.getRefreshableView().setScrollViewListener(this);
        scrollView.setOnRefreshListener(new OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                requestDatas();
            }
        });

        // 搜索控件
        searchBar = (TextView) mView.findViewById(R.id.searchBar);
        // Clicks on the search bar, logo, menu button and both popup buttons all go to onClick,
        // which dispatches by view id.
        searchBar.setOnClickListener(this);
        // 轮播图
        indicatorView = (InfiniteIndicatorLayout) mView.findViewById(R.id.indicatorView);

        // 快捷入口
        layoutEntranceSet = (LinearLayout) mView.findViewById(R.id.layoutEntranceSet);

        // 通知栏
        noticeView = mView.findViewById(R.id.noticeView);
        noticeViewFlipper = (ViewFlipper) mView.findViewById(R.id.noticeViewFlipper);

        // 广告入口
        vipAdsView1 = (NoScrollGridView) mView.findViewById(R.id.vipAdsView1);
        vipAdsView2 = mView.findViewById(R.id.vipAdsView2);
        vipAdsView3 = mView.findViewById(R.id.vipAdsView3);
        vipAdsView4 = mView.findViewById(R.id.vipAdsView4);
        vipAdsView5 = mView.findViewById(R.id.vipAdsView5);
        vipAdsView6 = mView.findViewById(R.id.vipAdsView6);

        // WEB广告入口
        webAdsView = mView.findViewById(R.id.webAdsView);
        webAdsIco = (ImageView) mView.findViewById(R.id.webAdsIco);
        webAdsLabel = (TextView) mView.findViewById(R.id.webAdsLabel);
        webAdsVector = (WebView) mView.findViewById(R.id.webAdsVector);


        // 其他
        othersView = inflater.inflate(R.layout.view_other_func_popup, null);
        btnUserCenter = othersView.findViewById(R.id.btnUserCenter);
        btnUserCenter.setOnClickListener(this);
        btnCallService = othersView.findViewById(R.id.btnCallService);
        btnCallService.setOnClickListener(this);
        // Created focusable, so while it is open it takes key and touch focus from the page.
        othersPopupWindow = new PopupWindow(othersView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 解决Menu菜单点击空白部分不消失的问题
        othersPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // Outside touches are delivered to the popup so tapping elsewhere dismisses it, which
        // works together with the background drawable set above.
        othersPopupWindow.setTouchable(true);
        othersPopupWindow.setOutsideTouchable(true);

        nav = mView.findViewById(R.id.nav);
        logo = (ImageView) nav.findViewById(R.id.logo);
        logo.setOnClickListener(this);
        othersBtn = (ImageView) nav.findViewById(R.id.othersBtn);
        othersBtn.setOnClickListener(this);

        // Starts the first load of all sections after every view they write to has been looked up.
        requestDatas();

        return mView;
    }

    /**
     * Fires four asynchronous requests in sequence; they finish in any order and each handler
     * touches only its own section.
     */
    private void requestDatas() {
        requestBannerData();
        // requestLinkData declares a checked exception, so it is wrapped here; a thrown exception
        // is printed and the notice and bottom-ads requests still start.
        try {
            requestLinkData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestNoticeData();
        requestVIPAdsData();
    }


    /**
     * 请求首页底部广告位的数据
     */
    private void requestVIPAdsData() {
        // Loads ad blocks one to six and the web block from one reply; every message, success or
        // failure, first ends the pull-to-refresh spinner.
        new CustomAsyncTask(1001, getActivity(), new Handler() {
            @SuppressLint("JavascriptInterface")
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Placed before the switch so the refresh indicator closes whatever outcome the
                // request reports.
                scrollView.onRefreshComplete();
                switch (msg.what) {
                    case 1001:
                        Response response;
                        String text = (String) msg.obj;
                        // Parsed once untyped only to read the result field; the typed parse below
                        // runs only after a success result.
                        response = Util.gson.fromJson(text, new TypeToken<Response>() {
                        }.getType());
                        if ("success".equals(response.getResult())) {
                            response = Util.gson
                                    .fromJson(text, new TypeToken<Response<VipAdsVector>>() {
                                    }.getType());
                            // 加载VipAds1
                            final VipAds<Ads> va1 = ((VipAdsVector) (response.getData())).getIndexad1();
                            if (va1.Visiable == 0) {
                                vipAdsView1.setVisibility(View.GONE);
                            } else {
                                vipAdsView1.setVisibility(View.VISIBLE);

                                SimpleImageAdapter adapter = new SimpleImageAdapter(baseActivity,
                                        va1.data);
                                // Two columns with no gaps, so the ad images sit edge to edge.
                                vipAdsView1.setNumColumns(2);
                                vipAdsView1.setHorizontalSpacing(0);
                                vipAdsView1.setVerticalSpacing(0);
                                vipAdsView1.setAdapter(adapter);
                                // The listener is created empty and given its context and the
                                // tapped ad just before onClickEvent, because the ad is known only
                                // at click time; position indexes va1.data in the same order the
                                // adapter shows it.
                                vipAdsView1.setOnItemClickListener(new AdsOnClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                            long id) {
                                        setContext(baseActivity);
                                        setAds(va1.data.get(position));
                                        onClickEvent();
                                    }
                                });
                            }


                            // 加载VipAds2
                            final VipAds va2 = ((VipAdsVector) (response.getData())).getIndexad2();
                            // Block two has exactly three fixed image slots, so it is hidden when
                            // fewer than three ads arrive; entries beyond the third are never
                            // shown.
                            if (va2.Visiable == 0 || va2.getData().size() < 3) {
                                vipAdsView2.setVisibility(View.GONE);
                            } else {
                                vipAdsView2.setVisibility(View.VISIBLE);
                                SimpleDraweeView link1 = (SimpleDraweeView) vipAdsView2
                                        .findViewById(R.id.link1);
                                // Each slot loads its image with Picasso scaled to the slot's size
                                // and opens its own ad when tapped.
                                Picasso.with(baseActivity).load(((Ads) va2.getData().get(0)).getImg()).fit()
                                        .into(link1);
                                link1.setOnClickListener(new AdsOnClickListener(baseActivity, (Ads) va2.getData().get(0)));

                                SimpleDraweeView link2 = (SimpleDraweeView) vipAdsView2
                                        .findViewById(R.id.link2);
                                Picasso.with(baseActivity).load(((Ads) va2.getData().get(1)).getImg()).fit()
                                        .into(link2);
                                link2.setOnClickListener(new AdsOnClickListener(baseActivity, (Ads) va2.getData().get(1)));

                                SimpleDraweeView link3 = (SimpleDraweeView) vipAdsView2
                                        .findViewById(R.id.link3);
                                Picasso.with(baseActivity).load(((Ads) va2.getData().get(2)).getImg()).fit()
                                        .into(link3);
                                link3.setOnClickListener(new AdsOnClickListener(baseActivity, (Ads) va2.getData().get(2)));
                            }

                            // 加载VipAds3
                            final VipAds<Ads> va3 = ((VipAdsVector) (response.getData())).getIndexad3();
                            if (va3.Visiable == 0) {
                                vipAdsView3.setVisibility(View.GONE);
                            } else {
                                vipAdsView3.setVisibility(View.VISIBLE);
                                // Blocks three and four share one layout: a title icon, a title
                                // label and a list of full-width ad images.
                                ImageView ico = (ImageView) vipAdsView3.findViewById(R.id.ico);
                                TextView label = (TextView) vipAdsView3.findViewById(R.id.label);
                                ListView vector = (ListView) vipAdsView3
                                        .findViewById(R.id.vector);

                                Picasso.with(baseActivity).load(va3.getTico()).into(ico);
                                label.setText(va3.getTitle());
                                vector.setAdapter(new SimpleImageListAdapter(baseActivity, va3.data));
                                // Called after setAdapter so the height is computed from the rows
                                // the adapter now supplies.
                                Util.setListViewHeightBasedOnChildren(vector);

                                // Row taps resolve the ad from va3.data by position and pass it to
                                // the shared ad click handling.
                                vector.setOnItemClickListener(new AdsOnClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        setContext(baseActivity);
                                        setAds(va3.data.get(position));
                                        onClickEvent();
                                    }
                                });
                            }

                            // 加载VipAds4
                            final VipAds<Ads> va4 = ((VipAdsVector) (response.getData())).getIndexad4();
                            if (va4.Visiable == 0) {
                                vipAdsView4.setVisibility(View.GONE);
                            } else {
                                vipAdsView4.setVisibility(View.VISIBLE);
                                ImageView ico = (ImageView) vipAdsView4.findViewById(R.id.ico);
                                TextView label = (TextView) vipAdsView4.findViewById(R.id.label);
                                ListView vector = (ListView) vipAdsView4
                                        .findViewById(R.id.vector);

                                Picasso.with(baseActivity).load(va4.getTico()).into(ico);
                                label.setText(va4.getTitle());
                                // Same layout and click handling as block three, filled from the
                                // fourth ad group.
                                vector.setAdapter(new SimpleImageListAdapter(baseActivity, va4.data));
                                Util.setListViewHeightBasedOnChildren(vector);

                                vector.setOnItemClickListener(new AdsOnClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        setContext(baseActivity);
                                        setAds(va4.data.get(position));
                                        onClickEvent();
                                    }
                                });
                            }

                            // 加载VipAds5
                            final VipAds va5 = ((VipAdsVector) (response.getData())).getIndexad5();
                            if (va5.Visiable == 0) {
                                vipAdsView5.setVisibility(View.GONE);
                            } else {
                                vipAdsView5.setVisibility(View.VISIBLE);
                                ImageView ico = (ImageView) vipAdsView5.findViewById(R.id.ico);
                                TextView label = (TextView) vipAdsView5.findViewById(R.id.label);
                                ListView vector = (ListView) vipAdsView5
                                        .findViewById(R.id.vector);

                                Picasso.with(baseActivity).load(va5.getTico()).into(ico);
                                label.setText(va5.getTitle());
                                // Block five uses the same list layout but shows products, so its
                                // rows come from ProductListAdapter instead of ad images.
                                vector.setAdapter(new ProductListAdapter(baseActivity, va5.data));
                                Util.setListViewHeightBasedOnChildren(vector);

                                // Although an AdsOnClickListener is used, onItemClick is
                                // overridden, so a tap opens the product detail screen with the
                                // product's code instead of running the ad click handling.
                                vector.setOnItemClickListener(new AdsOnClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(baseActivity,
                                                ProductDetailActivity.class);
                                        intent.putExtra("code",
                                                ((ProductSummary) va5.data.get(position)).getCode());
                                        startActivity(intent);
                                    }
                                });
                            }

                            // 加载VipAds6
                            final VipAds va6 = ((VipAdsVector) (response.getData())).getIndexad6();
                            if (va6.Visiable == 0) {
                                vipAdsView6.setVisibility(View.GONE);
                            } else {
                                vipAdsView6.setVisibility(View.VISIBLE);
                                ImageView ico = (ImageView) vipAdsView6.findViewById(R.id.ico);
                                TextView label = (TextView) vipAdsView6.findViewById(R.id.label);
                                NoScrollGridView vector = (NoScrollGridView) vipAdsView6
                                        .findViewById(R.id.vector);

                                Picasso.with(baseActivity).load(va6.getTico()).into(ico);

                                label.setText(va6.getTitle());

                                // Block six shows products in three columns with 2 dp gaps,
                                // converted to pixels for the current screen density.
                                vector.setNumColumns(3);
                                vector.setHorizontalSpacing(Util.dp2px(baseActivity, 2));
                                vector.setVerticalSpacing(Util.dp2px(baseActivity, 2));
                                ProductGridAdapter adapter = new ProductGridAdapter(baseActivity,
                                        va6.data);
                                vector.setAdapter(adapter);

                                // Like block five, a tap opens product detail with the tapped
                                // product's code.
                                vector.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        Intent intent = new Intent(baseActivity,
                                                ProductDetailActivity.class);
                                        intent.putExtra("code",
                                                ((ProductSummary) va6.data.get(position)).getCode());
                                        startActivity(intent);
                                    }

                                });
                            }

                            // 加载WebAds
                            WebAds wads = ((VipAdsVector) (response.getData())).getIndexweb();
                            // Web block: when shown, the page URL comes from the data field of the
                            // web ad entry.
                            if (wads.Visiable == 0) {
                                webAdsView.setVisibility(View.GONE);
                            } else {
                                webAdsView.setVisibility(View.VISIBLE);
                                Picasso.with(baseActivity).load(wads.getTico()).into(webAdsIco);
                                webAdsLabel.setText(wads.getTitle());
                                // Shared WebView settings are applied before the bridge is added
                                // and before the page loads, so they take effect for the first
                                // load.
                                Util.webViewSettings(getActivity(), webAdsVector);
                                // Exposes resizePageHeight to page JavaScript under the name given
                                // below; the page reports its content height and the call is
                                // forwarded to reqHandler as a RESIZE_WEBVIEW message.
                                webAdsVector.addJavascriptInterface(new Object() {
                                    @JavascriptInterface
                                    public void resizePageHeight(int height) {
                                        android.os.Message msg = reqHandler.obtainMessage();
                                        msg.what = RESIZE_WEBVIEW;
                                        msg.arg1 = height;
                                        reqHandler.sendMessage(msg);
                                    }
                                }, "edison");
                                // Loading starts last, after settings and the bridge are in place,
                                // so the page can call the bridge as soon as it runs.
                                webAdsVector.loadUrl(wads.data);
                            }
                        } else {
                            // Any result other than success leaves every block as it was and only
                            // shows a toast.
                            Util.toast(getActivity(), R.string.response_finish);
                        }

                        break;
                    // On failure the task's message object is shown directly as the toast text.
                    case CustomAsyncTask.FAILURE:
                        Util.toast(getActivity(), (String) msg.obj);
                        break;
                }
            }
        }).execute(
                "https://api.v2.mall.example/app/apphandler",
                Util.generateParams(new String[]{"method"}, "jdm.app.index.bottom"));
    }


    /**
     * Grid adapter over a list of ads; each cell is a single image drawn by Fresco and stretched
     * to fill the cell.
     */
    static class SimpleImageAdapter extends BaseAdapter {
        private Context mContext;
        private List<Ads> data;

        /**
         * Holds the cell's image view so a recycled cell, found through its tag, skips the
         * findViewById lookup.
         */
        class ViewHolder {

            public SimpleDraweeView imageView;
        }

        public SimpleImageAdapter(Context context, List<Ads> data) {
            mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id zero, so callers use the position, not the id, to find the
            // clicked ad.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A new cell is inflated only when there is no recycled view to reuse; otherwise the
            // holder stored in its tag is read back.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_ads_image_grid, null);
                vh = new ViewHolder();
                vh.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            Ads ads = data.get(position);
            // A new hierarchy with FIT_XY scaling is built on every bind, so the image is
            // stretched to the view's exact bounds whatever its aspect ratio.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
            vh.imageView.setHierarchy(hierarchy);
            vh.imageView.setImageURI(Uri.parse(ads.getImg()));

            return convertView;
        }
    }

    /**
     * List adapter over ads, each row a full-width image fixed at 140 dp high and stretched to
     * fit.
     */
    static class SimpleImageListAdapter extends BaseAdapter {
        private Context mContext;
        private List<Ads> data;

        class ViewHolder {

            public SimpleDraweeView imageView;
        }

        public SimpleImageListAdapter(Context context, List<Ads> data) {
            mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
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
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_ads_image_grid, null);
                vh = new ViewHolder();
                vh.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
                // The fixed height is set only when the row is first inflated; recycled rows keep
                // the same layout parameters.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, Util.dp2px(mContext, 140));
                vh.imageView.setLayoutParams(llp);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            Ads ads = data.get(position);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
            vh.imageView.setHierarchy(hierarchy);
            vh.imageView.setImageURI(Uri.parse(ads.getImg()));

            return convertView;
        }

    }


    /**
     * 请求首页通知栏的数据
     */
    private void requestNoticeData() {
        // Fills the notice bar; a success reply with no notices hides the bar, and one or more
        // notices become pages that the flipper rotates through.
        new CustomAsyncTask(1001, getActivity(), new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        String text = (String) msg.obj;
                        Response response = Util.gson.fromJson(text, new TypeToken<Response>() {
                        }.getType());
                        if ("success".equals(response.getResult())) {
                            // An empty data field is caught on the untyped parse: it shows a toast
                            // and returns, leaving the notice bar as it was.
                            if (Util.isEmpty(response.getData())) {
                                Util.toast(getActivity(), R.string.response_null);
                                return;
                            }
                            View view;
                            Response<List<Notice>> noticeResponse = Util.gson.fromJson(text, new TypeToken<Response<List<Notice>>>() {
                            }.getType());
                            // A null or empty typed list hides the whole notice bar, so onPause
                            // and onResume will not touch the flipper.
                            if (noticeResponse.getData() == null || noticeResponse.getData().size() == 0) {
                                noticeView.setVisibility(View.GONE);
                                return;
                            }
                            noticeView.setVisibility(View.VISIBLE);
                            // Old pages are removed first so a refresh replaces the notices
                            // instead of adding to them.
                            noticeViewFlipper.removeAllViews();
                            for (Notice n : noticeResponse.getData()) {
                                // The inflated layout's root is used directly as a TextView and
                                // tapping it opens that notice.
                                view = View.inflate(baseActivity, R.layout.view_noice_text, null);
                                ((TextView)view).setText(n.Notice);
                                view.setOnClickListener(new NoticeOnClickListener(baseActivity,n));
                                noticeViewFlipper.addView(view);
                            }
                            // Each notice stays on screen 3500 ms, that is 3.5 seconds, before the
                            // next one flips in.
                            noticeViewFlipper.setFlipInterval(3500);
                            noticeViewFlipper.startFlipping();
                        } else {
                            Util.toast(getActivity(), R.string.response_finish);
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(getActivity(), (String) msg.obj);
                        break;
                }
            }
        }).execute(
                "https://api.v2.mall.example/app/apphandler",
                Util.generateParams(new String[]{"method", "ClientType", "Postion"},
                        "jdm.app.index.top", "2", "indexnotice"));
    }

    /**
     * 请求快捷入口的数据
     */
    private void requestLinkData() throws Exception {
        // Fills the quick-entry area with rows of up to four icon buttons, one per entry in the
        // reply.
        new CustomAsyncTask(1001, getActivity(), new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        View view;
                        String text = (String) msg.obj;
                        Response response = Util.gson.fromJson(text, new TypeToken<Response>() {
                        }.getType());
                        if ("success".equals(response.getResult())) {
                            // An empty data field only shows a toast and returns, so the rows
                            // already on screen stay.
                            if (Util.isEmpty(response.getData())) {
                                Util.toast(getActivity(), R.string.response_null);
                                return;
                            }
                            // Old rows are removed before the new ones are built, so a refresh
                            // does not stack duplicate rows.
                            layoutEntranceSet.removeAllViews();
                            Response<List<Ads>> entranceResponse = Util.gson.fromJson(text, new TypeToken<Response<List<Ads>>>() {
                            }.getType());
                            // Row count is the entry count divided by four, rounded up: 10 entries
                            // give 10 / 4 = 2 with remainder 2, so 3 rows.
                            int sum = (entranceResponse.getData().size() % 4) == 0 ? entranceResponse.getData().size() / 4 : (entranceResponse.getData().size() / 4 + 1);
                            for (int i = 0; i < sum; i++) {
                                view = View.inflate(baseActivity, R.layout.plugin_entrance_set, null);

                                QuickEntranceItem qei = (QuickEntranceItem) view.findViewById(R.id.btnEntrance1);
                                // The first slot of a row is always filled, because row i exists
                                // only when index i * 4 is within the list.
                                Picasso.with(baseActivity).load(entranceResponse.getData().get(i * 4).getImg()).into(qei.btnImage);
                                qei.btnName.setText(entranceResponse.getData().get(i * 4).getName());
                                qei.setOnClickListener(new AdsOnClickListener(getActivity(), entranceResponse.getData().get(i * 4)));

                                // Slots two to four are filled only when their index exists; with
                                // 10 entries the last row fills indices 8 and 9 and its slots
                                // three and four keep their layout defaults with no click handler.
                                if ((i * 4 + 1) < entranceResponse.getData().size()) {
                                    qei = (QuickEntranceItem) view.findViewById(R.id.btnEntrance2);
                                    Picasso.with(baseActivity).load(entranceResponse.getData().get(i * 4 + 1).getImg()).into(qei.btnImage);
                                    qei.btnName.setText(entranceResponse.getData().get(i * 4 + 1).getName());
                                    qei.setOnClickListener(new AdsOnClickListener(getActivity(), entranceResponse.getData().get(i * 4 + 1)));
                                }

                                if ((i * 4 + 2) < entranceResponse.getData().size()) {
                                    qei = (QuickEntranceItem) view.findViewById(R.id.btnEntrance3);
                                    Picasso.with(baseActivity).load(entranceResponse.getData().get(i * 4 + 2).getImg()).into(qei.btnImage);
                                    qei.btnName.setText(entranceResponse.getData().get(i * 4 + 2).getName());
                                    qei.setOnClickListener(new AdsOnClickListener(getActivity(), entranceResponse.getData().get(i * 4 + 2)));
                                }
                                if ((i * 4 + 3) < entranceResponse.getData().size()) {
                                    qei = (QuickEntranceItem) view.findViewById(R.id.btnEntrance4);
                                    Picasso.with(baseActivity).load(entranceResponse.getData().get(i * 4 + 3).getImg()).into(qei.btnImage);
                                    qei.btnName.setText(entranceResponse.getData().get(i * 4 + 3).getName());
                                    qei.setOnClickListener(new AdsOnClickListener(getActivity(), entranceResponse.getData().get(i * 4 + 3)));
                                }
                                layoutEntranceSet.addView(view);
                            }
                        } else {
                            Util.toast(getActivity(), R.string.response_finish);
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(getActivity(), (String) msg.obj);
                        break;
                }
            }
        }).execute(
                "https://api.v2.mall.example/app/apphandler",
                Util.generateParams(new String[]{"method", "ClientType", "Postion"},
                        "jdm.app.index.top", "2", "indexico"));
    }

    /**
     * 请求首页轮播图的数据
     */
    private void requestBannerData() {
        // Fills the banner carousel with one slider per ad and starts auto-scrolling; parsing and
        // building run inside a try so an exception is printed instead of ending the handler.
        new CustomAsyncTask(1001, getActivity(), new Handler() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        DefaultSliderView slider;
                        String text = (String) msg.obj;
                        try {
                            Response response = Util.gson.fromJson(text,
                                    new TypeToken<Response>() {
                                    }.getType());
                            if ("success".equals(response.getResult())) {
                                // An empty data field only shows a toast and returns, keeping the
                                // existing sliders and their scrolling state.
                                if (Util.isEmpty(response.getData())) {
                                    Util.toast(getActivity(), R.string.response_null);
                                    return;
                                }
                                Response<List<Ads>> bannerResponse = Util.gson.fromJson(text,
                                        new TypeToken<Response<List<Ads>>>() {
                                        }.getType());
                                // Existing sliders are cleared before new ones are added so a
                                // refresh replaces the banners; the adapter is checked because it
                                // may not exist yet on the first load.
                                if (indicatorView.getRecyleAdapter() != null) {
                                    indicatorView.getRecyleAdapter().removeAllSliders();
                                }
                                for (int i = 0; i < bannerResponse.getData().size(); i++) {
                                    final Ads ads = bannerResponse.getData().get(i);
                                    slider = new DefaultSliderView(getActivity());
                                    // The default background is used both while an image is
                                    // missing and when it fails to load, and a tap opens the ad.
                                    slider.showImageResForEmpty(R.drawable.bg_indicator_default)
                                            .showImageResForError(R.drawable.bg_indicator_default)
                                            .setScaleType(ScaleType.Fit).image(ads.getImg())
                                            .setOnSliderClickListener(new AdsOnClickListener(baseActivity, ads));
                                    // The ad is also stored in the slider's bundle under the key
                                    // extra.
                                    slider.getBundle().putSerializable("extra", ads);
                                    indicatorView.addSlider(slider);
                                }
                                indicatorView
                                        .setIndicatorPosition(IndicatorPosition.Center_Bottom);
                                // Scrolling starts only after all sliders are added and the dots
                                // are placed at the bottom centre.
                                indicatorView.startAutoScroll();
                            } else {
                                Util.toast(getActivity(), R.string.response_finish);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(getActivity(), (String) msg.obj);
                        break;
                }
            }
        }).execute(
                "https://api.v2.mall.example/app/adlist",
                Util.generateParams(new String[]{"method", "ClientType", "Postion"},
                        "jdm.app.ad.list.v2", "2", "1"));
    }

    /**
     * Handles taps on views registered with this fragment, dispatching by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCallService:
                // Opens the dialer with the service number from string resources filled in;
                // ACTION_DIAL only shows the number and does not place the call.
                startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                        + getResources().getString(R.string.app_service_phone))));
                break;
            case R.id.btnUserCenter:
                // The host activity is cast to MainActivity, so this button relies on the fragment
                // being hosted there; the popup is dismissed whether or not an activity is
                // attached.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).switchMine();
                }
                othersPopupWindow.dismiss();
                break;
            case R.id.logo:
                Util.toast(getContext(),"跳转分类fragment");
                break;
            case R.id.othersBtn:
                // Returns early when the menu is already open, so a second tap does not show it
                // again.
                if (othersPopupWindow.isShowing()) {
                    return;
                }

                // The button's on-screen rectangle gives the y position: the popup's top edge is
                // placed at the button's bottom, 10 dp in from the right edge of the window.
                Rect frame = new Rect();
                othersBtn.getGlobalVisibleRect(frame);
                othersPopupWindow.showAtLocation(othersBtn, Gravity.TOP | Gravity.RIGHT,
                        Util.dp2px(baseActivity, 10), frame.bottom);
                break;
            case R.id.searchBar:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Stops the notice rotation while the fragment is paused, checked against the flipper's state
     * so it is not stopped twice.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (noticeView.getVisibility() == View.VISIBLE
                && noticeViewFlipper.isFlipping()) {
            noticeViewFlipper.stopFlipping();
        }
    }

    /**
     * Restarts the rotation only when the notice bar is visible, so a bar hidden for having no
     * notices stays idle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (noticeView.getVisibility() == View.VISIBLE
                && !noticeViewFlipper.isFlipping()) {
            noticeViewFlipper.startFlipping();
        }
    }

    /**
     * Shows the go-to-top button once the page is scrolled more than 100 from the top and hides it
     * at 100 or less; y of 150 shows it, y of 80 dismisses it.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y > 100) {
            // The popup is created only when first needed, so pages that are never scrolled far
            // never build it.
            if (gotoTopPopWindow == null) {
                initGotoTopPopWindow();
            }
            if (!gotoTopPopWindow.isShowing()) {
                // Placed at the bottom-right corner, 4 dp from the right edge and 120 dp up from
                // the bottom, both converted to pixels for the current density.
                gotoTopPopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.RIGHT,
                        Util.dp2px(baseActivity, 4), Util.dp2px(baseActivity, 120));
            }
        } else {
            if (gotoTopPopWindow != null && gotoTopPopWindow.isShowing()) {
                gotoTopPopWindow.dismiss();
            }
        }
    }

    /**
     * onStop dismisses the go-to-top button, so this shows it again on return when the scroll
     * position is still past the same threshold of 100.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (scrollView.getScrollY() > 100) {
            if (gotoTopPopWindow == null) {
                initGotoTopPopWindow();
            }
            if (!gotoTopPopWindow.isShowing()) {
                gotoTopPopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.RIGHT,
                        Util.dp2px(baseActivity, 4), Util.dp2px(baseActivity, 120));
            }
        }
    }

    /**
     * The popup is dismissed while the fragment is stopped so it does not stay over other screens.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (gotoTopPopWindow != null && gotoTopPopWindow.isShowing()) {
            gotoTopPopWindow.dismiss();
        }
    }

    /**
     * Builds the floating button as a non-focusable popup, so touches and keys outside it still
     * reach the page underneath; tapping it scrolls the inner scroll view back to the top.
     */
    private synchronized void initGotoTopPopWindow() {
        gotoTopView = View.inflate(baseActivity, R.layout.view_to_top, null);
        gotoTopPopWindow = new PopupWindow(gotoTopView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, false);
        gotoTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.getRefreshableView().scrollTo(0, 0);
            }
        });
    }
}
