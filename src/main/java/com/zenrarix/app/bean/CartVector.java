/*
 * Groups the cart's products with two Tip objects, each holding an image reference and a message;
 * any field the payload leaves unset stays null.
 */
package com.zenrarix.app.bean;

import java.util.List;

/**
 * 购物车：商品和上下两条提示
 */
public class CartVector {

	private List<Cart> products;
	private Tip toptip;
	private Tip bottomtip;

	public List<Cart> getProducts() {
		return products;
	}

	public Tip getToptip() {
		return toptip;
	}

	public Tip getBottomtip() {
		return bottomtip;
	}

	/**
	 * 提示：图标和文字
	 */
	public static class Tip {
		private String img;
		private String message;

		public String getImg() {
			return img;
		}

		public String getMessage() {
			return message;
		}
	}
}
