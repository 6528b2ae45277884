/*
 * Generic response wrapper: result tells whether the call worked, and data holds either the
 * payload or the error text. The product-detail and add-to-cart extras stay null, or 0 for num,
 * when a response lacks them.
 */
package com.zenrarix.app.bean;

import java.util.List;

/**
 * 接口返回：result 为 "success" 时 data 为数据，否则 data 为错误信息。
 * 商品详情另带 imglist、pricetips、acttips、products，加入购物车另带 num。
 */
public class Response<T> {

	private String result;
	/**
	 * data, pricetips and acttips are public, and the last two have no getters, so callers read
	 * them as fields.
	 */
	public T data;
	private List<String> imglist;
	public PriceTips pricetips;
	public List<ProductActiveTag> acttips;
	private List<ProductDetail> products;
	private int num;

	public String getResult() {
		return result;
	}

	public T getData() {
		return data;
	}

	public List<String> getImglist() {
		return imglist;
	}

	public List<ProductDetail> getProducts() {
		return products;
	}

	public int getNum() {
		return num;
	}

	/**
	 * 价格标签图片和促销图片
	 */
	public static class PriceTips {
		public String pricetip;
		public List<String> list;
	}
}
