/*
 * Describes one gift line with a code, an int quantity and a title. Unlike CartGift.CartGiftBean,
 * it is not Serializable, and the bean stores its quantity as a string.
 */
package com.zenrarix.app.bean.v3;

public class Gift
{
	private String Code;
	private int Num;
	private String Title;

	public void setTitle(String Title)
	{
		this.Title = Title;
	}

	public String getTitle()
	{
		return this.Title;
	}

	public void setNum(int Num)
	{
		this.Num = Num;
	}

	public int getNum()
	{
		return this.Num;
	}

	public void setCode(String Code)
	{
		this.Code = Code;
	}

	public String getCode()
	{
		return this.Code;
	}

}
