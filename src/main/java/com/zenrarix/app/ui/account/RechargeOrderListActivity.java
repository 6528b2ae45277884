/*
 * Shows the customer's recharge orders in a pull-to-refresh list that loads one page at a time. A
 * refresh resets PageNo to 1 and drops the adapter, and load-more increments PageNo. Both then
 * call loadOrders, which posts an asynchronous request. Its main-thread handler either builds a
 * new adapter for the first page or appends to the existing one. On failure it rolls PageNo back.
 * Pending orders get pay and cancel buttons. Cancelling marks the row locally and sends the cancel
 * request on a background thread.
 */
package com.zenrarix.app.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.RechargeOrder;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.library.actionbar.ActionBar;
import com.zenrarix.app.library.actionbar.NormalActionBarItem;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.HttpUtil;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.checkout.RechargeCashierActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class RechargeOrderListActivity extends BaseActivity {
	/**
	 * PageNo is the 1-based page index sent to the server, and Num is the fixed page size sent
	 * with every request.
	 */
	private int PageNo = 1;
	private int Num = 20;
	/**
	 * Null between a refresh and the first successful page; the handler uses this to choose
	 * between creating a new adapter and appending to this one.
	 */
	private RechargeOrderListViewAdapter adapter;
	private ZrcListView rechargeOrderList;
	private View viewEmptyRechargeOrder;
	private Button btnGotoRecharge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_order_list);

		// create the action bar items
		mActionBar.addItem(mActionBar
				.newActionBarItem(NormalActionBarItem.class).setDrawable(
						R.drawable.gd_action_bar_add), R.id.gd_action_bar_item);

		mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {

			@Override
			public void onActionBarItemClicked(int itemId) {
				// An item id of -1 is handled as the back item; any other id, here only the added
				// item, opens RechargeActivity.
				if (itemId == -1) {
					RechargeOrderListActivity.this.onBackPressed();
					RechargeOrderListActivity.this.finish();
				} else {
					Intent intent = new Intent(baseActivity,
							RechargeActivity.class);
					RechargeOrderListActivity.this.startActivity(intent);// 跳转到充值页面
				}
			}

		});

		viewEmptyRechargeOrder = findViewById(R.id.viewEmptyRechargeOrder);
		btnGotoRecharge = (Button) viewEmptyRechargeOrder
				.findViewById(R.id.btnGotoRecharge);
		// The activity itself is the listener; onClick dispatches on the view id.
		btnGotoRecharge.setOnClickListener(this);
		rechargeOrderList = (ZrcListView) findViewById(R.id.rechargeOrderList);

		// 创建下拉刷新header
		final SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		rechargeOrderList.setHeadable(header);

		// 创建上拉加载更多的footer
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		rechargeOrderList.setFootable(footer);

		// 设置列表项出现动画
		rechargeOrderList.setItemAnimForTopIn(R.anim.topitem_in);
		rechargeOrderList.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 设置下拉刷新的监听
		rechargeOrderList.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Empties the old rows and discards the adapter so the page-1 result builds a
				// fresh adapter instead of being appended.
				if (adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
					adapter.notifyDataSetInvalidated();
					adapter = null;
				}
				PageNo = 1;
				loadOrders();
			}

		});

		// 设置加载更多的监听
		rechargeOrderList.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				// The page number is raised before the request; the handler lowers it again if the
				// page fails.
				PageNo++;
				loadOrders();
			}

		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, not only after onCreate, so the list is reloaded
		// each time it becomes visible.
		rechargeOrderList.stopLoadMore();
		rechargeOrderList.refresh(); // 主动下拉刷新
	}

	private void loadOrders() {
		// Request code 1001 matches the success case of the handler below. The Handler is built on
		// the main thread, so it may touch the list views.
		CustomAsyncTask recordTask = new CustomAsyncTask(
				1001, RechargeOrderListActivity.this,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Both indicators are completed first, whichever gesture started this
						// request.
						rechargeOrderList.setLoadMoreSuccess();
						rechargeOrderList.setRefreshSuccess();

						switch (msg.what) {
						case 1001:
							try {
								String datas = (String) msg.obj;
								// The raw Response is parsed only to read the result flag and test
								// whether data is empty. The typed list is parsed separately
								// below.
								Response response = Util.gson.fromJson(datas,
										new TypeToken<Response>() {
										}.getType());
								if ("success".equals(response
										.getResult())) {
									// 如果返回来的消息是空的,则认为已经到末尾了
									if (Util.isEmpty(response.getData())) {
										rechargeOrderList.stopLoadMore();
										if (PageNo == 1) {
											// 显示暂无消息的界面
											viewEmptyRechargeOrder
													.setVisibility(View.VISIBLE);
											rechargeOrderList
													.setVisibility(View.GONE);
										}
										return;
									}
									Response<List<RechargeOrder>> result = Util.gson
											.fromJson(
													datas,
													new TypeToken<Response<List<RechargeOrder>>>() {
													}.getType());
									// For example, PageNo 3 with an adapter appends that page's
									// rows. PageNo 1, or a null adapter after a refresh, builds a
									// new adapter and swaps the empty view for the list.
									if (PageNo > 1 && adapter != null) {
										if (adapter instanceof RechargeOrderListViewAdapter) {
											adapter.addAll(result.getData());
										}
										adapter.notifyDataSetChanged();
									} else {
										adapter = new RechargeOrderListViewAdapter(
												baseActivity, result.getData());
										rechargeOrderList.setAdapter(adapter);
										viewEmptyRechargeOrder.setVisibility(View.GONE);
										rechargeOrderList.setVisibility(View.VISIBLE);
									}
									// Load-more is re-enabled after every non-empty page, even a
									// short one, so the end is detected only when a page comes
									// back empty.
									rechargeOrderList.startLoadMore();
								} else {
									// A non-success result is treated like an empty one.
									rechargeOrderList.stopLoadMore();
									if (PageNo == 1) {
										// 显示暂无消息的界面
										viewEmptyRechargeOrder
												.setVisibility(View.VISIBLE);
										rechargeOrderList
												.setVisibility(View.GONE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								// the page failed: the next load-more asks for it again
								if (PageNo > 1) {
									PageNo--;
								}
							}
							break;
						case CustomAsyncTask.FAILURE:
							// On FAILURE the task passes a message string, which is shown as a
							// toast.
							String obj = (String) msg.obj;
							Util.toast(baseActivity, obj);
							if (PageNo > 1) {
								PageNo--;
							}
							break;
						}
					}
				});

		// Parameters are the method name, the customer number from ConfigureManager, and PageNo
		// and Num converted to strings.
		String rechargeLists = "https://api.v2.shop.example/app/ucrechargeorderlist";
		recordTask.execute(
				rechargeLists,
				Util.generateParams(new String[] { "method",
						"CusNo", "PageNo",
						"Num" }, "jdm.app.uc.recharge.order.list",
						ConfigureManager.getInstance().getCusNo(), PageNo + "",
						Num + ""));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnGotoRecharge:
			Intent intent = new Intent(RechargeOrderListActivity.this,
					RechargeActivity.class);
			startActivity(intent);
			// Finishing means Back from the recharge screen skips this empty list.
			finish();
			break;
		}
	}

	/**
	 * Keeps the list it is given, not a copy, so clear and addAll change that same list.
	 */
	class RechargeOrderListViewAdapter extends BaseAdapter {
		private Context mContext;
		private List<RechargeOrder> mItems;

		public RechargeOrderListViewAdapter(Context context,
				List<RechargeOrder> result) {
			super();
			this.mContext = context;
			this.mItems = result;
		}

		public void clear() {
			mItems.clear();
		}

		public void addAll(List<RechargeOrder> items) {
			mItems.addAll(items);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list shows nothing instead of failing.
			if (mItems != null && mItems.size() > 0) {
				return mItems.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (mItems != null && mItems.size() > 0) {
				return mItems.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.item_recharge_order_list, null);
				holder = new ViewHolder();
				holder.rechargeOrderNum = (TextView) convertView
						.findViewById(R.id.rechargeOrderNum);
				holder.rechargeTime = (TextView) convertView
						.findViewById(R.id.rechargeTime);
				holder.rechargeFund = (TextView) convertView
						.findViewById(R.id.rechargeFund);
				holder.extraFund = (TextView) convertView
						.findViewById(R.id.extraFund);
				holder.recvFund = (TextView) convertView
						.findViewById(R.id.recvFund);
				holder.rechargeStatus = (TextView) convertView
						.findViewById(R.id.rechargeStatus);
				holder.payStatus = (TextView) convertView
						.findViewById(R.id.payStatus);
				holder.payNowBtn = (Button) convertView
						.findViewById(R.id.payNowBtn);
				holder.cancelRechargeBtn = (Button) convertView
						.findViewById(R.id.cancelRechargeBtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep the previous order's text and button visibility, so every field
			// is reset before binding.
			clean(holder);

			final RechargeOrder item = mItems.get(position);
			holder.rechargeOrderNum.setText(item.getRCGNo());
			holder.rechargeTime.setText(item.getCreateTime());
			holder.rechargeFund.setText("￥" + item.getAmount());// 充值金额
			holder.extraFund.setText("（优惠￥" + item.getAmountExtra() + "）");// 赠送优惠金额
			// 到账金额
			final float rechargeAmount = Float.parseFloat(item.getAmount())
					+ Float.parseFloat(item.getAmountExtra());
			holder.recvFund.setText("￥" + rechargeAmount);

			holder.rechargeStatus.setText(item.getStatus());// 充值状态
			holder.payStatus.setText(item.getPayStatus());// 支付状态
			// The pay and cancel buttons appear only when the status text contains 待受理.
			if (item.getStatus().contains("待受理")) {
				holder.payNowBtn.setVisibility(View.VISIBLE);
				holder.cancelRechargeBtn.setVisibility(View.VISIBLE);
			} else {
				holder.payNowBtn.setVisibility(View.GONE);
				holder.cancelRechargeBtn.setVisibility(View.GONE);
			}
			// 立即支付点击事件
			holder.payNowBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							RechargeOrderListActivity.this.baseActivity,
							RechargeCashierActivity.class);
					// The whole order goes to the cashier screen as the "data" extra, so
					// RechargeOrder must be Serializable or Parcelable for putExtra to accept it.
					intent.putExtra("data", item);
					RechargeOrderListActivity.this.startActivity(intent);
				}
			});
			// 取消充值点击事件
			holder.cancelRechargeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The negative button, labelled 确定, performs the cancellation. The positive
					// button, 取消, has no listener and only dismisses the dialog.
					new AlertDialog.Builder(mContext)
							.setTitle("提示")
							.setMessage("您确定要取消该订单吗？")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 更改记录状态(并没有真正删除)
											mItems.get(position).setStatus(
													"订单失效");
											RechargeOrderListViewAdapter.this
													.notifyDataSetChanged();
											// 后台发起取消充值请求
											new Thread() {
												public void run() {
													Map<String, String> params = new HashMap<String, String>();
													params.put(
															"CusNo",
															ConfigureManager
																	.getInstance()
																	.getCusNo());
													params.put(
															"RecNo",
															item.getRCGNo());
													params.put(
															"method",
															"jdm.app.uc.recharge.order.cancel");
													try {
														HttpUtil.post(
																"https://api.v2.shop.example/app/ucrechargeordercancel",
																params);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}.start();
										}
									}).setPositiveButton("取消", null).show();
				}
			});

			return convertView;
		}

		/**
		 * Sets every field to empty and hides both buttons, so getView only has to fill in or show
		 * what the current order needs.
		 */
		private void clean(ViewHolder holder) {
			holder.rechargeOrderNum.setText("");
			holder.rechargeTime.setText("");
			holder.rechargeFund.setText("");
			holder.extraFund.setText("");
			holder.recvFund.setText("");
			holder.rechargeStatus.setText("");
			holder.payStatus.setText("");
			holder.payNowBtn.setVisibility(View.GONE);
			holder.cancelRechargeBtn.setVisibility(View.GONE);
		}

		class ViewHolder {
			TextView rechargeOrderNum;
			TextView rechargeTime;
			TextView rechargeFund;
			TextView extraFund;
			TextView recvFund;
			TextView rechargeStatus;
			TextView payStatus;
			Button payNowBtn;
			Button cancelRechargeBtn;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are ignored instead of being passed to BaseAdapter.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

}
