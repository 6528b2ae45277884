package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * Coupon record. Amount and Limit are doubles, while the time fields are Strings.
 */
public class Coupon implements Serializable {

	public Coupon() {
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return Memo;
	}

	/**
	 * @param memo
	 *            the memo to set
	 */
	public void setMemo(String memo) {
		Memo = memo;
	}

	/**
	 * @return the used
	 */
	public int getUsed() {
		return Used;
	}

	/**
	 * @param used
	 *            the used to set
	 */
	public void setUsed(int used) {
		Used = used;
	}

	/**
	 * @return the meno
	 */
	public String getMeno() {
		// Meno is a separate field from Memo, and each has its own getter and setter.
		return Meno;
	}

	/**
	 * @param meno
	 *            the meno to set
	 */
	public void setMeno(String meno) {
		Meno = meno;
	}

	/**
	 * @return the beginTime
	 */
	public String getBeginTime() {
		return BeginTime;
	}

	/**
	 * @param beginTime
	 *            the beginTime to set
	 */
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	/**
	 * @return the endtime
	 */
	public String getEndtime() {
		return Endtime;
	}

	/**
	 * @param endtime
	 *            the endtime to set
	 */
	public void setEndtime(String endtime) {
		Endtime = endtime;
	}

	/**
	 * @return the amount
	 */
	public double getAmount() {
		return Amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(double amount) {
		Amount = amount;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return Source;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(String source) {
		Source = source;
	}

	/**
	 * @return the limit
	 */
	public double getLimit() {
		return Limit;
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public void setLimit(double limit) {
		Limit = limit;
	}

	/**
	 * @return the tcode
	 */
	public String getTcode() {
		return Tcode;
	}

	/**
	 * @param tcode
	 *            the tcode to set
	 */
	public void setTcode(String tcode) {
		Tcode = tcode;
	}

	/**
	 * @return the valid
	 */
	public int getValid() {
		// An int flag, so it reads 0 when it is never set.
		return Valid;
	}

	/**
	 * @param valid
	 *            the valid to set
	 */
	public void setValid(int valid) {
		Valid = valid;
	}

	/**
	 * @return the activate
	 */
	public int getActivate() {
		return Activate;
	}

	/**
	 * @param activate
	 *            the activate to set
	 */
	public void setActivate(int activate) {
		Activate = activate;
	}

	/**
	 * The ints default to 0 and the Strings to null until they are set.
	 */
	private String Memo;
	private String BeginTime;
	private String Endtime;
	private double Amount;
	private String Source;
	private double Limit;
	private String Tcode;
	private int Valid;
	private int Activate;// 是否已经激活
	private int Used;
	private String Meno;
}
