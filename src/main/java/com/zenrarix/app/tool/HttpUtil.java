package com.zenrarix.app.tool;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 网络请求(OkHttp)。系统属性 shop.server（如 http://127.0.0.1:8765）设置后，
 * 每个请求的协议、主机和端口都换成它。
 */
public class HttpUtil {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS).build();

	/**
	 * 表单 POST，返回响应内容
	 */
	public static String post(String url, Map<String, ?> params) throws IOException {
		return request(url, params);
	}

	/**
	 * params 为 Map 时表单 POST，为 String 时作 JSON 提交，为 null 时 GET
	 */
	public static String request(String url, Object params) throws IOException {
		Request.Builder builder = new Request.Builder().url(route(url));
		if (params instanceof Map) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
				form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
			builder.post(form.build());
		} else if (params != null) {
			builder.post(RequestBody.create(JSON, params.toString()));
		}
		try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			return response.body().string();
		}
	}

	/**
	 * GET，调用方负责关闭返回的内容
	 */
	public static ResponseBody getResponseBody(String url) throws IOException {
		okhttp3.Response response = client.newCall(new Request.Builder().url(route(url)).build()).execute();
		if (!response.isSuccessful()) {
			response.close();
			throw new IOException("HTTP " + response.code());
		}
		return response.body();
	}

	private static String route(String url) {
		String server = System.getProperty("shop.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		int start = url.indexOf("://") + 3;
		int path = url.indexOf('/', start);
		return server + (path < 0 ? "/" : url.substring(path));
	}
}
