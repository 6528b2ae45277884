/*
 * Pairs a list of Gift with a list of RedPack. This holder does not implement Serializable, and
 * neither do those element types.
 */
package com.zenrarix.app.bean.v3;

import java.util.List;

public class GiftReadPackBean
{
	private List<Gift> Gift;
	private List<RedPack> RedPack;

	public void setGift(List<Gift> Gift)
	{
		// this. is needed because the parameter Gift hides the field of the same name.
		this.Gift = Gift;
	}

	public List<Gift> getGift()
	{
		return this.Gift;
	}

	public void setRedPack(List<RedPack> RedPack)
	{
		this.RedPack = RedPack;
	}

	public List<RedPack> getRedPack()
	{
		return this.RedPack;
	}

}
