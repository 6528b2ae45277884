/*
 * Shows a list of rank entries as tappable tags in a flow layout and opens each entry's action
 * when its tag is tapped. The constructor inflates the layout at full width, then initView finds
 * the TagFlowLayout and initData gives it an adapter and a click listener. Both use the same list,
 * indexed by tag position, so a tag's text and its action come from the same entry.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.GeneralRankEntity;
import com.zenrarix.app.tool.IntentAction;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchRank extends LinearLayout {

	private View mView;
	private Context mContext;
	private TagFlowLayout mFlowLayout;
	private NoScrollGridView gridView;
	/**
	 * Read by both the adapter and the click listener, so it must still hold the same entries, in
	 * the same order, as the tags on screen.
	 */
	private List<GeneralRankEntity.GeneralData.GeneralList> list;

	public SearchRank(Context context, List<GeneralRankEntity.GeneralData.GeneralList> list) {
		super(context);
		this.mContext = context;
		this.list = list;
		mView = LayoutInflater.from(mContext).inflate(R.layout.search_rank_layout, null);
		addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Must come before initData, which dereferences mFlowLayout.
		initView();
		initData();

	}

	private void initView() {
		mFlowLayout = (TagFlowLayout) mView.findViewById(R.id.flow_layout);

	}

	private void initData() {
		mFlowLayout.setAdapter(new TagAdapter(list) {


			@Override
			public View getView(FlowLayout parent, int position, Object o) {
				TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_search_rank, parent, false);
				tv.setText(list.get(position).getTitle());
				return tv;
			}
		});

		mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View tagView, int position, FlowLayout parent) {
				IntentAction.itemClick(mContext, list.get(position).getActionType(),list.get(position).getActionParam());
				// Returning true marks the tap as handled.
				return true;
			}
		});
	}
}
