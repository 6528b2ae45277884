/*
 * Describes one red pack with a title, an int amount and an int limit. It is not Serializable, and
 * both int fields read 0 until set.
 */
package com.zenrarix.app.bean.v3;

public class RedPack
{
	private String Title;
	private int Amount;
	private int Limit;

	public void setTitle(String Title)
	{
		this.Title = Title;
	}

	public String getTitle()
	{
		return this.Title;
	}

	/**
	 * Amount is an int here but a string in CartGift.CartRedPackBean, so copying between them
	 * needs a conversion.
	 */
	public void setAmount(int Amount)
	{
		this.Amount = Amount;
	}

	public int getAmount()
	{
		return this.Amount;
	}

	public void setLimit(int Limit)
	{
		this.Limit = Limit;
	}

	public int getLimit()
	{
		return this.Limit;
	}

}
