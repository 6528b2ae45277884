/*
 * A generic block with a title, Tico, a Visiable int and a list of T. The fields are public, so
 * assigning them directly and calling the setters have the same effect.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;
import java.util.List;

public class VipAds<T> implements Serializable
{
	public String Title;
	public String Tico;
	public int Visiable;
	/**
	 * Serializing succeeds only if the list and every T element are themselves serializable at
	 * runtime.
	 */
	public List<T> data;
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
	public List<T> getData() {
		return data;
	}
	public void setData(List<T> data) {
		this.data = data;
	}
}
