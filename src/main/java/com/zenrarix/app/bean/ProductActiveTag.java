/*
 * Serializable pair of public String fields, acttip and data, also reachable through plain getters
 * and setters that neither check nor transform values.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;

public class ProductActiveTag implements Serializable {

	public String acttip;// 活动文本
	public String data;// 活动数据

	public ProductActiveTag() {
	}

	public String getActtip() {
		return acttip;
	}

	public void setActtip(String acttip) {
		this.acttip = acttip;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
