package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * Recharge option, with all its values stored as text.
 */
public class Recharge implements Serializable {

	public Recharge() {
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return Text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		Text = text;
	}

	/**
	 * @return the tip
	 */
	public String getTip() {
		return Tip;
	}

	/**
	 * @param tip
	 *            the tip to set
	 */
	public void setTip(String tip) {
		Tip = tip;
	}

	/**
	 * @return the pay
	 */
	public String getPay() {
		return Pay;
	}

	/**
	 * @param pay
	 *            the pay to set
	 */
	public void setPay(String pay) {
		Pay = pay;
	}

	/**
	 * @return the extraGet
	 */
	public String getExtraGet() {
		// ExtraGet is a String, so it must be parsed before it is added to Pay.
		return ExtraGet;
	}

	/**
	 * @param extraGet
	 *            the extraGet to set
	 */
	public void setExtraGet(String extraGet) {
		ExtraGet = extraGet;
	}

	/**
	 * The fields are null until they are set.
	 */
	private String Text;
	private String Tip;
	private String Pay;
	private String ExtraGet;
}
