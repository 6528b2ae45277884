package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * Shipping cost, with the fee kept as text.
 */
public class ExpressCost implements Serializable {

	public ExpressCost() {
	}

	/**
	 * @return the postFee
	 */
	public String getPostFee() {
		// The fee is returned as a String and must be parsed before use in arithmetic.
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

	private String PostFee;
	private String Memo;

}
