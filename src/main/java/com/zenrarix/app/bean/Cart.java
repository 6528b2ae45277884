package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * Cart line. Num and Limit are ints and Price is a float; Stock alone is kept as a String.
 */
public class Cart implements Serializable {

	public Cart() {
	}
	
	/**
	 * @return the num
	 */
	public int getNum() {
		return Num;
	}

	/**
	 * @param num the num to set
	 */
	public void setNum(int num) {
		Num = num;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return Code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		Code = code;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return Memo;
	}

	/**
	 * @param memo the memo to set
	 */
	public void setMemo(String memo) {
		Memo = memo;
	}

	/**
	 * @return the limit
	 */
	public int getLimit() {
		return Limit;
	}

	/**
	 * @param limit the limit to set
	 */
	public void setLimit(int limit) {
		Limit = limit;
	}

	/**
	 * @return the price
	 */
	public float getPrice() {
		// This is a float, so totals built from it can carry rounding error.
		return Price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(float price) {
		Price = price;
	}

	/**
	 * @return the imageUrlOrg
	 */
	public String getImageUrlOrg() {
		return ImageUrlOrg;
	}

	/**
	 * @param imageUrlOrg the imageUrlOrg to set
	 */
	public void setImageUrlOrg(String imageUrlOrg) {
		ImageUrlOrg = imageUrlOrg;
	}

	/**
	 * @return the stock
	 */
	public String getStock() {
		// Stock is a String, unlike Num and Limit, so it must be parsed before it is compared with
		// a quantity.
		return Stock;
	}

	/**
	 * @param stock the stock to set
	 */
	public void setStock(String stock) {
		Stock = stock;
	}

	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return ImgUrl;
	}

	/**
	 * @param imgUrl the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	/**
	 * @return the imageUrl160
	 */
	public String getImageUrl160() {
		return ImageUrl160;
	}

	/**
	 * @param imageUrl160 the imageUrl160 to set
	 */
	public void setImageUrl160(String imageUrl160) {
		ImageUrl160 = imageUrl160;
	}

	/**
	 * @return the imageUrl310
	 */
	public String getImageUrl310() {
		return ImageUrl310;
	}

	/**
	 * @param imageUrl310 the imageUrl310 to set
	 */
	public void setImageUrl310(String imageUrl310) {
		ImageUrl310 = imageUrl310;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @return the ATTR2
	 */
	public String getATTR2() {
		return ATTR2;
	}

	/**
	 * @param ATTR2 the ATTR2 to set
	 */
	public void setATTR2(String ATTR2) {
		this.ATTR2 = ATTR2;
	}

	/**
	 * @return the ATTR1
	 */
	public String getATTR1() {
		return ATTR1;
	}

	/**
	 * @param ATTR1 the ATTR1 to set
	 */
	public void setATTR1(String ATTR1) {
		this.ATTR1 = ATTR1;
	}

	/**
	 * The fields have no initial values, so String fields start as null and numeric ones as 0
	 * until they are set.
	 */
	private String Code;
	private int Num;
	private String Memo;
	private int Limit;
	private float Price;
	/**
	 * Three image URL fields exist side by side: the original, 160 and 310 sizes.
	 */
	private String ImageUrlOrg;// 原图Url
	private String Name;
	private String Stock;
	private String ImgUrl;
	private String ImageUrl160;// 160尺寸Url
	private String ImageUrl310;// 310尺寸Url
	/**
	 * 属性1
	 */
	private String ATTR1;
	/**
	 * 属性2
	 */
	private String ATTR2;
}
