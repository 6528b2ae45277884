/*
 * Shows the shop app's account page. It inflates the layout once, reuses that view on later
 * creations, and registers this fragment as the click listener for the page's buttons. On every
 * start, setDefault fills the header from the user info held by ConfigureManager. When a user is
 * present, it also fires three requests: account fund, user state and the ad list. Their handlers
 * update the balance text, the waiting-payment badge and the ad image. Most clicks open the login
 * screen when no user info exists. Logout clears that info and reruns setDefault.
 */
package com.zenrarix.app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.bean.UserState;
import com.zenrarix.app.bean.v3.ADLoad;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.IntentAction;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.SettingsActivity;
import com.zenrarix.app.ui.WebViewActivity;
import com.zenrarix.app.ui.account.DeliveryAddressSelectorActivity;
import com.zenrarix.app.ui.account.MyProfileActivity;
import com.zenrarix.app.ui.account.ProductOrderListActivity;
import com.zenrarix.app.ui.account.RechargeOrderListActivity;
import com.zenrarix.app.ui.group.GroupOrderListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UserFragment extends BaseFragment {
	/**
	 * Root view, cached so the fragment reuses one inflated layout across onCreateView calls
	 * instead of rebuilding every child reference.
	 */
	private View mView;

	private View userProfileView;
	private SimpleDraweeView userAvatar;
	private TextView unlogin;
	private View userView;
	private TextView username;
	private TextView userBanlance;
	private TextView userlevel;
	private TextView btnMyOrders;
	private TextView btnMyRecharge;
	private TextView btnMyCollect;
	private TextView btnMyCoupon;
	private TextView btnMyRedbag;
	private TextView btnMyGift;
	private TextView btnViewTrack;
	private TextView btnMyAddress;
	private TextView btnFeedback;
	private TextView btnSettings;
	private TextView btnBuyList;
	private TextView btnMyFreeTicket;
	private TextView btnMyGroupOrders;

	private TextView btnWaitExpressOrders;
	private TextView btnExpressedOrders;
	private TextView btnFinishedOrders;
	private TextView btnAllOrders;
	/**
	 * A plain View rather than a TextView. The count it belongs with is shown separately in
	 * waitPayNum, which is visible only when the user state reports a positive number.
	 */
	private View btnWaitPayOrders;
	private TextView waitPayNum;
	private ImageView btnSettingsIcon;
	/**
	 * Starts with this fragment as its click listener, but onClick has no case for its id, so taps
	 * do nothing until LoadUCAD installs an ad-specific listener.
	 */
	private ImageView UcImgAD;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the cached root is detached from its old container
		// before it is returned. Otherwise the fragment manager's attempt to add it again would
		// throw IllegalStateException.
		if( mView != null){
			if( mView.getParent() != null ){
				((ViewGroup)mView.getParent()).removeAllViews();
			}
			return mView;
		}
		// Inflated without a parent; the returned view is attached to the container by the
		// fragment machinery.
		mView = inflater.inflate(R.layout.fragment_user, null);
		btnSettingsIcon = (ImageView) mView.findViewById(R.id.btnSettingsIcon);
		btnSettingsIcon.setOnClickListener(this);
		btnAllOrders = (TextView) mView.findViewById(R.id.btnAllOrders);
		btnAllOrders.setOnClickListener(this);
		btnWaitPayOrders = mView.findViewById(R.id.btnWaitPayOrders);
		btnWaitPayOrders.setOnClickListener(this);
		waitPayNum=(TextView)mView.findViewById(R.id.waitPayNum);

		btnWaitExpressOrders = (TextView) mView
				.findViewById(R.id.btnWaitExpressOrders);
		btnWaitExpressOrders.setOnClickListener(this);
		btnExpressedOrders = (TextView) mView
				.findViewById(R.id.btnExpressedOrders);
		btnExpressedOrders.setOnClickListener(this);
		btnFinishedOrders = (TextView) mView
				.findViewById(R.id.btnFinishedOrders);
		btnFinishedOrders.setOnClickListener(this);

		userProfileView = mView.findViewById(R.id.userProfileView);
		userProfileView.setOnClickListener(this);
		userAvatar = (SimpleDraweeView) mView.findViewById(R.id.userAvatar);
		unlogin = (TextView) mView.findViewById(R.id.unlogin);
		userView = mView.findViewById(R.id.userView);
		username = (TextView) mView.findViewById(R.id.username);
		userlevel = (TextView) mView.findViewById(R.id.userlevel);
		userBanlance = (TextView) mView.findViewById(R.id.userBanlance);

		btnMyGroupOrders=(TextView)mView.findViewById(R.id.btnMyGroupOrders);
		btnMyGroupOrders.setOnClickListener(this);
		btnMyOrders = (TextView) mView.findViewById(R.id.btnMyOrders);
		btnMyOrders.setOnClickListener(this);
		btnMyRecharge = (TextView) mView.findViewById(R.id.btnMyRecharge);
		btnMyRecharge.setOnClickListener(this);
		btnMyCollect = (TextView) mView.findViewById(R.id.btnMyCollect);
		btnMyCollect.setOnClickListener(this);
		btnMyCoupon = (TextView) mView.findViewById(R.id.btnMyCoupon);
		btnMyCoupon.setOnClickListener(this);
		btnMyRedbag = (TextView) mView.findViewById(R.id.btnMyRedbag);
		btnMyRedbag.setOnClickListener(this);
		btnMyGift = (TextView) mView.findViewById(R.id.btnMyGift);
		btnMyGift.setOnClickListener(this);
		btnViewTrack = (TextView) mView.findViewById(R.id.btnViewTrack);
		btnViewTrack.setOnClickListener(this);
		btnMyAddress = (TextView) mView.findViewById(R.id.btnMyAddress);
		btnMyAddress.setOnClickListener(this);
		btnFeedback = (TextView) mView.findViewById(R.id.btnFeedback);
		btnFeedback.setOnClickListener(this);
		btnSettings = (TextView) mView.findViewById(R.id.btnSettings);
		btnSettings.setOnClickListener(this);
		btnBuyList = (TextView) mView.findViewById(R.id.btnBuyList);
		btnBuyList.setOnClickListener(this);
		btnMyFreeTicket = (TextView) mView.findViewById(R.id.btnMyFreeTicket);
		btnMyFreeTicket.setOnClickListener(this);
		UcImgAD = (ImageView) mView.findViewById(R.id.ucimgad);
		UcImgAD.setOnClickListener(this);
		// The logout button needs only the listener, so no field keeps it.
		mView.findViewById(R.id.btnLogout).setOnClickListener(this);
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, not once, so coming back from the login, profile or logout paths
		// refreshes the header and fires new network requests.
		setDefault();
	}

	private void setDefault() {
		// Null user info is the logged-out case; every other branch in this class relies on the
		// same null test.
		if (ConfigureManager.getInstance().getUserInfo() != null) {
			unlogin.setVisibility(View.GONE);
			// TextUtils.isEmpty treats null and "" alike, so the username is used whenever the
			// nickname is missing or blank.
			if (!TextUtils.isEmpty(ConfigureManager.getInstance().getUserInfo()
					.getNickName())) {
				username.setText(ConfigureManager.getInstance().getUserInfo()
						.getNickName());
			} else {
				username.setText(ConfigureManager.getInstance().getUserInfo()
						.getUsername());
			}
			username.setVisibility(View.VISIBLE);
			userlevel.setText(ConfigureManager.getInstance().getUserInfo()
					.getLevel());
			userView.setVisibility(View.VISIBLE);
			// Cached balance shown at once. resetAccountFund overwrites this text with the server
			// value, using the same prefix, when its reply arrives.
			userBanlance.setText("余额："
					+ "￥"
					+ ConfigureManager.getInstance().getUserInfo().getAccount());
			userBanlance.setVisibility(View.VISIBLE);
			userlevel.setVisibility(View.VISIBLE);
			// With no avatar URL the previous image is left in place rather than cleared.
			if (!TextUtils.isEmpty(ConfigureManager.getInstance().getUserInfo()
					.getCuspic())) {
				userAvatar.setImageURI(Uri.parse(ConfigureManager
						.getInstance().getUserInfo().getCuspic()));
			}
			// Each request is started here with its own handler, and nothing orders their replies.
			// resetAccountFund dereferences getUserInfo(), so it must only be called inside this
			// non-null branch.
			resetAccountFund();
			pullUserState();
			LoadUCAD();
		} else {
			// The cast picks the Uri overload of setImageURI, since a bare null would be ambiguous
			// between overloads. Clearing it removes the last user's avatar.
			userAvatar.setImageURI((Uri) null);
			unlogin.setVisibility(View.VISIBLE);
			username.setVisibility(View.GONE);
			userBanlance.setVisibility(View.GONE);
			userlevel.setVisibility(View.GONE);
			waitPayNum.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载广告图片展示
	 * */
	private void LoadUCAD() {
		// Posts the Position parameter to the ad endpoint. The handler's first case matches the
		// same 1001 code passed to this task; parse errors are logged and the reply is dropped.
		new CustomAsyncTask(1001, baseActivity,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 1001:
							String json = (String) msg.obj;
							Response2<List<ADLoad>> response;
							try {
								response = Util.gson
										.fromJson(
												json,
												new TypeToken<Response2<List<ADLoad>>>() {
												}.getType());
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								return;
							}
							// Only the first ad is used. An empty list or an empty picture URL
							// returns early, leaving the current image and click listener
							// untouched.
							if (response != null && response.isSuccess()) {
								if (response.getData() == null
										|| response.getData().size() == 0)
									return;
								final ADLoad ads = response.getData().get(0);
								String AdPictureUrl = ads.getAdPictureUrl();
								if (TextUtils.isEmpty(AdPictureUrl))
									return;
								// The bitmap is fetched on its own AsyncTask because
								// getImageBitmap blocks on the network.
								new DownImgAsyncTask().execute(AdPictureUrl);

								// Replaces the fragment's generic listener on the ad image. The ad
								// is captured as a final local, so a tap routes its type and
								// parameter to IntentAction.
								UcImgAD.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										IntentAction.itemClick(getContext(),
												ads.getAdType(),
												ads.getAdParameter());
									}
								});

							}
							break;
						// Failure messages carry text in msg.obj, which is shown as a toast.
						case CustomAsyncTask.FAILURE:
							final String text = (String) msg.obj;
							Util.toast(baseActivity, text);
							break;
						}
					}
				}).execute("https://webapi.v1.shop.example/Activity/ADLoad",
				Util.generateParams(new String[] { "Position" }, 60));
	}

	/**
	 * Inner (non-static) so it can reach UcImgAD directly.
	 */
	class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the old ad before the download starts, so a failed download leaves the slot
			// empty rather than stale.
			UcImgAD.setImageBitmap(null);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Only the first URL passed to execute is downloaded.
			return getImageBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null bitmap comes from a bad URL, an I/O error or undecodable data; in each case
			// the cleared image is kept.
			if (result != null) {
				UcImgAD.setImageBitmap(result);
			}

		}
	}

	/**
	 * Runs on the calling thread and blocks until the whole body is read. It returns null when the
	 * URL is malformed, the connection fails, or BitmapFactory cannot decode the stream.
	 */
	private Bitmap getImageBitmap(String url) {
		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 用户状态
	 */
	private void pullUserState() {
		// Sends the method name and CusNo. The reply is parsed twice: first as a raw Response to
		// check the result and whether data is present, then as Response<UserState> for the typed
		// payload.
		new CustomAsyncTask(1001, getActivity(),
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 1001:
							try {
								String response = (String) msg.obj;
								Response objResponse = Util.gson.fromJson(
										response,
										new TypeToken<Response>() {
										}.getType());
								// Comparing from the literal side means a null result falls into
								// the else branch rather than throwing.
								if ("success".equals(objResponse.getResult())) {
									if (Util.isEmpty(objResponse.getData())) {
										Util.toast(getActivity(),
												R.string.response_null);
										return;
									} else {
										Response<UserState> userStateResult = Util.gson
												.fromJson(
														response,
														new TypeToken<Response<UserState>>() {
														}.getType());
										// The reply can arrive after the fragment is detached;
										// isAdded stops views from being touched then.
										if (isAdded()) {
											// A positive count is shown as text, e.g. 3 becomes
											// "3". Zero or less hides the badge.
											if(userStateResult.getData().getWaitpay()>0){
												waitPayNum.setText(userStateResult.getData().getWaitpay()+"");
												waitPayNum.setVisibility(View.VISIBLE);
											}
											else{
												waitPayNum.setVisibility(View.GONE);
											}
										}

									}
								} else {
									// On a non-success result, data is expected to hold a message
									// string. Any other exception, such as a failed cast, is
									// caught below and only logged.
									Util.toast(getActivity(),
											(String) objResponse.getData());
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case CustomAsyncTask.FAILURE:
							final String text = (String) msg.obj;
							Util.toast(getActivity(), text);
							break;
						}
					}
				}).execute("https://api.v2.shop.example/app/apphandler",
				Util.generateParams(new String[] { "method", "CusNo" },
						"jdm.app.userstate.get.v2",
						ConfigureManager.getInstance().getCusNo()));
	}

	/**
	 * 获取账户余额
	 */
	private void resetAccountFund() {
		// Same two-step parse as pullUserState, but the payload is read as a plain string. CusNo
		// comes from getUserInfo(), which setDefault guarantees is non-null at call time.
		new CustomAsyncTask(1001, getActivity(),
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 1001:
							try {
								String response = (String) msg.obj;
								Response objResponse = Util.gson.fromJson(
										response,
										new TypeToken<Response>() {
										}.getType());
								if ("success".equals(objResponse.getResult())) {
									if (Util.isEmpty(objResponse.getData())) {
										Util.toast(getActivity(),
												R.string.response_null);
										return;
									} else {
										Response<String> userFundResult = Util.gson
												.fromJson(
														response,
														new TypeToken<Response<String>>() {
														}.getType());
										// Same detach guard as in pullUserState. If the fragment
										// has left, the server balance is dropped and the cached
										// one stays.
										if (isAdded()) {
											userBanlance.setText("余额："
													+ "￥"
													+ userFundResult.getData());
										}

									}
								} else {
									Util.toast(getActivity(),
											(String) objResponse.getData());
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case CustomAsyncTask.FAILURE:
							final String text = (String) msg.obj;
							Util.toast(getActivity(), text);
							break;
						}
					}
				})
				.execute(
						"https://api.v2.shop.example/app/fundget",
						Util.generateParams(new String[] { "method", "CusNo" },
								"jdm.app.uc.fund.get", ConfigureManager
										.getInstance().getUserInfo().getCusNo()));
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Ids without a case, including the ad image's, fall
		// through with no effect.
		switch (v.getId()) {
		// The order-list entries differ only in the "status" extra handed to
		// ProductOrderListActivity: "" here, then "888", "0", "4" and "5" below. btnMyOrders sends
		// no extra at all.
		case R.id.btnAllOrders:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent orderIntent = new Intent(getActivity(),
						ProductOrderListActivity.class);
				orderIntent.putExtra("status", "");
				startActivity(orderIntent);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnWaitPayOrders:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent orderIntent = new Intent(getActivity(),
						ProductOrderListActivity.class);
				orderIntent.putExtra("status", "888");
				startActivity(orderIntent);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnWaitExpressOrders:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent orderIntent = new Intent(getActivity(),
						ProductOrderListActivity.class);
				orderIntent.putExtra("status", "0");
				startActivity(orderIntent);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnExpressedOrders:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent orderIntent = new Intent(getActivity(),
						ProductOrderListActivity.class);
				orderIntent.putExtra("status", "4");
				startActivity(orderIntent);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnFinishedOrders:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent orderIntent = new Intent(getActivity(),
						ProductOrderListActivity.class);
				orderIntent.putExtra("status", "5");
				startActivity(orderIntent);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.userProfileView:
			if (ConfigureManager.getInstance().getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), MyProfileActivity.class));
			}
			break;
		case R.id.btnMyOrders:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				startActivity(new Intent(getActivity(),
						ProductOrderListActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		// Opened without the login check the other order entries apply.
		case R.id.btnMyGroupOrders:
			 GroupOrderListActivity.start(getContext());
			break;
		case R.id.btnMyRecharge:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				startActivity(new Intent(getActivity(),
						RechargeOrderListActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		// Collect and view-track go through Util.openUrl. The coupon, red-bag, gift, buy-list and
		// free-ticket pages instead start WebViewActivity with a "url" extra. All append the
		// encrypted customer number as the id query value.
		case R.id.btnMyCollect:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Util.openUrl(baseActivity,
						"https://act.shop.example/wap/member/user/cusfav.html?id="
						+ ConfigureManager.getInstance().getEncryptCusNo());
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnMyCoupon:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent webIntent = new Intent(getActivity(),
						WebViewActivity.class);
				webIntent.putExtra("url",
						"https://act.shop.example/wap/member/user/custicketlist.html?id="
						+ ConfigureManager.getInstance().getEncryptCusNo());
				startActivity(webIntent);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnMyRedbag:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent webIntent = new Intent(getActivity(),
						WebViewActivity.class);
				webIntent.putExtra("url",
						"https://act.shop.example/wap/member/user/mypreferential.html?id="
						+ ConfigureManager.getInstance().getEncryptCusNo());
				startActivity(webIntent);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnMyGift:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent webIntent = new Intent(getActivity(),
						WebViewActivity.class);
				webIntent.putExtra("url",
						"https://act.shop.example/wap/member/user/mygiftlist.html?id="
						+ ConfigureManager.getInstance().getEncryptCusNo());
				startActivity(webIntent);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnViewTrack:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Util.openUrl(baseActivity,
						"https://act.shop.example/wap/member/user/cusviewhistory.html?id="
						+ ConfigureManager.getInstance().getEncryptCusNo());
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnMyAddress:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent address = new Intent(getActivity(),
						DeliveryAddressSelectorActivity.class);
				address.putExtra("doselect", false);
				startActivity(address);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		// No login check here. The CusNo is formatted with %s, so a null value becomes the text
		// "null" in the URL.
		case R.id.btnFeedback:
			Intent feedbackIntent = new Intent(getActivity(),
					WebViewActivity.class);
			feedbackIntent.putExtra(
					"url",
					String.format("https://m.shop.example/app/feedback?Cusno=%s",
							ConfigureManager.getInstance().getCusNo()));
			startActivity(feedbackIntent);
			break;
		// The text entry and the icon both open the same settings screen.
		case R.id.btnSettings:
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;
		case R.id.btnBuyList:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent webIntent = new Intent(getActivity(),
						WebViewActivity.class);
				webIntent.putExtra("url",
						"https://act.shop.example/wap/member/user/cusbuy.html?id="
						+ ConfigureManager.getInstance().getEncryptCusNo());
				startActivity(webIntent);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnMyFreeTicket:
			if (ConfigureManager.getInstance().getUserInfo() != null) {
				Intent webIntent = new Intent(getActivity(),
						WebViewActivity.class);
				webIntent.putExtra("url",
						"https://act.shop.example/wap/member/user/cusfreeExpress.html?id="
						+ ConfigureManager.getInstance().getEncryptCusNo());
				startActivity(webIntent);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btnSettingsIcon:
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;
		case R.id.btnLogout:
			logout();
			break;
		}
	}

	/**
	 * The positive choice clears the stored user info, then calls setDefault so the header
	 * switches to the logged-out state at once instead of waiting for the next onStart. The
	 * negative choice only dismisses the dialog.
	 */
	private void logout() {
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.userCenterLogoutConfirm)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ConfigureManager.getInstance().clearUserInfo(
										getActivity());
								setDefault();
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	@Override
	protected String getPageName() {
		return "个人中心首页";
	}
}
