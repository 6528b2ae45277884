/*
 * Fetches a list of recharge offers from the server, shows them as single-choice radio rows, and
 * submits a recharge order for the chosen offer. onCreate wires the button and calls pullData,
 * whose reply builds RechargeAdapter. A button click checks for a logged-in user, then rechargeNow
 * reads adapter.getCheck() and posts the order. The first order in that reply is kept in ror and
 * passed to RechargeCashierActivity. The Alipay and WeChat helpers below read ror, so
 * rechargeNow's reply must arrive before them.
 */
package com.zenrarix.app.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Recharge;
import com.zenrarix.app.bean.RechargeOrder;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.checkout.PayType;
import com.zenrarix.app.ui.checkout.RechargeCashierActivity;
import com.zenrarix.app.ui.checkout.alipay.AliPayUtil;
import com.zenrarix.app.ui.checkout.alipay.PayResult;
import com.zenrarix.app.ui.checkout.wechat.WeChatPayUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class RechargeActivity extends BaseActivity {

	private ListView rechargeDiscountList;
	private Button btnRechargeNow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);

		rechargeDiscountList = (ListView) findViewById(R.id.rechargeDiscountList);
		btnRechargeNow = (Button) findViewById(R.id.btnRechargeNow);
		btnRechargeNow.setOnClickListener(this);

		pullData();
	}

	private RechargeAdapter adapter;
	private RechargeOrder ror;

	/**
	 * Shows a loading dialog that both reply branches dismiss first, then parses the reply twice:
	 * once as a raw Response to test result and emptiness, then with the generic type to get the
	 * Recharge list. Any parse or cast error ends in the catch and shows response_finish.
	 */
	private void pullData() {
		RoleDialog.show(this, getString(R.string.loading), false);
		CustomAsyncTask task = new CustomAsyncTask(1001, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				RoleDialog.dismissDialog();
				switch (msg.what) {
				case 1001:
					try {
						String data = (String) msg.obj;
						Response response = Util.gson.fromJson(
								data, new TypeToken<Response>() {
								}.getType());
						if ("success".equals(response.getResult())) {
							if (Util.isEmpty(response.getData())) {
								Util.toast(baseActivity, R.string.response_null);
								return;
							}
							Response<List<Recharge>> listResponse = Util.gson.fromJson(data,
									new TypeToken<Response<List<Recharge>>>() {
									}.getType());
							adapter = new RechargeAdapter(baseActivity,
									listResponse.getData());
							rechargeDiscountList.setAdapter(adapter);

							Util.setListViewHeightBasedOnChildren(rechargeDiscountList);

							// Preselects the first offer; setCheck needs a Handler already
							// registered for row 0 by getView.
							adapter.setCheck(0);

							rechargeDiscountList
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											adapter.setCheck(position);
										}
									});
						} else {
							// On a non-success result the data field is taken to be a message
							// string and shown as is.
							Util.toast(baseActivity,
									(String) response.getData());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Util.toast(baseActivity, R.string.response_finish);
					}
					break;
				// A transport failure carries its error text in msg.obj.
				case CustomAsyncTask.FAILURE:
					Util.toast(baseActivity, (String) msg.obj);
					break;
				}
			}
		});
		task.execute("https://api.v2.shop.example/app/rechargelist",
				Util.generateParams(new String[] { "method" },
						"jdm.app.uc.recharge.list"));
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.btnRechargeNow) {
			// The order needs the user's CusNo, so without user info the login screen opens and
			// nothing is submitted.
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				rechargeNow();
			} else {
				startActivity(new Intent(baseActivity, LoginActivity.class));
			}
		}
	}

	private void rechargeNow() {
		// adapter stays null until the list reply arrives, and getCheck returns null when no row
		// is marked checked.
		if (adapter == null || adapter.getCheck() == null) {
			Util.toast(baseActivity, "请选择充值优惠");
			return;
		}
		// The transaction mode is always the Alipay value, whichever offer is chosen.
		String tranMode = PayType.aliPay.desc;
		Recharge recharge = (Recharge) adapter.getCheck();
		RoleDialog.show(this, getString(R.string.loading), false);
		CustomAsyncTask task = new CustomAsyncTask(1001, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				RoleDialog.dismissDialog();
				switch (msg.what) {
				case 1001:
					try {
						String data = (String) msg.obj;
						// 新增订单
						Response response = Util.gson
								.fromJson(data,
										new TypeToken<Response>() {
										}.getType());
						if ("success".equals(response.getResult())) {
							if (Util.isEmpty(response.getData())) {
								Util.toast(baseActivity, R.string.response_null);
								return;
							}
							Response<List<RechargeOrder>> orderResponse = Util
									.gson
									.fromJson(
											data,
											new TypeToken<Response<List<RechargeOrder>>>() {
											}.getType());
							// Only the first returned order is used; it is kept in ror so the
							// checkout methods can read its amount and number.
							ror = orderResponse.getData().get(0);
							Intent intent = new Intent(baseActivity,
									RechargeCashierActivity.class);
							intent.putExtra("data", ror);
							startActivity(intent);
						} else {
							Util.toast(baseActivity,
									(String) response.getData());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Util.toast(baseActivity, R.string.response_finish);
					}
					break;
				case CustomAsyncTask.FAILURE:
					Util.toast(baseActivity, (String) msg.obj);
					break;
				}
			}
		});
		// Parameter names and values are listed in matching order, so any change must keep the six
		// names and six values aligned.
		task.execute(
				"https://api.v2.shop.example/app/ucrechargeordersubmit",
				Util.generateParams(new String[] { "method", "CusNo",
						"ClinetType", "Pay", "ExtraGet", "TranMode" },
						"jdm.app.uc.recharge.order.submit", ConfigureManager
								.getInstance().getUserInfo().getCusNo(),
						"ANDROID", recharge.getPay(),
						recharge.getExtraGet(), tranMode));
	}

	/**
	 * Reads ror, which is null until a successful rechargeNow reply has been handled; the result
	 * comes back through alipayHandler.
	 */
	private void checkoutAliSDK() {
		AliPayUtil.pay(this, alisdkSubject, alisdkbody, ror.getAmount(),
				ror.getRCGNo(), alipayHandler);
	}

	/**
	 * Unlike the Alipay call, no result handler is passed, so nothing in this activity reacts to
	 * the WeChat outcome.
	 */
	private void checkoutWechat() {
		WeChatPayUtil.pay(baseActivity, wechatPaySubject, wechatPaybody,
				ror.getAmount(), ror.getRCGNo(), null);
	}

	private static String alisdkSubject = "示例商城充值订单快捷支付A";
	private static String alisdkbody = "示例商城充值订单快捷支付A";

	private static String wechatPaySubject = "示例商城充值订单微信支付A";
	private static String wechatPaybody = "示例商城充值订单微信支付A";

	/**
	 * Runs on the main thread with the Alipay result string. Status 9000 shows a success toast,
	 * 8000 a pending toast, and any other status a failure toast; the activity finishes in every
	 * case.
	 */
	private Handler alipayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AliPayUtil.SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					Util.toast(baseActivity, "充值成功");
					RechargeActivity.this.finish();
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Util.toast(baseActivity, "支付结果确认中");
					} else {
						Util.toast(baseActivity, "支付失败");
					}
				}
				RechargeActivity.this.finish();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Binds the offers to radio rows and tracks which position is chosen, independently of which
	 * views happen to be on screen.
	 */
	class RechargeAdapter extends BaseAdapter {
		private Context mContext;
		private List<Recharge> data;

		public RechargeAdapter(Context mContext, List<Recharge> data) {
			this.mContext = mContext;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		public void addAll(List<Recharge> data) {
			this.data.addAll(data);
		}

		public void clear() {
			this.data.clear();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * 每行的选中状态，以及用于切换该行单选按钮的 Handler
		 */
		private HashMap<Integer, Boolean> chkStatus = new HashMap<Integer, Boolean>();
		private HashMap<Integer, Handler> handlers = new HashMap<Integer, Handler>();

		/**
		 * Marks position true, then posts 0 to every other row's Handler and 1 to its own. The
		 * messages run later on the main looper, and the resulting setChecked calls fire each
		 * row's listener, which records false for rows turned off. Example: row 0 checked,
		 * setCheck(2) stores 2=true, row 0 gets 0, unchecks and writes 0=false, and row 2 gets 1.
		 */
		public void setCheck(int position) {
			chkStatus.put(position, true);

			for (Map.Entry<Integer, Handler> entry : handlers.entrySet()) {
				if (entry.getKey() != position) {
					entry.getValue().sendEmptyMessage(0);
				}
			}
			handlers.get(position).sendEmptyMessage(1);
		}

		/**
		 * Unchecked rows stay in the map as false rather than being removed, so this returns the
		 * item of the first true entry the HashMap yields, or null if none is true.
		 */
		public Object getCheck() {
			Iterator<Entry<Integer, Boolean>> iterator = chkStatus.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<Integer, Boolean> entry = iterator.next();
				if (entry.getValue()) {
					return getItem(entry.getKey());
				}
			}
			return null;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View
						.inflate(mContext, R.layout.item_recharge_list, null);
				holder = new ViewHolder();
				holder.radioBtn = (RadioButton) convertView
						.findViewById(R.id.radioBtn);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.tip = (TextView) convertView.findViewById(R.id.tip);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Recharge room = data.get(position);

			// The listener is attached before the state is restored below, so when that restore
			// changes a recycled button's state, this listener runs for the new position and
			// re-broadcasts to the other rows.
			holder.radioBtn
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								chkStatus.put(position, true);

								for (Map.Entry<Integer, Handler> entry : handlers
										.entrySet()) {
									if (entry.getKey() != position) {
										entry.getValue().sendEmptyMessage(0);
									}
								}
								handlers.get(position).sendEmptyMessage(1);
							} else {
								chkStatus.put(position, false);
							}
						}
					});

			final RadioButton rb = holder.radioBtn;

			// A new Handler on every bind captures this row's RadioButton, so messages 0 and 1
			// uncheck or check exactly this view.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:
						rb.setChecked(false);
						break;
					case 1:
						rb.setChecked(true);
						break;
					default:
						break;
					}
				}
			};

			// Keyed by position, replacing that position's earlier Handler; a recycled view's
			// former position keeps a Handler that still points at the same RadioButton.
			handlers.put(position, handler);

			// A position never stored in chkStatus counts as unchecked.
			if (chkStatus.containsKey(position) && chkStatus.get(position)) {
				holder.radioBtn.setChecked(true);
			} else {
				holder.radioBtn.setChecked(false);
			}

			holder.text.setText(room.getText());
			holder.tip.setText(room.getTip());

			return convertView;
		}

		/**
		 * Kept in the row view's tag so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			RadioButton radioBtn;
			TextView text;
			TextView tip;
		}
	}

}
