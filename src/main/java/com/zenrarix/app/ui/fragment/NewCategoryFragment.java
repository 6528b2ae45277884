/*
 * Shows a category list beside a fragment container: the list is filled from a web request, and
 * tapping a row changes which child fragment the container shows. onCreateView runs initView,
 * initData and requestData in that order, so the views exist before the adapter and listeners use
 * them, and the adapter exists before the reply arrives. The handler parses the JSON reply into
 * the list field, puts one extra row in front of the server's rows and passes them to the adapter.
 * The click listener reads that same list by position: row 0 shows GeneralRankFragment, and any
 * other row shows CategoryChildFragment and sends it that row's value.
 */
package com.zenrarix.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenrarix.app.R;
import com.zenrarix.app.adapter.CategoryAdapter;
import com.zenrarix.app.bean.CategoryTittle;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.ui.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class NewCategoryFragment extends BaseFragment {
	/**
	 * Static, and reassigned from getActivity() on every onCreateView; the adapter, the failure
	 * toast and the search launch all use it.
	 */
	public static Context mContext;
	private ListView listView;
	private TextView searchBar;
	private View btnBack;
	private View view;
	private GeneralRankFragment childFragment;
	private CategoryChildFragment contentFragment;
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * Stays null until a reply with code 200; after that its indices match ListView positions
	 * because the extra row sits at index 0.
	 */
	private List<CategoryTittle.DataBean> list;
	private CategoryAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_new_category, container,
				false);
		mContext = getActivity();

		initView();
		initData();
		requestData();
		return view;
	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.category_list);
		btnBack = view.findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getActivity().finish();
			}
		});

		searchBar = (TextView) view.findViewById(R.id.searchBar);
	}

	private void initData() {
		
		adapter=new CategoryAdapter(mContext);
		listView.setAdapter(adapter);
		
		fm = getChildFragmentManager();
		ft = fm.beginTransaction();
		childFragment = new GeneralRankFragment();	
		// replace installs GeneralRankFragment as the first content; later clicks only hide and
		// show fragments in the same container, so each fragment is built once.
		ft.replace(R.id.category_fragment, childFragment);
		ft.commit();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// A new transaction is begun on every click because a committed
						// transaction cannot be committed again.
						fm = getChildFragmentManager();
						ft = fm.beginTransaction();

						// Position 0 is the row that handleMessage puts in front; every other
						// position is a server category.
						if (position == 0) {
							
							// getChildAt counts visible row views, so this recolors the first
							// visible row, white here and light gray in the else branch.
							listView.getChildAt(0).setBackgroundColor(Color.parseColor("#ffffff"));
							if (contentFragment != null) {
								ft.hide(contentFragment);
							}
							if (childFragment == null) {
								childFragment = new GeneralRankFragment();
								ft.add(R.id.category_fragment, childFragment);
	
							} else {
								ft.show(childFragment);
							}
						} else {
							listView.getChildAt(0).setBackgroundColor(Color.parseColor("#f3f3f3"));
							ft.hide(childFragment);
							if (contentFragment == null) {
								contentFragment = new CategoryChildFragment();
								ft.add(R.id.category_fragment, contentFragment);
							} else {
								ft.show(contentFragment);
							}
							// Pass the selected category value to the child fragment
							Message msg = new Message();
							msg.what = CategoryChildFragment.CATEGORY_CONTENT;
		
							// For example, tapping position 3 sends the value of list.get(3),
							// which is the third entry of bean.getData() because one row sits in
							// front.
							msg.obj = list.get(position).getValue();
							contentFragment.handler
									.sendMessage(msg);

						}

						ft.commit();
					}
				});

		searchBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, SearchActivity.class);

				mContext.startActivity(intent);
			}
		});

	}

	private void requestData() {
		// The dialog is dismissed in handleMessage on both the success path and the failure path.
		RoleDialog.show(baseActivity, getString(R.string.loading), false);
		// 2000 is the message code the task replies with, and handleMessage matches it in case
		// 2000.
		CustomAsyncTask getInstants = new CustomAsyncTask(2000, mContext,
				handler);
		getInstants.execute("https://webapi.v1.mall.example/Class", null);
	}

	/**
	 * Receives the CustomAsyncTask result under what 2000, the code passed in requestData, or
	 * 9999 when the request fails.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case CustomAsyncTask.FAILURE: // the error text does not parse: the load failed
			// Both codes share one path: a reply that fails to parse, or whose code is not 200,
			// ends in the failure toast.
			case 2000:
				String result = String.valueOf(msg.obj);

				Gson gson = new Gson();
				CategoryTittle bean = null;
				try {
					// A parse exception is caught and leaves bean null, which leads to the else
					// branch.
					bean = gson.fromJson(result, CategoryTittle.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (bean != null && bean.getCode() == 200) {
					// Each successful reply builds a new list; the first entry has only its name
					// set, so it has no value to send.
					list = new ArrayList<CategoryTittle.DataBean>();
					CategoryTittle.DataBean data = new CategoryTittle.DataBean();
					data.setName("综合排序");

					list.add(data);

					list.addAll(bean.getData());

					adapter.setList(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, "数据加载失败...", Toast.LENGTH_SHORT)
							.show();
				}
				// Runs for every outcome, so the loading dialog never stays open after a reply.
				RoleDialog.dismissDialog();

				break;

			}
		}
	};

	@Override
	protected String getPageName() {

		return "分类";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With this reference cleared, the next non-zero click builds and adds a new
		// CategoryChildFragment.
		contentFragment = null;
	}
}
