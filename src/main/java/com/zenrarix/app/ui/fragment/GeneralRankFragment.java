/*
 * Ranking page that loads one fixed endpoint and turns the four entries of the response, in order,
 * into GeneralRank, RecommendNow, TVShopping and SearchRank sections. It sits inside a
 * pull-to-refresh scroll view with the same back-to-top popup logic as the category child page.
 * The inflated view is cached, so the request runs once when the view is first built and again on
 * each pull. Once the sections are added, a RoleDialog that is showing is dismissed.
 */
package com.zenrarix.app.ui.fragment;

import android.content.Context;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.GeneralRankEntity;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.widget.GeneralRank;
import com.zenrarix.app.ui.widget.ObservableScrollView;
import com.zenrarix.app.ui.widget.PullToRefreshObservableScrollView;
import com.zenrarix.app.ui.widget.RecommendNow;
import com.zenrarix.app.ui.widget.ScrollViewListener;
import com.zenrarix.app.ui.widget.SearchRank;
import com.zenrarix.app.ui.widget.TVShopping;

import java.util.List;

public class GeneralRankFragment extends BaseFragment implements ScrollViewListener {

    private PullToRefreshObservableScrollView scrollView;
    private LinearLayout parentLayout;

    private View view;

    private PopupWindow gotoTopPopWindow;
    private View gotoTopView;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is set before the cache check so that it always points to the current activity,
        // even when the cached view is returned.
        mContext = getActivity();
        // The cached view is detached from its old parent and reused, so no new request is made.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_general_rank, container, false);
        initView();
        initData();
        refreshListener();
        return view;
    }

    private void initView() {
        parentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);
        scrollView = (PullToRefreshObservableScrollView) view.findViewById(R.id.scrollView);
        scrollView.getRefreshableView().setScrollViewListener(this);
    }

    private void initData() {
        requestGeneralData();
    }

    private void refreshListener() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                requestGeneralData();
                // The handler only adds sections and never clears, so clearing here is what keeps
                // a refresh from doubling the page.
                parentLayout.removeAllViews();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ends the refresh indicator before any parsing.
            scrollView.onRefreshComplete();
            switch (msg.what) {
                case 2000:
                    String content = (String) msg.obj;
                    Gson gson = new Gson();
                    GeneralRankEntity generalRankEntity = gson.fromJson(content, GeneralRankEntity.class);
                    // data must hold at least four entries. Indexes 0 to 3 are mapped to fixed
                    // section types in display order.
                    List<GeneralRankEntity.GeneralData> data = generalRankEntity.getData();

                    GeneralRank rank = new GeneralRank(mContext, data.get(0).getList());
                    parentLayout.addView(rank);

                    RecommendNow now = new RecommendNow(mContext, data.get(1).getList());
                    parentLayout.addView(now);

                    TVShopping shopping = new TVShopping(mContext, data.get(2).getList());
                    parentLayout.addView(shopping);

                    SearchRank searchRank = new SearchRank(mContext, data.get(3).getList());
                    parentLayout.addView(searchRank);
                    // Once the content is on screen, a RoleDialog that is still showing is closed.
                    if (RoleDialog.isShowDialog()) {
                        RoleDialog.dismissDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void requestGeneralData() {
        // Result code 2000 matches the handler's case. The null second argument sends no
        // parameters.
        new CustomAsyncTask(2000, mContext, handler).execute("https://webapi.v1.shop.example/Class/ClassIndex", null);
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {

        // Same 100 px threshold as elsewhere: y=101 shows the button and y=100 hides it. It sits 4
        // dp from the right and 120 dp from the bottom.
        if (y > 100) {
            if (gotoTopPopWindow == null)
                this.initGotoTopPopWindow();
            if (!gotoTopPopWindow.isShowing())
                gotoTopPopWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.RIGHT, Util.dp2px(mContext, 4), Util.dp2px(mContext, 120));
        } else {
            if (gotoTopPopWindow != null && gotoTopPopWindow.isShowing())
                gotoTopPopWindow.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the button when the page restarts already scrolled past 100, because no scroll
        // event will fire to show it.
        if (scrollView.getRefreshableView().getScrollY() > 100) {
            if (gotoTopPopWindow == null)
                this.initGotoTopPopWindow();
            if (!gotoTopPopWindow.isShowing())
                gotoTopPopWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.RIGHT, Util.dp2px(mContext, 4), Util.dp2px(mContext, 120));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the popup on stop so it does not float over other screens.
        if (gotoTopPopWindow != null && gotoTopPopWindow.isShowing())
            gotoTopPopWindow.dismiss();
    }

    private synchronized void initGotoTopPopWindow() {
        gotoTopView = View.inflate(mContext, R.layout.view_to_top, null);
        // The popup is created without focus, so the scroll view keeps receiving touches.
        gotoTopPopWindow = new PopupWindow(gotoTopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        gotoTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolling to the top brings the offset under 100, and onScrollChanged then
                // dismisses the button.
                scrollView.getRefreshableView().smoothScrollTo(0, 0);
            }
        });
    }

}
