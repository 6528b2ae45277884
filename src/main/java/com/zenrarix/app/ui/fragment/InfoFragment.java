/*
 * Shows the message center: a list of message entries with count badges and a list of activity
 * pictures, both filled from one server reply. onCreateView inflates the layout, sends the
 * request, and wires up clicks and pull-to-refresh. The handler field parses the reply, replaces
 * both list fields and sets new adapters that read those fields. Item taps and the search bar open
 * other screens, and scroll callbacks, onStart and onStop show or hide a back-to-top popup.
 */
package com.zenrarix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.InfoEntity;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.IntentAction;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.SearchActivity;
import com.zenrarix.app.ui.widget.NoScrollListView;
import com.zenrarix.app.ui.widget.ObservableScrollView;
import com.zenrarix.app.ui.widget.PullToRefreshObservableScrollView;
import com.zenrarix.app.ui.widget.ScrollViewListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment implements ScrollViewListener {
    private View mView;
    private PullToRefreshObservableScrollView scrollView;
    private NoScrollListView listView;
    private NoScrollListView picListView;
    private Context mContext;
    /**
     * Message entries shown by InfoAdapter and read by item clicks; each reply with data replaces
     * the list, and after that it is never null.
     */
    private List<InfoEntity.DataBean.Messagelist> infoList = new ArrayList<>();
    /**
     * Activity picture entries shown by PicAdapter and read by picture clicks; replaced in the
     * same way as infoList.
     */
    private List<InfoEntity.DataBean.Actlist> picList = new ArrayList<>();
    /**
     * Data part of the last reply that had one.
     */
    private InfoEntity.DataBean dataBean;
    private TextView searchBar;
    private View gotoTopView;
    private PopupWindow gotoTopPopWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call, so each call also sends a fresh request and sets
        // listeners on the new views.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_info, container, false);
        initView();
        initData();
        // initView must run first, because initClick and refreshListener set listeners on the
        // views it looks up.
        initClick();
        refreshListener();
        return mView;
    }

    private void initView() {
        searchBar = (TextView) mView.findViewById(R.id.searchBar);
        listView = (NoScrollListView) mView.findViewById(R.id.listView);
        picListView = (NoScrollListView) mView.findViewById(R.id.pic_listView);
        scrollView = (PullToRefreshObservableScrollView) mView.findViewById(R.id.scrollView);
        scrollView.getRefreshableView().setScrollViewListener(this);
    }

    private void initData() {
        // Code 1000 tags the success message; the request carries no parameters.
        CustomAsyncTask customAsyncTask = new CustomAsyncTask(1000, mContext, handler);
        customAsyncTask.execute("https://api.shop.example/Common/MessageCenterIndex", null);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, so the pull indicator also stops on a failure; a failure
            // shows no toast here.
            scrollView.onRefreshComplete();
            switch (msg.what) {
                case 1000:
                    String json = (String) msg.obj;
                    InfoEntity entity = new Gson().fromJson(json, InfoEntity.class);
                    // The reply is used without checking a status code; both lists are replaced
                    // and new adapters are set, so a refresh redraws both lists from scratch. A
                    // reply without data changes nothing, and a missing list shows empty.
                    if (entity == null || entity.getData() == null) {
                        break;
                    }
                    dataBean = entity.getData();
                    infoList = dataBean.getMessagelist() != null ? dataBean.getMessagelist() : new ArrayList<InfoEntity.DataBean.Messagelist>();
                    InfoAdapter infoAdapter = new InfoAdapter();
                    listView.setAdapter(infoAdapter);
                    picList = dataBean.getActlist() != null ? dataBean.getActlist() : new ArrayList<InfoEntity.DataBean.Actlist>();
                    PicAdapter picAdapter = new PicAdapter();
                    picListView.setAdapter(picAdapter);
                    break;
            }
        }
    };

    private void initClick() {
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the current infoList. The adapter reads the same field, so
                // the rows and the clicked entry stay matched after a refresh.
                itemClick(infoList.get(position).getActionType(), infoList.get(position).getActionParam());
            }
        });

        picListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes picList the same way, so a tap opens the action of the picture shown in
                // that row.
                itemClick(picList.get(position).getActionType(), picList.get(position).getActionParam());
            }
        });
    }

    /**
     * Row adapter over infoList that reuses rows through a holder stored as the view's tag.
     * getItem returns the position itself, not the entry.
     */
    private class InfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_info_listview, parent, false);
                holder.infoIcon = (ImageView) convertView.findViewById(R.id.info_icon);
                holder.infoNum = (TextView) convertView.findViewById(R.id.info_num);
                holder.infoTittle = (TextView) convertView.findViewById(R.id.info_tittle);
                holder.infoContent = (TextView) convertView.findViewById(R.id.info_content);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The badge shows only for a positive count, for example 3 shows "3" and 0 hides it;
            // INVISIBLE rather than GONE keeps the badge's space in the row layout.
            if (infoList.get(position).getAngleNum() > 0) {
                holder.infoNum.setVisibility(View.VISIBLE);
                holder.infoNum.setText(String.valueOf(infoList.get(position).getAngleNum()));
            } else {
                holder.infoNum.setVisibility(View.INVISIBLE);
            }
            holder.infoTittle.setText(infoList.get(position).getTitle());
            holder.infoContent.setText(infoList.get(position).getSubTitle());
            // Picasso loads the icon in the background; when a row is reused, a new load into the
            // same ImageView replaces the earlier one.
            Picasso.with(mContext).load(infoList.get(position).getImgUrl()).into(holder.infoIcon);
            return convertView;
        }

        private class Holder {
            ImageView infoIcon;
            TextView infoNum;
            TextView infoTittle;
            TextView infoContent;
        }
    }

    /**
     * One image per row from picList, reusing rows through the same holder-as-tag pattern; getItem
     * also returns the position.
     */
    private class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_info_pic_listview, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Picasso.with(mContext).load(picList.get(position).getImgUrl()).into(holder.imageView);
            return convertView;
        }

        private class Holder {
            ImageView imageView;
        }
    }

    /**
     * Both list clicks come through here and go to IntentAction.itemClick with the entry's action
     * type and parameter.
     */
    private void itemClick(int actionType, String actionParams) {
        IntentAction.itemClick(mContext, actionType, actionParams);
    }

    private void refreshListener() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // A pull repeats the same request; the handler then sets new adapters on both
                // lists.
                initData();
            }
        });
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y > 100) {
            if (gotoTopPopWindow == null) {
                initGotoTopPopWindow();
            }
            if (!gotoTopPopWindow.isShowing()) {
                gotoTopPopWindow.showAtLocation(mView, Gravity.RIGHT | Gravity.BOTTOM, Util.dp2px(mContext, 4), Util.dp2px(mContext, 120));
            }
        } else {
            if (gotoTopPopWindow != null && gotoTopPopWindow.isShowing()) {
                gotoTopPopWindow.dismiss();
            }
        }
    }

    @Override
    protected String getPageName() {
        return "消息";
    }

    @Override
    public void onStart() {
        super.onStart();
        // No scroll event fires when the page comes back, so the current offset is checked here to
        // show the popup again.
        if (scrollView.getRefreshableView().getScrollY() > 100) {
            if (gotoTopPopWindow == null) {
                initGotoTopPopWindow();
            }
            if (!gotoTopPopWindow.isShowing()) {
                gotoTopPopWindow.showAtLocation(mView, Gravity.RIGHT | Gravity.BOTTOM, Util.dp2px(mContext, 4), Util.dp2px(mContext, 120));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup is its own window, so it is dismissed when the page stops instead of staying
        // over the next screen.
        if (gotoTopPopWindow != null && gotoTopPopWindow.isShowing()) {
            gotoTopPopWindow.dismiss();
        }
    }

    /**
     * 去顶部popwindow
     */
    private synchronized void initGotoTopPopWindow() {
        // Non-focusable popup. A tap scrolls to the top; the scroll events that follow bring the
        // offset to 0, and onScrollChanged then hides the popup.
        gotoTopView = View.inflate(mContext, R.layout.view_to_top, null);
        gotoTopPopWindow = new PopupWindow(gotoTopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.getRefreshableView().smoothScrollTo(0, 0);
            }
        });
    }
}
