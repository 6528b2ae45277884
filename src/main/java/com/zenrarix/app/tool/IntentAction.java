package com.zenrarix.app.tool;

import android.content.Context;
import android.content.Intent;

import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.WebViewActivity;
import com.zenrarix.app.ui.more.ShakeActivity;
import com.zenrarix.app.ui.product.ProductDetailActivity;
import com.zenrarix.app.ui.product.ProductListActivity;

/**
 * 模块点击跳转：10 商品列表(关键词)，20 商品详情(编码)，30 网页(地址)，50 摇一摇(需登录)；其它类型不处理
 * 
 */
public class IntentAction {
	public static void itemClick(Context context, int actionType, String actionParam) {
		Intent intent;
		switch (actionType) {
		case 10:
			intent = new Intent(context, ProductListActivity.class).putExtra("param", "Keywords=" + actionParam);
			break;
		case 20:
			intent = new Intent(context, ProductDetailActivity.class).putExtra("code", actionParam);
			break;
		case 30:
			intent = new Intent(context, WebViewActivity.class).putExtra("url", actionParam);
			break;
		case 50:
			intent = new Intent(context, ConfigureManager.getInstance().getUserInfo() == null ? LoginActivity.class
					: ShakeActivity.class);
			break;
		default:
			return;
		}
		context.startActivity(intent);
	}
}
