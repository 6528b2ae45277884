/*
 * Builds the shop home screen as a vertical stack of sections chosen from a server reply, and runs
 * two ad requests and a back-to-top popup. onCreateView inflates the page once and sends
 * requestHomeData, whose reply reaches the handler field, which parses it and passes the section
 * list to bindView; pulling down repeats this after clearing the current sections. requestAdData
 * starts with position 10 and, from its own handler, asks once more for position 11. Scroll
 * callbacks, onStart and onStop show or hide the back-to-top popup, which is built on first need.
 */
package com.zenrarix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.bean.v3.ADLoad;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.IntentAction;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.product.ProductPopActivity;
import com.zenrarix.app.ui.widget.BannerImage;
import com.zenrarix.app.ui.widget.FlashSaleLayout;
import com.zenrarix.app.ui.widget.FunctionButton;
import com.zenrarix.app.ui.widget.NoticeLayout;
import com.zenrarix.app.ui.widget.ObservableScrollView;
import com.zenrarix.app.ui.widget.PictureGridView;
import com.zenrarix.app.ui.widget.PictureGridViewV2;
import com.zenrarix.app.ui.widget.PictureGridViewV3;
import com.zenrarix.app.ui.widget.PictureListView;
import com.zenrarix.app.ui.widget.ProductRankView;
import com.zenrarix.app.ui.widget.ProductRecyclerView;
import com.zenrarix.app.ui.widget.PullToRefreshObservableScrollView;
import com.zenrarix.app.ui.widget.RecommendView;
import com.zenrarix.app.ui.widget.ScrollViewListener;
import com.zenrarix.app.ui.widget.floatingview.FloatingView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeFragment extends BaseFragment implements ScrollViewListener {
    /**
     * Root view kept across onCreateView calls, so the built sections survive when the page is
     * shown again; it is null until the first call.
     */
    private View view;
    private PullToRefreshObservableScrollView scrollView;
    private Context mContext;
    /**
     * Section list from the last reply with code 200; the handler replaces it as a whole and never
     * merges it.
     */
    private List<HomeEntity.DataBean> dataList = new ArrayList<>();
    private List<HomeEntity.DataBean.ListBean> picList = new ArrayList<>();
    /**
     * Container that bindView appends section widgets to, in reply order; a pull-to-refresh clears
     * it.
     */
    private LinearLayout parentLayout;
    /**
     * Holds the last banner built by bindView; a reply with several show-type 50 entries leaves
     * only the last one here.
     */
    private BannerImage bannerImage;
    private View gotoTopView;
    /**
     * Null until the page is first scrolled past 100 px, or returns already scrolled that far;
     * initGotoTopPopWindow creates it.
     */
    private PopupWindow gotoTopPopWindow;

    /**
     * Floating ad image from the layout; it is made visible only when a position-11 ad arrives.
     */
    FloatingView floatingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // On a repeat call the cached view may still sit in its previous container, and a view can
        // have only one parent, so that parent is emptied before the view is returned again; no
        // request is sent in this case.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        } else {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            // Views must be looked up before the requests and the refresh listener use them; the
            // ad chain starts here with position 10.
            initView();
            requestHomeData();
            refreshListener();
            requestAdData(10);
        }
        return view;
    }

    /**
     * Fetches ads for one position: 10 opens a pop-up ad screen, 11 fills the floating view. Once
     * the page check passes, the handler for 10 ends by calling this with 11, after a success or a
     * failure, so one call from onCreateView leads to two requests; the chain stops if the page is
     * no longer added.
     */
    private void requestAdData(final int Position) {
        CustomAsyncTask asyncTask = new CustomAsyncTask(1001, baseActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // a page that has left its screen (another tab, a recreated screen) opens no ad
                if (!isAdded()) {
                    return;
                }
                switch (msg.what) {
                    case 1001:
                        String json = (String) msg.obj;
                        // The TypeToken keeps the generic element type, so the parsed list holds
                        // ADLoad objects rather than plain maps.
                        Response2<List<ADLoad>> result = Util.gson.fromJson(json, new TypeToken<Response2<List<ADLoad>>>() {
                        }.getType());
                        /* 有结果解析 Message */
                        if (result.isSuccess()) {
                            if (Position == 10) {
                                if (result.getData() != null && result.getData().size() > 0) {
                                    List<ADLoad> adLoadList = result.getData();
                                    final String pop_ads_id = ConfigureManager.getStringPrefConf(baseActivity, "pop_ads_id");//存储已经关闭过的弹窗广告id的string
                                    // The stored value is a comma-separated list of ad IDs that
                                    // were closed before; putting the pieces in a set lets each ad
                                    // be checked by its ID as a string.
                                    String[] split = pop_ads_id.split(",");
                                    Set<String> array = new HashSet<>();
                                    for (String s : split) {
                                        array.add(s);
                                    }
                                    // Opens the first ad, in reply order, whose ID is not in the
                                    // closed set, then stops, so at most one pop-up screen starts
                                    // per reply. For example, stored IDs 3,7 and ads 3, 5, 8 open
                                    // ad 5; if every ad is in the set, nothing opens.
                                    for (ADLoad adLoad : adLoadList) {//循环广告
                                        String adid = String.valueOf(adLoad.getADID());
                                        if (!array.contains(adid)) {
                                            Intent intent = new Intent(baseActivity, ProductPopActivity.class);
                                            intent.putExtra("data", adLoad);
                                            startActivity(intent);
                                            break;
                                        }
                                    }
                                }
                            } else if (Position == 11) {
                                // Only the first ad of the reply is used; an empty or missing list
                                // leaves the floating view as it was.
                                if (result.getData() == null || result.getData().size() == 0) return;
                                final ADLoad ads = result.getData().get(0);
                                final String adPictureUrl = ads.getAdPictureUrl();
                                floatingView.setImageURI(Uri.parse(adPictureUrl));
                                floatingView.setVisibility(View.VISIBLE);
                                // A tap opens the target through IntentAction using the ad's type
                                // and parameter; the close callback does nothing here.
                                floatingView.setOnFloatClickListener(new FloatingView.OnFloatClickListener() {
                                    @Override
                                    public void floatClick(View view) {
                                        IntentAction.itemClick(mContext, ads.getAdType(), ads.getAdParameter());
                                    }

                                    @Override
                                    public void floatCloseClick() {
                                    }
                                });
                            }
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                    default:
                        break;
                }
                // 请求完弹窗广告后再请求悬浮广告
                if (Position != 11) {
                    requestAdData(11);
                }
            }
        });
        // Position is sent as the only request parameter; code 1001 is the message code that the
        // handler matches on success.
        asyncTask.execute("https://api.shop.example/Activity/ADLoad", Util.generateParams(new String[]{"Position"}, String.valueOf(Position)));
    }

    private void initView() {
        parentLayout = (LinearLayout) view.findViewById(R.id.layout);
        scrollView = (PullToRefreshObservableScrollView) view.findViewById(R.id.scrollView);
        // Registers this fragment on the inner ObservableScrollView, which is where
        // onScrollChanged gets its offsets from.
        scrollView.getRefreshableView().setScrollViewListener(this);
        floatingView = (FloatingView) view.findViewById(R.id.float_view);
    }

    private void refreshListener() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // A pull sends a new request and clears the current sections at once; the reply
                // then rebuilds them in bindView, so the sections are not added a second time.
                requestHomeData();
                parentLayout.removeAllViews();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindView(List<HomeEntity.DataBean> beanList) {
        for (int j = 0; j < beanList.size(); j++) {
            switch (beanList.get(j).getShowType()) {
                case 10: //闪购
                    FlashSaleLayout flashSaleLayout = new FlashSaleLayout(mContext, beanList.get(j));
                    parentLayout.addView(flashSaleLayout);
                    break;
                case 50: //轮播
                    bannerImage = new BannerImage(mContext, beanList.get(j).getList());
                    parentLayout.addView(bannerImage);
                    break;
                case 60: //功能按钮
                    FunctionButton functionButton = new FunctionButton(mContext, beanList.get(j).getList());
                    parentLayout.addView(functionButton);
                    break;
                case 70: //公告
                    NoticeLayout noticeLayout = new NoticeLayout(mContext, beanList.get(j));
                    parentLayout.addView(noticeLayout);
                    break;
                case 80: //图片列表
                    PictureListView pictureListView = new PictureListView(mContext, beanList.get(j));
                    parentLayout.addView(pictureListView);
                    break;
                case 90: //图片宫格
                    PictureGridView pictureGridView = new PictureGridView(mContext, beanList.get(j));
                    parentLayout.addView(pictureGridView);
                    break;
                case 100: //产品列表
                    ProductRecyclerView productRecyclerView = new ProductRecyclerView(mContext, beanList.get(j).getList());
                    parentLayout.addView(productRecyclerView);
                    break;
                case 110: //产品排行榜
                    ProductRankView productRankView = new ProductRankView(mContext, beanList.get(j));
                    parentLayout.addView(productRankView);
                    break;
                case 130://推荐
                    RecommendView recommendView = new RecommendView(mContext, beanList.get(j));
                    parentLayout.addView(recommendView);
                    break;
                case 140:
                    PictureGridViewV2 pictureGridViewV2 = new PictureGridViewV2(mContext, beanList.get(j));
                    parentLayout.addView(pictureGridViewV2);
                    break;
                case 150:
                    PictureGridViewV3 pictureGridViewV3 = new PictureGridViewV3(mContext, beanList.get(j));
                    parentLayout.addView(pictureGridViewV3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取首页数据
     */
    private void requestHomeData() {
        // The loading dialog is dismissed in the handler, after a reply has been parsed or when
        // the request fails.
        RoleDialog.show(baseActivity, getString(R.string.loading), false);
        // Code 2000 tags the success message; both it and failures arrive at the shared handler
        // field.
        CustomAsyncTask asyncTask = new CustomAsyncTask(2000, mContext, handler);
        asyncTask.execute("https://api.shop.example/IndexPage/Index", null);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scrollView.onRefreshComplete();
            switch (msg.what) {
                case 2000:
                    String json = String.valueOf(msg.obj);
                    HomeEntity homeEntity = new Gson().fromJson(json, HomeEntity.class);
                    // Sections are built only for code 200. Any other code leaves the container as
                    // it was, which is empty after a pull since it was cleared, and the dialog is
                    // still dismissed.
                    if (homeEntity.getCode() == 200) {
                        dataList = homeEntity.getData();
                        bindView(dataList);
                    }
                    RoleDialog.dismissDialog();
                    break;
                case CustomAsyncTask.FAILURE:
                    RoleDialog.dismissDialog();
                    Util.toast(baseActivity, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y > 100) {
            if (gotoTopPopWindow == null) {
                initGotoTopPopWindow();
            }
            if (!gotoTopPopWindow.isShowing()) {
                gotoTopPopWindow.showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM, Util.dp2px(baseActivity, 4), Util.dp2px(baseActivity, 55));
            }
        } else {
            if (gotoTopPopWindow != null && gotoTopPopWindow.isShowing()) {
                gotoTopPopWindow.dismiss();
            }
        }
    }

    @Override
    protected String getPageName() {
        return "APP首页";
    }

    @Override
    public void onStart() {
        super.onStart();
        // No scroll event fires when the page comes back already scrolled, so the offset is
        // checked here; in this path the popup sits 120 dp from the bottom.
        if (scrollView.getRefreshableView().getScrollY() > 100) {
            if (gotoTopPopWindow == null) {
                initGotoTopPopWindow();
            }
            if (!gotoTopPopWindow.isShowing()) {
                gotoTopPopWindow.showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM, Util.dp2px(baseActivity, 4), Util.dp2px(baseActivity, 120));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup is a separate window, so it is dismissed when the page stops, which keeps it
        // from floating over the next screen.
        if (gotoTopPopWindow != null && gotoTopPopWindow.isShowing()) {
            gotoTopPopWindow.dismiss();
        }
    }

    /**
     * 去顶部popwindow
     */
    private synchronized void initGotoTopPopWindow() {
        gotoTopView = View.inflate(baseActivity, R.layout.view_to_top, null);
        // Built with focusable false, so it takes no key focus. A tap scrolls the inner view
        // smoothly to the top; once the offset falls to 100 px or less, onScrollChanged dismisses
        // the popup.
        gotoTopPopWindow = new PopupWindow(gotoTopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.getRefreshableView().smoothScrollTo(0, 0);
            }
        });
    }
}
