/*
 * Summarises one group-buy plan for a listing: plan ID, ad image, product code and title, tips,
 * purchase limit, and group and product prices. Every value is a string, including the limit and
 * both prices. To compute a saving, such as 99.00 minus 79.00 giving 20.00, a caller must parse
 * both prices first.
 */
package com.zenrarix.app.bean.v3;

import java.io.Serializable;

public class GroupPlan implements Serializable
{
	/** 团拼计划id */
	private String GroupPlanID;
	/** 拼团广告图片 */
	private String GroupAdImage;
	/** 商品编号 */
	private String ProductCode;
	/** 商品名称 */
	private String ProductTitle;
	/** 拼团标题 */
	private String GroupTips;
	/** 拼团限购数量 */
	private String GroupLimitNum;
	/** 拼团价格 */
	private String GroupPrice;
	/** 商品价格 */
	private String ProductPrice;

	public String getGroupPlanID()
	{
		return GroupPlanID;
	}

	public void setGroupPlanID(String groupPlanID)
	{
		GroupPlanID = groupPlanID;
	}

	public String getGroupAdImage()
	{
		return GroupAdImage;
	}

	public void setGroupAdImage(String groupAdImage)
	{
		GroupAdImage = groupAdImage;
	}

	public String getProductCode()
	{
		return ProductCode;
	}

	public void setProductCode(String productCode)
	{
		ProductCode = productCode;
	}

	public String getProductTitle()
	{
		return ProductTitle;
	}

	public void setProductTitle(String productTitle)
	{
		ProductTitle = productTitle;
	}

	public String getGroupPrice()
	{
		return GroupPrice;
	}

	public void setGroupPrice(String groupPrice)
	{
		GroupPrice = groupPrice;
	}

	public String getGroupTips()
	{
		return GroupTips;
	}

	public void setGroupTips(String groupTips)
	{
		GroupTips = groupTips;
	}

	/**
	 * GroupLimitNum is a string here but an int in GroupPlanInfo, so copying it between the two
	 * classes needs a conversion.
	 */
	public String getGroupLimitNum()
	{
		return GroupLimitNum;
	}

	public void setGroupLimitNum(String groupLimitNum)
	{
		GroupLimitNum = groupLimitNum;
	}

	public String getProductPrice()
	{
		return ProductPrice;
	}

	public void setProductPrice(String productPrice)
	{
		ProductPrice = productPrice;
	}
}
