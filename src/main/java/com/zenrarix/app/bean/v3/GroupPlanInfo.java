/*
 * Carries the state of one group-buy: plan and detail IDs, a long end time, product and price
 * data, sharing links, purchase limits, group size, status and the list of members who joined.
 * Counts and status are int and the end time is long, so these compare directly, while prices stay
 * strings and need parsing. GroupDetail holds one nested GroupDetailBean per participant. Each
 * accessor stores or returns its value unchanged, including the list reference.
 */
package com.zenrarix.app.bean.v3;

import java.io.Serializable;
import java.util.List;

public class GroupPlanInfo implements Serializable
{
	/** 拼团计划编号 */
	private String GroupPlanID;
	/** 拼团明细编号 */
	private String GroupPlanDetailID;
	/** 拼团计划截止 时间戳 */
	private long GroupPlanEndTime;
	/** 商品编号 */
	private String ProductCode;
	/** 拼团价格 */
	private String GroupPrice;
	/** 已优惠 */
	private String SavePrice;
	/** 分享图片链接 */
	private String ShareImage;
	/** 分享信息 */
	private String ShareTitle;
	/** 简要说明 */
	private String ShareTip;
	/** 分享url */
	private String ShareUrl;
	/** 带分享编号的分享url */
	private String ShareUrlWithID;

	/** 该商品图片 */
	private String ProductImage;
	/** 商品名称 */
	private String ProductTitle;
	/** 拼团tips */
	private String GroupTips;
	/** 拼团限购数量 */
	private int GroupLimitNum;
	/** 剩余拼团数量 */
	private int GroupLimitLeftNum;
	/** 拼团人数 */
	private int GroupNum;
	/** 拼团状态提示 */
	private String GroupStatusTip;
	/** 拼团状态 */
	private int GroupStatus;
	/** 分享编号 */
	private int ShareID;

	/** 拼团详细用户信息 */
	private List<GroupDetailBean> GroupDetail;

	/**
	 * ShareUrlWithID is kept separate from ShareUrl. Nothing here builds it from ShareUrl and
	 * ShareID.
	 */
	public String getShareUrlWithID()
	{
		return ShareUrlWithID;
	}

	public void setShareUrlWithID(String shareUrlWithID)
	{
		ShareUrlWithID = shareUrlWithID;
	}

	/**
	 * ShareID is an int, so it reads 0 until it is set.
	 */
	public int getShareID()
	{
		return ShareID;
	}

	public void setShareID(int shareID)
	{
		ShareID = shareID;
	}

	public String getGroupPlanID()
	{
		return GroupPlanID;
	}

	public void setGroupPlanID(String groupPlanID)
	{
		GroupPlanID = groupPlanID;
	}

	public String getGroupPlanDetailID()
	{
		return GroupPlanDetailID;
	}

	public void setGroupPlanDetailID(String groupPlanDetailID)
	{
		GroupPlanDetailID = groupPlanDetailID;
	}

	/**
	 * The end time is a long timestamp, and this class does not fix its unit. Confirm whether the
	 * value is in seconds or milliseconds before comparing it with System.currentTimeMillis().
	 */
	public long getGroupPlanEndTime()
	{
		return GroupPlanEndTime;
	}

	public void setGroupPlanEndTime(long groupPlanEndTime)
	{
		GroupPlanEndTime = groupPlanEndTime;
	}

	public String getProductCode()
	{
		return ProductCode;
	}

	public void setProductCode(String productCode)
	{
		ProductCode = productCode;
	}

	public String getGroupPrice()
	{
		return GroupPrice;
	}

	public void setGroupPrice(String groupPrice)
	{
		GroupPrice = groupPrice;
	}

	/**
	 * SavePrice is stored as received. It is not computed here from GroupPrice and ProductPrice.
	 */
	public String getSavePrice()
	{
		return SavePrice;
	}

	public void setSavePrice(String savePrice)
	{
		SavePrice = savePrice;
	}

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

	public String getProductImage()
	{
		return ProductImage;
	}

	public void setProductImage(String productImage)
	{
		ProductImage = productImage;
	}

	public String getProductTitle()
	{
		return ProductTitle;
	}

	public void setProductTitle(String productTitle)
	{
		ProductTitle = productTitle;
	}

	public String getGroupTips()
	{
		return GroupTips;
	}

	public void setGroupTips(String groupTips)
	{
		GroupTips = groupTips;
	}

	public int getGroupLimitNum()
	{
		return GroupLimitNum;
	}

	public void setGroupLimitNum(int groupLimitNum)
	{
		GroupLimitNum = groupLimitNum;
	}

	/**
	 * GroupLimitLeftNum is not derived from GroupLimitNum. A limit of 5 with 2 bought shows 3 left
	 * only if 3 was explicitly set.
	 */
	public int getGroupLimitLeftNum()
	{
		return GroupLimitLeftNum;
	}

	public void setGroupLimitLeftNum(int groupLimitLeftNum)
	{
		GroupLimitLeftNum = groupLimitLeftNum;
	}

	/**
	 * GroupNum defaults to 0 when unset, which cannot be told apart from a real zero.
	 */
	public int getGroupNum()
	{
		return GroupNum;
	}

	public void setGroupNum(int groupNum)
	{
		GroupNum = groupNum;
	}

	public String getGroupStatusTip()
	{
		return GroupStatusTip;
	}

	public void setGroupStatusTip(String groupStatusTip)
	{
		GroupStatusTip = groupStatusTip;
	}

	/**
	 * GroupStatus is an int code and GroupStatusTip is its text. They are set separately, so
	 * updating only one leaves them out of step.
	 */
	public int getGroupStatus()
	{
		return GroupStatus;
	}

	public void setGroupStatus(int groupStatus)
	{
		GroupStatus = groupStatus;
	}

	/**
	 * Returns the member list reference itself, which is null until setGroupDetail is called.
	 */
	public List<GroupDetailBean> getGroupDetail()
	{
		return GroupDetail;
	}

	public void setGroupDetail(List<GroupDetailBean> groupDetail)
	{
		GroupDetail = groupDetail;
	}

	/**
	 * One entry per joined member. Every field is a string, including GDID and GroupOrderNo.
	 */
	public static class GroupDetailBean implements Serializable
	{
		/** 购买编号 */
		private String GDID;
		/** 会员编码 */
		private String CusNo;
		/** 用户名称 */
		private String Header;
		/** 用户头像 */
		private String HeadImage;
		/** 拼团会员拼团订单号 */
		private String GroupOrderNo;
		/** 简略信息 备注等 */
		private String OtherInfo;

		public String getGDID()
		{
			return GDID;
		}

		public void setGDID(String gdid)
		{
			GDID = gdid;
		}

		public String getCusNo()
		{
			return CusNo;
		}

		public void setCusNo(String cusNo)
		{
			CusNo = cusNo;
		}

		public String getHeader()
		{
			return Header;
		}

		public void setHeader(String header)
		{
			Header = header;
		}

		public String getHeadImage()
		{
			return HeadImage;
		}

		public void setHeadImage(String headImage)
		{
			HeadImage = headImage;
		}

		public String getGroupOrderNo()
		{
			return GroupOrderNo;
		}

		public void setGroupOrderNo(String groupOrderNo)
		{
			GroupOrderNo = groupOrderNo;
		}

		/**
		 * OtherInfo is free text and is stored without any length or format check.
		 */
		public String getOtherInfo()
		{
			return OtherInfo;
		}

		public void setOtherInfo(String otherInfo)
		{
			OtherInfo = otherInfo;
		}
	}
}
