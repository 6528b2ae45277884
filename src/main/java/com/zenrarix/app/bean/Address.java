/*
 * Serializable holder for one delivery address, so it can be put into an Intent extra or Bundle.
 * Field names match the payload keys.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * 收货地址；IsDefault 为 "1" 时是默认地址
 */
public class Address implements Serializable {

	private String FieldIdPlus;
	private String IsDefault;
	private String Name;
	private String Phone;
	private String Province;
	private String City;
	private String Area;
	private String Address;

	public String getFieldIdPlus() {
		return FieldIdPlus;
	}

	/**
	 * A String rather than a boolean, so callers compare it with "1" to find the default address.
	 */
	public String getIsDefault() {
		return IsDefault;
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public String getProvince() {
		return Province;
	}

	public String getCity() {
		return City;
	}

	public String getArea() {
		return Area;
	}

	public String getAddress() {
		return Address;
	}
}
