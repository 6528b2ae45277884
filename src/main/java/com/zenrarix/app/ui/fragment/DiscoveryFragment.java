/*
 * Discovery tab that builds its page from server data. A pull-to-refresh scroll view holds one
 * block per inner list of ads, and an action-bar "more" item opens a popup menu with user center,
 * search and home buttons. pullData sends a request naming the discovery method, and its handler
 * checks the generic response before parsing it again with the full nested type. It then rebuilds
 * viewVector, with one row of image-and-text entries per block. The inflated view is cached in
 * mView, so the first load happens only once per fragment instance; after that, only a pull
 * reloads the page.
 */
package com.zenrarix.app.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Ads;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.library.actionbar.ActionBar;
import com.zenrarix.app.library.actionbar.ActionBarItem;
import com.zenrarix.app.library.actionbar.NormalActionBarItem;
import com.zenrarix.app.tool.AdsOnClickListener;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.MainActivity;
import com.zenrarix.app.ui.SearchActivity;
import com.zenrarix.app.ui.widget.ImageTextView;
import com.zenrarix.app.ui.widget.ObservableScrollView;
import com.zenrarix.app.ui.widget.PullToRefreshObservableScrollView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DiscoveryFragment extends BaseFragment {

    private PullToRefreshObservableScrollView scrollView;
    private LinearLayout viewVector;

    private PopupWindow othersPopupWindow;
    private View othersView;
    private View btnUserCenter;
    private View btnSearch;
    private View btnHome;

    private View mView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is detached from its old parent and returned as is, which skips both the
        // setup below and the initial pullData.
        if (mView != null) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeAllViews();
            }
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_discovery, null);

        final ActionBar actionBar = (ActionBar) mView.findViewById(R.id.action_bar);
        final ActionBarItem actionBarItem = actionBar.newActionBarItem(NormalActionBarItem.class)
                .setDrawable(R.drawable.ic_more_gray);
        actionBar.addItem(actionBarItem, R.id.gd_action_bar_item);
        actionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {
            @Override
            public void onActionBarItemClicked(int id) {
                switch (id) {
                    // An id of -1 does nothing. Any other id opens the popup menu.
                    case -1:
                        break;
                    default:
                        // Returning early keeps a second showAtLocation from being called on a
                        // popup that is already visible.
                        if (othersPopupWindow.isShowing()) {
                            return;
                        }
                        // frame.bottom, in window coordinates, becomes the y offset from the top,
                        // so the menu opens just under the item, 10 dp in from the right edge.
                        Rect frame = new Rect();
                        actionBarItem.getItemView().getGlobalVisibleRect(frame);
                        othersPopupWindow.showAtLocation(actionBarItem.getItemView(),
                                Gravity.TOP | Gravity.RIGHT, Util.dp2px(
                                        baseActivity, 10),
                                frame.bottom);
                        break;
                }
            }
        });
        this.scrollView = (PullToRefreshObservableScrollView) mView
                .findViewById(R.id.scrollView);
        this.scrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ObservableScrollView> refreshView) {
                        // A pull reruns the same request. Its handler ends the refresh indicator.
                        pullData();
                    }
                });

        viewVector = (LinearLayout) mView
                .findViewById(R.id.viewVector);

        // The menu view is inflated once per created view. All three buttons send their clicks to
        // this fragment's onClick.
        othersView = inflater.inflate(R.layout.view_discovery_popup, null);
        btnUserCenter = othersView.findViewById(R.id.btnUserCenter);
        btnUserCenter.setOnClickListener(this);
        btnSearch = othersView.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        btnHome = othersView.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);
        // The popup is focusable. Together with a background drawable and outside touches, this
        // lets a tap outside the menu dismiss it.
        othersPopupWindow = new PopupWindow(
                othersView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        othersPopupWindow.setBackgroundDrawable(new ColorDrawable());
        othersPopupWindow.setTouchable(true);
        othersPopupWindow.setOutsideTouchable(true);
        // Loads the page once when the view is first built.
        pullData();
        return mView;
    }

    private void pullData() {
        // Code 1001 is what the handler's success case matches.
        CustomAsyncTask pullTask = new CustomAsyncTask(
                1001,
                getActivity(),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Stops the pull indicator on every message, whether it reports success or
                        // failure.
                        scrollView.onRefreshComplete();
                        switch (msg.what) {
                            case 1001:
                                String content = (String) msg.obj;
                                // The first, untyped parse only reads result and data, to decide
                                // whether the typed parse below is worth doing.
                                Response adsListResponse = Util.gson.fromJson(
                                        content,
                                        new TypeToken<Response>() {
                                        }.getType());

                                // Only the exact result "success" builds content. Any other result
                                // shows the response_finish toast.
                                if ("success".equals(adsListResponse.getResult())) {
                                    // Empty data shows a toast and leaves the content already on
                                    // screen in place.
                                    if (Util.isEmpty(adsListResponse.getData())) {
                                        Util.toast(baseActivity, R.string.response_null);
                                        break;
                                    }
                                    // The same JSON is parsed a second time with the full nested
                                    // type: a list of blocks, each a list of ads.
                                    Response<List<List<Ads>>> response = Util.gson.fromJson(
                                            content,
                                            new TypeToken<Response<List<List<Ads>>>>() {
                                            }.getType());
                                    // Clears the old blocks so that a refresh replaces the content
                                    // instead of appending to it.
                                    viewVector.removeAllViews();
                                    for (int i = 0; i < response.getData().size(); i++) {
                                        List<Ads> ads = response.getData().get(i);
                                        // Each outer list becomes one plugin_linear_layout block,
                                        // and its ads fill the inner LinearLayout.
                                        View linearLayout = View.inflate(baseActivity, R.layout.plugin_linear_layout, null);
                                        LinearLayout layout = (LinearLayout) linearLayout.findViewById(R.id.layout);
                                        for (int j = 0; j < ads.size(); j++) {
                                            View linearImageText = View.inflate(baseActivity, R.layout.plugin_linear_image_text, null);
                                            ImageTextView imageTextView = (ImageTextView) linearImageText.findViewById(R.id.text);
                                            // Sets the icon size to 20 dp by 20 dp.
                                            imageTextView.setWidthHeight(Util.dp2px(baseActivity, 20), Util.dp2px(baseActivity, 20));

                                            Ads a = ads.get(j);
                                            // Picasso loads the ad image in the background and
                                            // places it into the ImageTextView when it arrives.
                                            Picasso.with(baseActivity)
                                                    .load(a.getImg())
                                                    .into(imageTextView);
                                            // The name is followed by a non-breaking space and the
                                            // tip, shown smaller and in grey through
                                            // Html.fromHtml.
                                            imageTextView.setText(Html.fromHtml(a.getName() + "&nbsp;<small><font color=\"#cccccc\">" + a.getTip() + "</font></small>"));
                                            // Each entry keeps its Ads object as a tag, and
                                            // AdsOnClickListener handles taps with the same
                                            // object.
                                            linearImageText.setTag(a);
                                            linearImageText.setOnClickListener(new AdsOnClickListener(baseActivity, a));
                                            layout.addView(linearImageText);
                                            // Dividers go only between entries. With 3 ads,
                                            // dividers follow indexes 0 and 1, giving 2 dividers
                                            // in all.
                                            if (j < ads.size() - 1) {
                                                // This local view shadows the field mView; the field
                                                // is not changed.
                                                View mView = new View(baseActivity);
                                                mView.setBackgroundColor(baseActivity.getResources().getColor(R.color.divider_color));
                                                // Divider that fills the width and is 1 px high.
                                                layout.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                            }
                                        }
                                        viewVector.addView(linearLayout);
                                    }
                                } else {
                                    Util.toast(baseActivity, R.string.response_finish);
                                }
                                break;

                            // On failure, msg.obj holds a message string that is shown as a toast.
                            case CustomAsyncTask.FAILURE:
                                Util.toast(baseActivity, (String) msg.obj);
                                break;
                        }
                    }
                });
        // The single "method" parameter selects the discovery data at the shared app endpoint.
        pullTask.execute("https://api.v2.shop.example/app/apphandler",
                Util.generateParams(new String[]{"method"}, new String[]{"jdm.app.discovery.v2"}));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnUserCenter:
                othersPopupWindow.dismiss();
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).switchMine();
                }
                break;
            case R.id.btnSearch:
                othersPopupWindow.dismiss();
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.btnHome:
                othersPopupWindow.dismiss();
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).switchHome();
                }
                break;
        }
    }
}
