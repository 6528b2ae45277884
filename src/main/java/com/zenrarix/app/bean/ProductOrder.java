package com.zenrarix.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详细
 */
public class ProductOrder implements Serializable {

	/**
	 * Order summary used in order lists.
	 */
	public ProductOrder() {
	}

	/**
	 * @return the tID
	 */
	public String getTID() {
		return TID;
	}

	/**
	 * @param tID
	 *            the tID to set
	 */
	public void setTID(String tID) {
		TID = tID;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return CreateTime;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * @return the tStatus
	 */
	public String getTStatus() {
		return TStatus;
	}

	/**
	 * @param tStatus
	 *            the tStatus to set
	 */
	public void setTStatus(String tStatus) {
		TStatus = tStatus;
	}

	/**
	 * @return the expressType
	 */
	public String getExpressType() {
		return ExpressType;
	}

	/**
	 * @param expressType
	 *            the expressType to set
	 */
	public void setExpressType(String expressType) {
		ExpressType = expressType;
	}

	/**
	 * @return the expressNo
	 */
	public String getExpressNo() {
		return ExpressNo;
	}

	/**
	 * @param expressNo
	 *            the expressNo to set
	 */
	public void setExpressNo(String expressNo) {
		ExpressNo = expressNo;
	}

	/**
	 * @return the payed
	 */
	public String getPayed() {
		return Payed;
	}

	/**
	 * @param payed
	 *            the payed to set
	 */
	public void setPayed(String payed) {
		Payed = payed;
	}

	/**
	 * @return the tranMode
	 */
	public String getTranMode() {
		return TranMode;
	}

	/**
	 * @param tranMode
	 *            the tranMode to set
	 */
	public void setTranMode(String tranMode) {
		TranMode = tranMode;
	}

	/**
	 * @return the totalFee
	 */
	public String getTotalFee() {
		// The field comment calls TotalFee the goods amount. Shipping is held separately in
		// PostFee.
		return TotalFee;
	}

	/**
	 * @param totalFee
	 *            the totalFee to set
	 */
	public void setTotalFee(String totalFee) {
		TotalFee = totalFee;
	}

	/**
	 * @return the postFee
	 */
	public String getPostFee() {
		return PostFee;
	}

	/**
	 * @param postFee
	 *            the postFee to set
	 */
	public void setPostFee(String postFee) {
		PostFee = postFee;
	}

	/**
	 * @return the ticketFee
	 */
	public String getTicketFee() {
		return TicketFee;
	}

	/**
	 * @param ticketFee
	 *            the ticketFee to set
	 */
	public void setTicketFee(String ticketFee) {
		TicketFee = ticketFee;
	}

	/**
	 * @return the rechargeFee
	 */
	public String getRechargeFee() {
		return RechargeFee;
	}

	/**
	 * @param rechargeFee
	 *            the rechargeFee to set
	 */
	public void setRechargeFee(String rechargeFee) {
		RechargeFee = rechargeFee;
	}

	/**
	 * @return the finalPay
	 */
	public String getFinalPay() {
		// FinalPay is the amount actually paid, alongside the coupon part (TicketFee) and the
		// balance part (RechargeFee).
		return FinalPay;
	}

	/**
	 * @param finalPay
	 *            the finalPay to set
	 */
	public void setFinalPay(String finalPay) {
		FinalPay = finalPay;
	}
	
	/**
	 * @return the num
	 */
	public String getNum() {
		// Num is a String here, unlike Cart, where it is an int.
		return Num;
	}

	/**
	 * @param num the num to set
	 */
	public void setNum(String num) {
		Num = num;
	}

	/**
	 * @return the orderdetails
	 */
	public List<ProductSummary> getOrderdetails() {
		// This returns the stored list, which is null until it is set.
		return orderdetails;
	}

	/**
	 * @param orderdetails the orderdetails to set
	 */
	public void setOrderdetails(List<ProductSummary> orderdetails) {
		this.orderdetails = orderdetails;
	}

	/**
	 * Every field except the list is a String.
	 */
	private String Num;// 商品数量

	private String TID;// 单号
	private String CreateTime;// 生成时间
	private String TStatus;// 状态
	private String ExpressType;// 配货方式
	private String ExpressNo;// 货运单号
	private String Payed;// 已支付
	private String TranMode;// 支付方式
	private String TotalFee;// 商品金额
	private String PostFee;// 运输费用
	private String TicketFee;// 票劵支付
	private String RechargeFee;// 余额支付
	private String FinalPay;// 实际支付
	private List<ProductSummary> orderdetails;
}
