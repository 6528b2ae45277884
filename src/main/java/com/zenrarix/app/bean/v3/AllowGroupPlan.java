/*
 * Represents one open group-buy the user may join: its detail ID, the opener's avatar and name,
 * and a ready-made info line for display.
 */
package com.zenrarix.app.bean.v3;

import java.io.Serializable;

/**
 * 可以参加的拼团
 */
public class AllowGroupPlan implements Serializable
{
	/** 开团编号 */
	private String GroupDetailID;
	/** 头像 */
	private String HeadImage;
	/** 用户名 */
	private String CusName;
	/** 开团信息 例如 还差3人 24:00:00 */
	private String GroupInfo;

	public String getGroupDetailID()
	{
		return GroupDetailID;
	}

	public void setGroupDetailID(String groupDetailID)
	{
		GroupDetailID = groupDetailID;
	}

	public String getHeadImage()
	{
		return HeadImage;
	}

	public void setHeadImage(String headImage)
	{
		HeadImage = headImage;
	}

	public String getCusName()
	{
		return CusName;
	}

	public void setCusName(String cusName)
	{
		CusName = cusName;
	}

	/**
	 * Returns the display text as it was set. The remaining count and the countdown inside it are
	 * neither parsed nor kept current here.
	 */
	public String getGroupInfo()
	{
		return GroupInfo;
	}

	public void setGroupInfo(String groupInfo)
	{
		GroupInfo = groupInfo;
	}
}
