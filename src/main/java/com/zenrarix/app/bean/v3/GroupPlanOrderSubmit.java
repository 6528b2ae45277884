/*
 * Holds three strings that tie an order number and its fee to a group-buy plan detail ID.
 */
package com.zenrarix.app.bean.v3;

import java.io.Serializable;

public class GroupPlanOrderSubmit implements Serializable
{
	/** 拼团参加计划编号 */
	private String GroupPlanDetailID;
	/** 订单编号 */
	private String OrderNo;
	/** 订单费用 */
	private String OrderFee;

	public String getGroupPlanDetailID()
	{
		return GroupPlanDetailID;
	}

	public void setGroupPlanDetailID(String groupPlanDetailID)
	{
		GroupPlanDetailID = groupPlanDetailID;
	}

	public String getOrderNo()
	{
		return OrderNo;
	}

	public void setOrderNo(String orderNo)
	{
		OrderNo = orderNo;
	}

	/**
	 * OrderFee is text, so arithmetic on it needs parsing first, for example turning "79.00" into
	 * 79.00.
	 */
	public String getOrderFee()
	{
		return OrderFee;
	}

	public void setOrderFee(String orderFee)
	{
		OrderFee = orderFee;
	}
}
