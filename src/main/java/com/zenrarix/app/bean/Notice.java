package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * Notice with a link, a parameter and a type.
 */
public class Notice implements Serializable {

	public Notice() {
	}

	/**
	 * @return the notice
	 */
	public String getNotice() {
		return Notice;
	}

	/**
	 * @param notice
	 *            the notice to set
	 */
	public void setNotice(String notice) {
		Notice = notice;
	}

	/**
	 * @return the postUrl
	 */
	public String getPostUrl() {
		return PostUrl;
	}

	/**
	 * @param postUrl
	 *            the postUrl to set
	 */
	public void setPostUrl(String postUrl) {
		PostUrl = postUrl;
	}

	/**
	 * @return the param
	 */
	public String getParam() {
		return Param;
	}

	/**
	 * @param param
	 *            the param to set
	 */
	public void setParam(String param) {
		Param = param;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return Type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		Type = type;
	}

	/**
	 * The fields are public, so code can bypass the setters and write them directly.
	 */
	public String Notice;// 公告
	public String PostUrl;// 链接
	public String Param;// 参数
	public String Type;
}
