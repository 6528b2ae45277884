package com.zenrarix.app.tool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zenrarix.app.R;

/**
 * 后台请求：execute(url, 参数)，参数为 Map(表单)、JSON 字符串或 null。
 * 成功时向 handler 发送 what=构造时给定的值、obj=响应内容；失败时 what=9999、obj=错误信息。
 */
public class CustomAsyncTask extends AsyncTask<Object, Integer, Message> {
	public static final int FAILURE = 9999;

	private final int what;
	private final Context context;
	private final Handler handler;

	public CustomAsyncTask(int what, Context context, Handler handler) {
		this.what = what;
		this.context = context.getApplicationContext();
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(Object... params) {
		Message msg = Message.obtain();
		try {
			msg.obj = HttpUtil.request((String) params[0], params.length > 1 ? params[1] : null);
			msg.what = what;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = FAILURE;
			msg.obj = context.getString(R.string.server_not_response);
		}
		return msg;
	}

	@Override
	protected void onPostExecute(Message msg) {
		handler.sendMessage(msg);
	}
}
