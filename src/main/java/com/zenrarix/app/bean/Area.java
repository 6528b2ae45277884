/*
 * A value and display-name pair for one province, city or district entry.
 */
package com.zenrarix.app.bean;

/**
 * 省、市、区
 */
public class Area {

	private String Value;
	private String Name;

	public String getValue() {
		return Value;
	}

	public String getName() {
		return Name;
	}
}
