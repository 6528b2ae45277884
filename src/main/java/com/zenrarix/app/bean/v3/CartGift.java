/*
 * Bundles two lists for a cart: gift lines (code, quantity, title) and red packs (amount, limit,
 * title), each modelled by a nested static Serializable class. The whole structure serializes when
 * its lists do. All quantities and amounts here are strings, unlike the int fields of Gift and
 * RedPack.
 */
package com.zenrarix.app.bean.v3;

import java.io.Serializable;
import java.util.List;

public class CartGift implements Serializable
{
	/**
	 * This field has the same name as its class. Inside the class, CartGift used as an expression
	 * resolves to this field.
	 */
	private List<CartGiftBean> CartGift;
	private List<CartRedPackBean> CartRedPack;

	public List<CartGiftBean> getCartGift()
	{
		return CartGift;
	}

	public void setCartGift(List<CartGiftBean> cartGift)
	{
		CartGift = cartGift;
	}

	public List<CartRedPackBean> getCartRedPack()
	{
		return CartRedPack;
	}

	public void setCartRedPack(List<CartRedPackBean> cartRedPack)
	{
		CartRedPack = cartRedPack;
	}

	public static class CartGiftBean implements Serializable
	{
		/** 商品编号 */
		private String Code;
		/** 商品数量 */
		private String Num;
		/** 商品名称 */
		private String Title;

		public void setCode(String Code)
		{
			// this. is required because the parameter shadows the field. Without it, the
			// assignment would only overwrite the parameter.
			this.Code = Code;
		}

		public String getCode()
		{
			return this.Code;
		}

		public void setNum(String num)
		{
			this.Num = num;
		}

		public String getNum()
		{
			return this.Num;
		}

		public void setTitle(String Title)
		{
			this.Title = Title;
		}

		public String getTitle()
		{
			return this.Title;
		}
	}

	/**
	 * Amount and Limit are text, so checking a total against Limit means parsing both values.
	 */
	public static class CartRedPackBean implements Serializable
	{
		private String Amount;
		private String Limit;
		private String Title;

		public String getAmount()
		{
			return Amount;
		}

		public void setAmount(String amount)
		{
			Amount = amount;
		}

		public String getTitle()
		{
			return Title;
		}

		public void setTitle(String title)
		{
			Title = title;
		}

		public String getLimit()
		{
			return Limit;
		}

		public void setLimit(String limit)
		{
			Limit = limit;
		}
	}
}
