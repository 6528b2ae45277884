/*
 * Shows the contents of one category as a vertical stack of CategoryGrid views inside a
 * pull-to-refresh scroll view, with a floating back-to-top button. Nothing loads when the view is
 * created: loading starts only when a CATEGORY_CONTENT message carrying a category id reaches the
 * handler, or when the user pulls to refresh, which reuses the stored id. Each request posts its
 * result back to the same handler with code 2000, and the handler parses the JSON with Gson and
 * rebuilds the layout. Requests and grids use the static NewCategoryFragment.mContext rather than
 * this fragment's own context.
 */
package com.zenrarix.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.CategoryContent;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.widget.CategoryGrid;
import com.zenrarix.app.ui.widget.ObservableScrollView;
import com.zenrarix.app.ui.widget.PullToRefreshObservableScrollView;
import com.zenrarix.app.ui.widget.ScrollViewListener;

import java.util.List;

public class CategoryChildFragment extends BaseFragment implements ScrollViewListener {

    /**
     * Message code that carries a category id in msg.obj. It is kept apart from the result code
     * 2000 used by requestData.
     */
    public static final int CATEGORY_CONTENT = 0x100001;

    /**
     * Category id appended to the request URL. It stays 0 until a CATEGORY_CONTENT message sets
     * it, so a pull before then requests "/Class/0".
     */
    private int id = 0;
    private PullToRefreshObservableScrollView scrollView;
    private LinearLayout parentLayout;

    private View view;

    /**
     * Created lazily by initGotoTopPopWindow the first time the scroll offset passes 100, then
     * reused.
     */
    private PopupWindow gotoTopPopWindow;
    private View gotoTopView;
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmen_category_child, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        parentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);
        scrollView = (PullToRefreshObservableScrollView) view.findViewById(R.id.scrollView);
        // Registers this fragment so that onScrollChanged receives the inner scroll view's
        // offsets.
        scrollView.getRefreshableView().setScrollViewListener(this);
    }

    private void initData() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // Clears the old grids while the new request runs. Case 2000 clears the layout
                // again before adding grids, so the old content is replaced rather than
                // duplicated.
                requestData();
                parentLayout.removeAllViews();
            }
        });
    }

    private void requestData() {
        // Result code 2000 is what the handler's first case matches. The null second argument
        // sends no parameters.
        new CustomAsyncTask(2000, NewCategoryFragment.mContext, handler).execute("https://webapi.v1.shop.example/Class/" + id, null);
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {

        // The button appears once the vertical offset passes 100 px and hides at 100 or less:
        // y=150 shows it, y=80 dismisses it. It sits 4 dp from the right edge and 120 dp from the
        // bottom.
        if (y > 100) {
            if (gotoTopPopWindow == null)
                this.initGotoTopPopWindow();
            if (!gotoTopPopWindow.isShowing())
                gotoTopPopWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.RIGHT, Util.dp2px(baseActivity, 4), Util.dp2px(baseActivity, 120));
        } else {
            if (gotoTopPopWindow != null && gotoTopPopWindow.isShowing())
                gotoTopPopWindow.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onScrollChanged fires only while scrolling, so a fragment that restarts already scrolled
        // past 100 would otherwise have no button.
        if (scrollView.getRefreshableView().getScrollY() > 100) {
            if (gotoTopPopWindow == null)
                this.initGotoTopPopWindow();
            if (!gotoTopPopWindow.isShowing())
                gotoTopPopWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.RIGHT, Util.dp2px(baseActivity, 4), Util.dp2px(baseActivity, 120));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the popup on stop so it does not stay on screen over whatever is shown next.
        // onStart brings it back if needed.
        if (gotoTopPopWindow != null && gotoTopPopWindow.isShowing())
            gotoTopPopWindow.dismiss();
    }

    private synchronized void initGotoTopPopWindow() {
        gotoTopView = View.inflate(baseActivity, R.layout.view_to_top, null);
        // Non-focusable, so the popup does not take focus away from the scroll view behind it.
        gotoTopPopWindow = new PopupWindow(gotoTopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        gotoTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolling back to 0 drops the offset below 100, so onScrollChanged dismisses the
                // button.
                scrollView.getRefreshableView().smoothScrollTo(0, 0);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ends the refresh indicator for every message, including CATEGORY_CONTENT. The null
            // check covers messages that arrive before onCreateView has found the view.
            if (scrollView != null) {
                scrollView.onRefreshComplete();
            }
            switch (msg.what) {
                case 2000:
                    parentLayout.removeAllViews();

                    String content = (String) msg.obj;
                    Gson gson = new Gson();
                    CategoryContent categoryContent = gson.fromJson(content, CategoryContent.class);
                    List<CategoryContent.DataBean> data = categoryContent.getData();
                    // Each DataBean becomes one CategoryGrid, added in list order.
                    for (int i = 0; i < data.size(); i++) {
                        CategoryGrid categoryGrid = new CategoryGrid(NewCategoryFragment.mContext, data.get(i));
                        parentLayout.addView(categoryGrid);
                    }
                    break;

                case CATEGORY_CONTENT:
                    // msg.obj must be a boxed Integer; it is unboxed and stored before requestData
                    // reads it.
                    id = (int) msg.obj;
                    requestData();
                    break;

                default:
                    break;
            }
        }
    };
}
