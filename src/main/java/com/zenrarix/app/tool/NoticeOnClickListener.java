package com.zenrarix.app.tool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenrarix.app.bean.Ads;
import com.zenrarix.app.bean.Notice;

/**
 * 公告点击：按类型和参数跳转，与广告相同；没有类型而有链接时打开链接
 * 
 */
public class NoticeOnClickListener implements View.OnClickListener {
	private Context context;
	private Notice notice;

	public NoticeOnClickListener(Context context, Notice notice) {
		this.context = context;
		this.notice = notice;
	}

	@Override
	public void onClick(View v) {
		Ads ads = new Ads();
		if (TextUtils.isEmpty(notice.getType()) && !TextUtils.isEmpty(notice.getPostUrl())) {
			ads.setType("WEB");
			ads.setParam(notice.getPostUrl());
		} else {
			ads.setType(notice.getType());
			ads.setParam(notice.getParam());
		}
		new AdsOnClickListener(context, ads).onClickEvent();
	}
}
