package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * 充值记录
 */
public class RechargeOrder implements Serializable{

	/**
	 * Recharge record. Every field is a String, including the amount and the time.
	 */
	public RechargeOrder() {
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		// Status and PayStatus are separate fields, each with its own accessors.
		return Status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * @return the payStatus
	 */
	public String getPayStatus() {
		return PayStatus;
	}

	/**
	 * @param payStatus the payStatus to set
	 */
	public void setPayStatus(String payStatus) {
		PayStatus = payStatus;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return CreateTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * @return the rCGNo
	 */
	public String getRCGNo() {
		// RCGNo keeps its uppercase prefix in the accessor names.
		return RCGNo;
	}

	/**
	 * @param rCGNo the rCGNo to set
	 */
	public void setRCGNo(String rCGNo) {
		RCGNo = rCGNo;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		// Amount and AmountExtra are Strings, so they must be parsed before they are summed.
		return Amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(String amount) {
		Amount = amount;
	}

	/**
	 * @return the amountExtra
	 */
	public String getAmountExtra() {
		return AmountExtra;
	}

	/**
	 * @param amountExtra the amountExtra to set
	 */
	public void setAmountExtra(String amountExtra) {
		AmountExtra = amountExtra;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return Remark;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		Remark = remark;
	}

	/**
	 * @return the cusNo
	 */
	public String getCusNo() {
		return CusNo;
	}

	/**
	 * @param cusNo the cusNo to set
	 */
	public void setCusNo(String cusNo) {
		CusNo = cusNo;
	}

	/**
	 * @return the tranMode
	 */
	public String getTranMode() {
		return TranMode;
	}

	/**
	 * @param tranMode the tranMode to set
	 */
	public void setTranMode(String tranMode) {
		TranMode = tranMode;
	}

	/**
	 * The fields default to null. Default serialization ties the stored form to these field names.
	 */
	private String Status;
	private String PayStatus;
	private String CreateTime;
	private String RCGNo;
	private String Amount;
	private String AmountExtra;
	private String Remark;
	private String CusNo;
	private String TranMode;
}
