package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * Product item used both in listings and as an order line item.
 */
public class ProductSummary implements Serializable {

	/**
	 * 促销标志文字
	 */
	private String Mark;
	/**
	 * Every field is a String, including the counts and prices, so parse them before arithmetic.
	 */
	private String Code;// 编码
	private String Price;// 平台价
	private String Stock;// 库存
	private String ImageUrlOrg;// 原图Url
	private String ClickCount;// 点击数
	private String SaleNumAll;// 销售总量
	private String Name;

	// 数量
	private String Num;
	// 是否是晒单商品
	private String IsReview;
	/**
	 * ImgTip and Img sit beside the sized image URLs and have their own accessors.
	 */
	private String ImgTip;
	// 尺寸Url
	private String ImageUrl160;
	private String ImageUrl310;
	// 市场价格
	private String MarketPrice;
	// 属性
	private String Attr;
	// 图片
	private String Img;
	// 礼品
	private String Gift;

	/**
	 * @return the attr
	 */
	public String getAttr() {
		return Attr;
	}

	/**
	 * @param attr
	 *            the attr to set
	 */
	public void setAttr(String attr) {
		Attr = attr;
	}

	/**
	 * @return the img
	 */
	public String getImg() {
		return Img;
	}

	/**
	 * @param img
	 *            the img to set
	 */
	public void setImg(String img) {
		Img = img;
	}

	/**
	 * @return the imageUrl310
	 */
	public String getImageUrl310() {
		return ImageUrl310;
	}

	/**
	 * @param imageUrl310
	 *            the imageUrl310 to set
	 */
	public void setImageUrl310(String imageUrl310) {
		ImageUrl310 = imageUrl310;
	}

	/**
	 * @return the imageUrl160
	 */
	public String getImageUrl160() {
		return ImageUrl160;
	}

	/**
	 * @param imageUrl160
	 *            the imageUrl160 to set
	 */
	public void setImageUrl160(String imageUrl160) {
		ImageUrl160 = imageUrl160;
	}

	/**
	 * @return the num
	 */
	public String getNum() {
		return Num;
	}

	/**
	 * @param num
	 *            the num to set
	 */
	public void setNum(String num) {
		Num = num;
	}

	/**
	 * @return the isReview
	 */
	public String getIsReview() {
		// The review flag is held as a String, so it is compared as text.
		return IsReview;
	}

	/**
	 * @param isReview
	 *            the isReview to set
	 */
	public void setIsReview(String isReview) {
		IsReview = isReview;
	}

	/**
	 * @return the imgTip
	 */
	public String getImgTip() {
		return ImgTip;
	}

	/**
	 * @param imgTip
	 *            the imgTip to set
	 */
	public void setImgTip(String imgTip) {
		ImgTip = imgTip;
	}

	/**
	 * @return the marketPrice
	 */
	public String getMarketPrice() {
		return MarketPrice;
	}

	/**
	 * @param marketPrice
	 *            the marketPrice to set
	 */
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}

	public ProductSummary() {
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return Code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		Code = code;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return Price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		Price = price;
	}

	/**
	 * @return the stock
	 */
	public String getStock() {
		return Stock;
	}

	/**
	 * @param stock
	 *            the stock to set
	 */
	public void setStock(String stock) {
		Stock = stock;
	}

	/**
	 * @return the imageUrlOrg
	 */
	public String getImageUrlOrg() {
		return ImageUrlOrg;
	}

	/**
	 * @param imageUrlOrg
	 *            the imageUrlOrg to set
	 */
	public void setImageUrlOrg(String imageUrlOrg) {
		ImageUrlOrg = imageUrlOrg;
	}

	/**
	 * @return the clickCount
	 */
	public String getClickCount() {
		return ClickCount;
	}

	/**
	 * @param clickCount
	 *            the clickCount to set
	 */
	public void setClickCount(String clickCount) {
		ClickCount = clickCount;
	}

	/**
	 * @return the mark
	 */
	public String getMark() {
		return Mark;
	}

	/**
	 * @param mark
	 *            the mark to set
	 */
	public void setMark(String mark) {
		Mark = mark;
	}

	/**
	 * @return the saleNumAll
	 */
	public String getSaleNumAll() {
		// A String here, while ProductDetail stores the same value as an int.
		return SaleNumAll;
	}

	/**
	 * @param saleNumAll
	 *            the saleNumAll to set
	 */
	public void setSaleNumAll(String saleNumAll) {
		SaleNumAll = saleNumAll;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @return the gift
	 */
	public String getGift() {
		return Gift;
	}

	/**
	 * @param gift
	 *            the gift to set
	 */
	public void setGift(String gift) {
		Gift = gift;
	}

}
