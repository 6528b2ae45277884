/*
 * Shows one HomeEntity.DataBean as a recommendation grid. It inflates recommed_product_layout,
 * shows the flag image in a title bar or hides that bar, and gives every entry to a
 * RecommendAdapter on a grid that does not scroll. A tap on a cell calls IntentAction.itemClick
 * with that entry's action, and an empty list hides the inflated content.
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
import com.zenrarix.app.adapter.RecommendAdapter;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.tool.IntentAction;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommendView extends LinearLayout{
    private Context mContext;
    private View mView;
    private HomeEntity.DataBean dataBean ;
    private List<HomeEntity.DataBean.ListBean> list;
    private NoScrollGridView gridView;
    private ImageView tittleImage;
    private RelativeLayout  tittleLayout;
    public RecommendView(Context context, HomeEntity.DataBean data) {
        super(context);
        this.mContext = context;
        this.dataBean = data;
        mView =  LayoutInflater.from(mContext).inflate(R.layout.recommed_product_layout,null);
        addView(mView,-1,-2);
        initView();
        initData();
        initClick();
    }

    private void initView() {
        tittleImage = (ImageView) mView.findViewById(R.id.tittle_image);
        tittleLayout = (RelativeLayout)mView.findViewById(R.id.tittle_layout);
        gridView = (NoScrollGridView) mView.findViewById(R.id.recommend_gridView);
    }

    private void initData() {
        // The list is stored in a field because the click handler reads it by grid position.
        list = dataBean.getList();
      if(list.size()>0) {
          // An empty flag image string hides the title bar instead of loading an image.
          if(!"".equals(dataBean.getFlagImg())) {
              Picasso.with(mContext).load(dataBean.getFlagImg()).into(tittleImage);
          }else {
              tittleLayout.setVisibility(GONE);
          }
          // Unlike ProductRankView, every entry goes into the grid, with none set apart.
          RecommendAdapter adapter = new RecommendAdapter(mContext,list);
          gridView.setAdapter(adapter);
      }else {
          // Only the inflated child is hidden. This LinearLayout itself stays visible.
          mView.setVisibility(GONE);
      }
    }
    private void initClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter wraps the same list, so the grid position indexes it directly.
                IntentAction.itemClick(mContext,list.get(position).getActionType(),list.get(position).getActionParam());
            }
        });
    }
}
