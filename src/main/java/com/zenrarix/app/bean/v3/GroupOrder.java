/*
 * Serializable group-buy order with its line items. OrderDetailBean is Serializable as well, which
 * Java serialization needs for every object the order reaches, so the whole order can travel in an
 * Intent or Bundle.
 */
package com.zenrarix.app.bean.v3;

import java.io.Serializable;
import java.util.List;

/**
 * 拼团订单
 */
public class GroupOrder implements Serializable {

	private String OrderNo;
	private String CreateTime;
	private List<OrderDetailBean> OrderDetail;
	/**
	 * Money fields such as TotalFee and OrderPrice are Strings, while OrderNum is an int.
	 */
	private String TotalFee;
	private String PayTips;
	/**
	 * AllowGroupPlan and Isneedpay are ints rather than booleans; unset, they read 0.
	 */
	private int AllowGroupPlan;
	private String GroupPlanDetailID;
	private int Isneedpay;
	private String PayMode;

	public String getOrderNo() {
		return OrderNo;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public List<OrderDetailBean> getOrderDetail() {
		return OrderDetail;
	}

	public String getTotalFee() {
		return TotalFee;
	}

	public String getPayTips() {
		return PayTips;
	}

	public int getAllowGroupPlan() {
		return AllowGroupPlan;
	}

	public String getGroupPlanDetailID() {
		return GroupPlanDetailID;
	}

	public int getIsneedpay() {
		return Isneedpay;
	}

	public String getPayMode() {
		return PayMode;
	}

	public static class OrderDetailBean implements Serializable {
		private String ImgUrl;
		private String Name;
		private String OrderPrice;
		private int OrderNum;

		public String getImgUrl() {
			return ImgUrl;
		}

		public String getName() {
			return Name;
		}

		public String getOrderPrice() {
			return OrderPrice;
		}

		public int getOrderNum() {
			return OrderNum;
		}
	}
}
