/*
 * Shows a row of sale products that scrolls sideways. The given list goes to a ProductSaleAdapter
 * on a RecyclerView with a horizontal LinearLayoutManager, and item taps go to
 * IntentAction.itemClick. An empty list hides the inflated content and leaves adapter null.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrarix.app.R;
import com.zenrarix.app.adapter.ProductSaleAdapter;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.tool.IntentAction;

import java.util.List;

public class ProductRecyclerView extends LinearLayout{
    private Context mContext;
    private View mView;
    private List<HomeEntity.DataBean.ListBean> list;
    private RecyclerView recyclerView;
    private ProductSaleAdapter adapter;

    public ProductRecyclerView(Context context, List<HomeEntity.DataBean.ListBean> data) {
        super(context);
        this.mContext = context;
        this.list = data;
        mView = LayoutInflater.from(mContext).inflate(R.layout.product_sale_layout,null);
        // -1 by -2 makes the inflated content full width with its height wrapped to content.
        addView(mView,-1,-2);
        initView();
        initData();
        initClick();
    }

    private void initView() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
    }

    private void initData() {
        if(list.size()>0){
            LinearLayoutManager linearLayout = new LinearLayoutManager(mContext);
            // The orientation is set before the manager is attached, so the first layout pass
            // already places items side by side.
            linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayout);
            adapter = new ProductSaleAdapter(mContext ,list);
            recyclerView.setAdapter(adapter);
        }else {
            mView.setVisibility(GONE);
        }
    }
    private void initClick() {
        // adapter is only created when the list is non-empty. When initData has hidden the
        // content, no listener is attached.
        if(adapter!=null) {
            adapter.setOnItemClickLitener(new ProductSaleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // The position comes from the adapter, which wraps this same list, so it
                    // indexes list directly.
                    IntentAction.itemClick(mContext,list.get(position).getActionType(),list.get(position).getActionParam());
                }
            });
        }
    }
}
