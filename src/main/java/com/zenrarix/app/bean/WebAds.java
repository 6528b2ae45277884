/*
 * Has the same header fields as VipAds (Title, Tico, Visiable), but data is a single String
 * instead of a typed list. The public fields and the accessors change the same state.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;

public class WebAds implements Serializable
{
	public String Title;
	public String Tico;
	/**
	 * Visiable is a plain int with no range enforced, and it is 0 when never set.
	 */
	public int Visiable;
	public String data;
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTico() {
		return Tico;
	}
	public void setTico(String tico) {
		Tico = tico;
	}
	public int getVisiable() {
		return Visiable;
	}
	public void setVisiable(int visiable) {
		Visiable = visiable;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
