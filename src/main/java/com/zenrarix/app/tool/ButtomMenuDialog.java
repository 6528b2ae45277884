/*
 * Bottom-anchored menu dialog built in code from a JSON description. The constructor parses the
 * string with Gson into MenuParam: a title, bottom button text, that button's action and an array
 * of menu entries. It builds one card holding the title and a row per entry, above a separate card
 * holding the bottom button. Tapping any row or the button cancels the dialog and posts a Message
 * to the caller's Handler. That message has what set to MenuHandlerIndex and obj set to the tapped
 * entry's action string. The window is bottom-gravity and widened to the first value from
 * Util.getDeviceInfo.
 */
package com.zenrarix.app.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrarix.app.R;

public class ButtomMenuDialog {
	//menudialog处理方法index（每个menudialog这个值都应该一样）
	public static final int MenuHandlerIndex = 150316;

	private Activity activity;
	private Dialog dialog;
	private Handler handler;

	private String strParams;

	/**
	 * The dialog is fully built here; show must still be called to display it.
	 */
	public ButtomMenuDialog(Activity _activity, String _strParams, Handler _handler) {
		activity = _activity;
		strParams = _strParams;
		handler = _handler;
		initDialog();
	}

	/**
	 * 初始化MenuDialog
	 */
	@SuppressLint("NewApi")
	private void initDialog() {
		final int padding = Util.dp2px(activity, 14);
		final int margin = Util.dp2px(activity, 10);
		// 解析传入的值
		final MenuParam menuParam = new Gson().fromJson(strParams, MenuParam.class);

		dialog = new Dialog(activity, R.style.dialog);
		LinearLayout rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout menuLayout = new LinearLayout(activity);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, 0, margin, 0);
		menuLayout.setLayoutParams(params);
		menuLayout.setBackgroundResource(R.drawable.corner_white);

		TextView titleView = new TextView(activity);
		titleView.setText(menuParam.getTitle());
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.setMargins(margin, margin, margin, margin);
		menuLayout.addView(titleView, params1);

		LinearLayout buttomLayout = new LinearLayout(activity);
		LayoutParams buttomLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttomLayoutParams.setMargins(margin, margin, margin, margin);
		buttomLayout.setLayoutParams(buttomLayoutParams);
		buttomLayout.setBackgroundResource(R.drawable.corner_white);

		TextView buttomView = new TextView(activity);
		buttomView.setText(menuParam.getButtom());
		buttomView.setTextColor(activity.getResources().getColor(R.color.color_black));
		buttomView.setTextSize(17);
		buttomView.setPadding(padding, padding, padding, padding);
		buttomView.setGravity(Gravity.CENTER);
		LayoutParams buttomViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttomViewLayoutParams.setMargins(padding, 0, padding, 0);
		buttomView.setLayoutParams(buttomViewLayoutParams);
		buttomView.setBackgroundResource(R.drawable.item_bg);
		buttomView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the message is sent, so the menu closes whatever
				// the handler does with the action.
				cancel();
				Message m = new Message();
				m.what = MenuHandlerIndex;
				m.obj = menuParam.getAction();
				handler.sendMessage(m);
			}

		});

		buttomLayout.addView(buttomView);

		rootLayout.addView(menuLayout);
		rootLayout.addView(buttomLayout);

		// Tapping outside or pressing back closes the menu without sending any message.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// Rows are added in array order. A divider follows every row except the last, so three
		// entries give row, divider, row, divider, row.
		for (int i = 0; i < menuParam.getListMenu().length; i++) {
			final MenuParam.Menu menu = menuParam.getListMenu()[i];
			TextView textView = new TextView(activity);
			textView.setText(menu.getMenu());
			View divider = new View(activity);
			// The divider height is 2 raw pixels, unlike the dp-converted padding and margins.
			LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
			params2.setMargins(padding, 0, padding, 0);
			divider.setLayoutParams(params2);
			textView.setTextColor(activity.getResources().getColor(R.color.BasicStyleColor));
			divider.setBackgroundResource(R.color.divider_color);
			textView.setTextSize(17);
			textView.setPadding(padding, padding, padding, padding);

			textView.setGravity(Gravity.CENTER);
			LayoutParams v = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			v.setMargins(padding, 0, padding, 0);
			textView.setLayoutParams(v);
			textView.setBackgroundResource(R.drawable.item_bg);

			menuLayout.addView(textView);
			if (i != menuParam.getListMenu().length - 1) {
				menuLayout.addView(divider);
			}

			// 为每个view设置点击事件
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
					Message m = new Message();
					m.what = MenuHandlerIndex;
					// Reads the final menu captured for this iteration, so each row posts its own
					// entry's action.
					m.obj = menu.getAction();
					handler.sendMessage(m);
				}
			});
		}
		dialog.setContentView(rootLayout);

		Window dialogWindow = dialog.getWindow();

		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// Gravity BOTTOM pins the window to the screen's lower edge; only the width is changed
		// here.
		layoutParams.width = Util.getDeviceInfo(activity)[0];
		dialogWindow.setAttributes(layoutParams);

	}

	/**
	 * 显示
	 */
	public void show() {
		this.dialog.show();
	}

	/**
	 * 关闭
	 */
	public void cancel() {
		// Cancels only while showing, so calling this on a hidden dialog does nothing.
		if (this.dialog.isShowing())
			this.dialog.cancel();
	}

	/**
	 * 菜单参数实体类
	 */
	private class MenuParam {
		private String title;
		private String buttom;
		private String action;
		private Menu[] listMenu;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getButtom() {
			return buttom;
		}

		public void setButtom(String buttom) {
			this.buttom = buttom;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public Menu[] getListMenu() {
			return listMenu;
		}

		public void setListMenu(Menu[] listMenu) {
			this.listMenu = listMenu;
		}

		private class Menu {
			String action;
			String menu;

			public String getAction() {
				return action;
			}

			public void setAction(String action) {
				this.action = action;
			}

			public String getMenu() {
				return menu;
			}

			public void setMenu(String menu) {
				this.menu = menu;
			}
		}
	}

}
