/*
 * Records one viewed item as six strings: code, price, last view date, image URL, Cnt and name,
 * each with a direct getter and setter.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;

public class ViewHistory implements Serializable
{
	private String Code;
	/**
	 * Price is text, so summing or formatting prices needs parsing, and an empty or null value
	 * passes through unchanged.
	 */
	private String Price;
	/**
	 * LastViewdate keeps whatever date text was set. No format is checked or parsed.
	 */
	private String LastViewdate;
	private String ImgUrl;
	private String Cnt;
	private String Name;
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getLastViewdate() {
		return LastViewdate;
	}
	public void setLastViewdate(String lastViewdate) {
		LastViewdate = lastViewdate;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getCnt() {
		return Cnt;
	}
	public void setCnt(String cnt) {
		Cnt = cnt;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
