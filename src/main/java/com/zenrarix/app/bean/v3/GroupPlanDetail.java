/*
 * Holds the full data for one group-buy product page: plan identity, product, timing, three
 * prices, a detail URL, carousel images and sharing fields. Imgs is an ArrayList of the nested
 * ImgsBean, each wrapping one image string. Both classes are Serializable, so the object
 * serializes together with its list. Values are stored and returned as given, with no parsing or
 * validation.
 */
package com.zenrarix.app.bean.v3;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品拼团信息
 */
public class GroupPlanDetail implements Serializable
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
	/** 开始时间 */
	private String BeginTime;
	/** 结束时间 */
	private String EndTime;
	/** 拼团价格 */
	private String GroupPrice;
	/** 商品价格 */
	private String ProductPrice;
	/** 市场价格 */
	private String MarketPrice;
	/** 详情URL */
	private String DetailURL;
	/** 商品轮播用图 */
	private ArrayList<ImgsBean> Imgs;

	/** 分享使用图片 */
	private String ShareImage;
	/** 分享标题 */
	private String ShareTitle;
	/** 分享说明 */
	private String ShareTip;
	/** 分享链接 */
	private String ShareUrl;

	public String getGroupPlanID()
	{
		return GroupPlanID;
	}

	public void setGroupPlanID(String groupPlanID)
	{
		GroupPlanID = groupPlanID;
	}

	/**
	 * BeginTime and EndTime are plain strings. Nothing checks that the begin comes before the end,
	 * and neither is parsed.
	 */
	public String getBeginTime()
	{
		return BeginTime;
	}

	public void setBeginTime(String beginTime)
	{
		BeginTime = beginTime;
	}

	public String getEndTime()
	{
		return EndTime;
	}

	public void setEndTime(String endTime)
	{
		EndTime = endTime;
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

	/**
	 * MarketPrice, GroupPrice and ProductPrice are all strings. Ordering them, for example 129
	 * above 99 above 79, requires numeric parsing.
	 */
	public String getMarketPrice()
	{
		return MarketPrice;
	}

	public void setMarketPrice(String marketPrice)
	{
		MarketPrice = marketPrice;
	}

	public String getDetailURL()
	{
		return DetailURL;
	}

	public void setDetailURL(String detailURL)
	{
		DetailURL = detailURL;
	}

	/**
	 * The four Share fields are independent, so setting ShareUrl does not fill ShareImage,
	 * ShareTitle or ShareTip.
	 */
	public String getShareImage()
	{
		return ShareImage;
	}

	public void setShareImage(String shareImage)
	{
		ShareImage = shareImage;
	}

	public String getShareTitle()
	{
		return ShareTitle;
	}

	public void setShareTitle(String shareTitle)
	{
		ShareTitle = shareTitle;
	}

	public String getShareTip()
	{
		return ShareTip;
	}

	public void setShareTip(String shareTip)
	{
		ShareTip = shareTip;
	}

	public String getShareUrl()
	{
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl)
	{
		ShareUrl = shareUrl;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this object. It is null
	 * until setImgs is called.
	 */
	public ArrayList<ImgsBean> getImgs()
	{
		return Imgs;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * here.
	 */
	public void setImgs(ArrayList<ImgsBean> imgs)
	{
		Imgs = imgs;
	}

	/**
	 * Wraps a single Img string so that each carousel entry is its own object in the Imgs list.
	 */
	public static class ImgsBean implements Serializable
	{
		private String Img;

		public String getImg()
		{
			return Img;
		}

		public void setImg(String img)
		{
			Img = img;
		}
	}
}
