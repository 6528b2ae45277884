/*
 * Routes a click on an ad, from a plain view or a slider page, to a screen chosen by the ad's type
 * and parameter. onClickEvent first checks the login flag. A flagged ad with no logged-in user
 * opens the login screen and stops. When a user is logged in, the encrypted customer number is
 * appended to the parameter and recorded as a no-share URL. The type then picks a web, product
 * list, product detail or module screen. Item clicks in adapter views do nothing.
 */
package com.zenrarix.app.tool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenrarix.app.bean.Ads;
import com.zenrarix.app.library.indicator.slideview.BaseSliderView;
import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.WebViewActivity;
import com.zenrarix.app.ui.account.RechargeActivity;
import com.zenrarix.app.ui.more.MoreFunctionsActivity;
import com.zenrarix.app.ui.more.ShakeActivity;
import com.zenrarix.app.ui.product.ProductDetailActivity;
import com.zenrarix.app.ui.product.ProductListActivity;

import java.util.HashMap;

/**
 * 广告点击事件处理(主页，促销专区）
 * 
 */
public class AdsOnClickListener implements View.OnClickListener, BaseSliderView.OnSliderClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private Ads ads;

	public AdsOnClickListener(Context context, Ads ads) {
		this.context = context;
		this.ads = ads;
	}

	/**
	 * With this constructor, setContext and setAds must both be called before any click, because
	 * onClickEvent reads both fields.
	 */
	public AdsOnClickListener() {
		super();
	}

	/**
	 * 处理点击
	 * 
	 */
	public void onClickEvent() {
		String adParam = ads.getParam();
		if(!TextUtils.isEmpty(ads.getIsneedLogin())){
			//是否需要登录
			if("1".equals(ads.getIsneedLogin())&&ConfigureManager.getInstance().getUserInfo()==null){
				context.startActivity(new Intent(context,LoginActivity.class));
				return;
			}
			else if("1".equals(ads.getIsneedLogin())&&ConfigureManager.getInstance().getUserInfo()!=null){
				//添加不带分享的URL
				adParam = adParam+"/"+ConfigureManager.getInstance().getEncryptCusNo();
				WebViewActivity.addNoShareUrl(adParam);
			}
			
		}
		
		// Type matching ignores case; an unknown type, or a MODULE parameter other than the three
		// listed, opens nothing.
		if ("WEB".equalsIgnoreCase(ads.getType())) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", adParam);
			context.startActivity(intent);
		} else if ("LIST".equalsIgnoreCase(ads.getType())) {
			Intent intent = new Intent(context, ProductListActivity.class);
			intent.putExtra("param", adParam);
			context.startActivity(intent);
		} else if ("SINGLE".equalsIgnoreCase(ads.getType())) {
			HashMap<String, String> param = new HashMap<String, String>();
			// Parsed as &-separated key=value pairs, and pairs without exactly one '=' are
			// skipped. For example, "id=7&code=A12" opens detail with code A12. If the code key
			// appears twice, the last one wins; with no code pair the code stays empty.
			String[] params = adParam.split("[&]");
			String code = "";
			for (String p : params) {
				String[] ps = p.split("[=]");
				if (ps.length == 2) {
					param.put(ps[0], ps[1]);
					if (ps[0].equalsIgnoreCase("code")) {
						code = ps[1];
					}
				}
			}
			Intent intent = new Intent(context, ProductDetailActivity.class);
			intent.putExtra("code", code);
			context.startActivity(intent);
		} else if ("MODULE".equalsIgnoreCase(ads.getType())) {
			if ("more".equalsIgnoreCase(adParam)) {
				Intent intent = new Intent(context, MoreFunctionsActivity.class);
				context.startActivity(intent);
			} else if ("shake".equalsIgnoreCase(adParam)) {
				Intent intent = new Intent(context, ShakeActivity.class);
				context.startActivity(intent);
			} else if ("recharge".equalsIgnoreCase(adParam)) {
				Intent intent = new Intent(context, RechargeActivity.class);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		onClickEvent();
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		onClickEvent();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setAds(Ads ads) {
		this.ads = ads;
	}
}
