/*
 * Third home-page grid block variant, inflated from picture_gridviewv3_layout and otherwise wired
 * like the other grid blocks. The constructor finds the header image, the header container and a
 * NoScrollGridView, binds the DataBean's list through PictureGridAdapter, then sets the click
 * handler. A tap at position i forwards entry i's action type and parameter to
 * IntentAction.itemClick. An empty list hides the inflated content, and an empty flag image hides
 * just the header.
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
import com.zenrarix.app.adapter.PictureGridAdapter;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.tool.IntentAction;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PictureGridViewV3 extends LinearLayout {

    private View mView;
    private Context mContext;
    private NoScrollGridView gridView;
    private HomeEntity.DataBean dataBean;
    private ImageView gridTittle;
    /**
     * This field is written in initData and read by the click listener, so the clicks follow
     * whatever list the grid shows.
     */
    private List<HomeEntity.DataBean.ListBean> list;
    private RelativeLayout imageLayout;

    public PictureGridViewV3(Context mContext, HomeEntity.DataBean dataBeen) {
        super(mContext);
        this.mContext = mContext;
        dataBean = dataBeen;
        mView = LayoutInflater.from(this.mContext).inflate(R.layout.picture_gridviewv3_layout, null);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initView();
        initData();
        // initView must come before initData, which fills its views, and initData must come before
        // initClick, whose listener indexes the list.
        initClick();
    }

    private void initView() {
        gridTittle = mView.findViewById(R.id.grid_tittle);
        gridView = mView.findViewById(R.id.gridView);
        imageLayout = mView.findViewById(R.id.image_layout);
    }

    private void initData() {
        list = dataBean.getList();
        if (list.size() > 0) {
            // The header is dropped only for an exact ""; any other value, including null, is
            // passed to Picasso.
            if (!"".equals(dataBean.getFlagImg())) {
                Picasso.with(mContext).load(dataBean.getFlagImg()).into(gridTittle);
            } else {
                imageLayout.setVisibility(View.GONE);
            }
            // Because the adapter gets the same list, grid position i and list entry i always
            // refer to the same item.
            PictureGridAdapter adapter = new PictureGridAdapter(mContext, list);
            gridView.setAdapter(adapter);
        } else {
            // When the list is empty no adapter is attached, so the click listener stays idle.
            mView.setVisibility(View.GONE);
        }
    }

    private void initClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                IntentAction.itemClick(mContext, list.get(i).getActionType(), list.get(i).getActionParam());
            }
        });
    }
}
