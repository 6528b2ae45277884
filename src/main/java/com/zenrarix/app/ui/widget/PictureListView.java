/*
 * Home-page list block built in code from one HomeEntity.DataBean. The constructor inflates the
 * layout, finds the title image, its container and a NoScrollListView, binds the list through
 * PictureListViewAdapter and attaches a click handler. Row i's tap forwards list entry i's action
 * type and parameter to IntentAction.itemClick, so adapter rows must follow the list order. An
 * empty list hides the inflated content, and an empty flag image hides only the title container.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenrarix.app.R;
import com.zenrarix.app.adapter.PictureListViewAdapter;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.tool.IntentAction;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页列表
 */
public class PictureListView extends LinearLayout {

    private View mView;
    private Context mContext;
    private NoScrollListView listView;
    private HomeEntity.DataBean dataBean;
    private ImageView tittleImage;
    /**
     * initData assigns this field and the row-click listener reads it, so the rows and the click
     * handling share one list.
     */
    private List<HomeEntity.DataBean.ListBean> list;
    private RelativeLayout tittleLayout;

    public PictureListView(Context mContext, HomeEntity.DataBean dataBeen) {
        super(mContext);
        this.mContext = mContext;
        this.dataBean = dataBeen;
        mView = LayoutInflater.from(this.mContext).inflate(R.layout.picture_listview_layout, null);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initView();
        initData();
        // The order is required: initData fills views found by initView, and initClick's listener
        // indexes the list that initData stored.
        initClick();
    }

    private void initView() {
        tittleLayout = mView.findViewById(R.id.tittle_layout);
        tittleImage = mView.findViewById(R.id.tittle_image);
        listView = mView.findViewById(R.id.picture_listView);
    }

    private void initData() {
        list = dataBean.getList();
        if (list.size() > 0) {
            // Only the exact empty string hides the title container; any other value, including
            // null, is passed to Picasso.
            if (!"".equals(dataBean.getFlagImg())) {
                Picasso.with(mContext).load(dataBean.getFlagImg()).into(tittleImage);
            }else{
                tittleLayout.setVisibility(View.GONE);
            }
                // The adapter and the listener use the same list instance, which keeps row i
                // matched to entry i.
                PictureListViewAdapter adapter = new PictureListViewAdapter(mContext, list);
                listView.setAdapter(adapter);
        }else{
            // With no entries the adapter is never set, so no row clicks reach the listener.
            mView.setVisibility(View.GONE);
        }
    }

    private void initClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                IntentAction.itemClick(mContext, list.get(i).getActionType(), list.get(i).getActionParam());
            }
        });
    }
}
