package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * Result of submitting an order.
 */
public class OrderSubmitResult implements Serializable {

	public OrderSubmitResult() {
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
	 * @return the payment
	 */
	public double getPayment() {
		// Payment is a double, while the other order beans keep amounts as Strings.
		return Payment;
	}

	/**
	 * @param payment
	 *            the payment to set
	 */
	public void setPayment(double payment) {
		Payment = payment;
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
	 * @return the ticket
	 */
	public String getTicket() {
		return Ticket;
	}

	/**
	 * @param ticket
	 *            the ticket to set
	 */
	public void setTicket(String ticket) {
		Ticket = ticket;
	}

	/**
	 * The fields default to null, or 0.0 for Payment, until they are set.
	 */
	private String TID;// 单号
	private double Payment;// 支付金额
	private String TranMode;// 支付方式
	private String Ticket; // 优惠券
}
