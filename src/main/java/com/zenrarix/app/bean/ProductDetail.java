package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * Product detail. The fields are public, so direct writes and the setters both change the same
 * value.
 */
public class ProductDetail implements Serializable {

	public ProductDetail() {
	}

	/**
	 * @return the sprice
	 */
	public String getSprice() {
		// Sprice is the currency symbol, not a price.
		return Sprice;
	}

	/**
	 * @param sprice
	 *            the sprice to set
	 */
	public void setSprice(String sprice) {
		Sprice = sprice;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return Price;
	}

	/**
	 * @return the PriceVip
	 */
	public String getPriceVip() {
		// PriceVip has a getter but no setter, so it is only set by writing the public field.
		return PriceVip;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		Price = price;
	}

	/**
	 * @return the func
	 */
	public String getFunc() {
		return Func;
	}

	/**
	 * @param func
	 *            the func to set
	 */
	public void setFunc(String func) {
		Func = func;
	}

	/**
	 * @return the iname
	 */
	public String getIname() {
		return Iname;
	}

	/**
	 * @param iname
	 *            the iname to set
	 */
	public void setIname(String iname) {
		Iname = iname;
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
	 * @return the brand
	 */
	public String getBrand() {
		return Brand;
	}

	/**
	 * @param brand
	 *            the brand to set
	 */
	public void setBrand(String brand) {
		Brand = brand;
	}

	/**
	 * @return the limit
	 */
	public int getLimit() {
		// Per its field comment, Limit is the purchase limit; it is 0 when unset.
		return Limit;
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public void setLimit(int limit) {
		Limit = limit;
	}

	/**
	 * @return the origin
	 */
	public String getOrigin() {
		return Origin;
	}

	/**
	 * @param origin
	 *            the origin to set
	 */
	public void setOrigin(String origin) {
		Origin = origin;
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
	 * @return the actEndtime
	 */
	public long getActEndtime() {
		// ActEndtime is the end of a promotion. It is a long, so 0 is what it holds when it is
		// unset.
		return ActEndtime;
	}

	/**
	 * @param actEndtime
	 *            the actEndtime to set
	 */
	public void setActEndtime(long actEndtime) {
		ActEndtime = actEndtime;
	}

	/**
	 * @return the cate
	 */
	public String getCate() {
		return Cate;
	}

	/**
	 * @param cate
	 *            the cate to set
	 */
	public void setCate(String cate) {
		Cate = cate;
	}

	/**
	 * @return the weight
	 */
	public String getWeight() {
		return Weight;
	}

	/**
	 * @param weight
	 *            the weight to set
	 */
	public void setWeight(String weight) {
		Weight = weight;
	}

	/**
	 * @return the saleNumAll
	 */
	public int getSaleNumAll() {
		// An int here, while ProductSummary keeps the same value as a String.
		return SaleNumAll;
	}

	/**
	 * @param saleNumAll
	 *            the saleNumAll to set
	 */
	public void setSaleNumAll(int saleNumAll) {
		SaleNumAll = saleNumAll;
	}

	/**
	 * @return the stock
	 */
	public String getStock() {
		// Stock is a String, while Limit is an int; parse Stock before comparing the two.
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
	 * @return the specifications
	 */
	public String getSpecifications() {
		return Specifications;
	}

	/**
	 * @param specifications
	 *            the specifications to set
	 */
	public void setSpecifications(String specifications) {
		Specifications = specifications;
	}

	/**
	 * @return the people
	 */
	public String getPeople() {
		return People;
	}

	/**
	 * @param people
	 *            the people to set
	 */
	public void setPeople(String people) {
		People = people;
	}

	/**
	 * @return the saleFlag
	 */
	public String getSaleFlag() {
		return SaleFlag;
	}

	/**
	 * @param saleFlag
	 *            the saleFlag to set
	 */
	public void setSaleFlag(String saleFlag) {
		SaleFlag = saleFlag;
	}

	/**
	 * @return the commentCount
	 */
	public int getCommentCount() {
		return CommentCount;
	}

	/**
	 * @param commentCount
	 *            the commentCount to set
	 */
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	/**
	 * @return the detailURL
	 */
	public String getDetailURL() {
		// The field comment calls DetailURL the product description, so its content is not
		// necessarily a link.
		return DetailURL;
	}

	/**
	 * @param detailURL
	 *            the detailURL to set
	 */
	public void setDetailURL(String detailURL) {
		DetailURL = detailURL;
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
	 * The prices are Strings and must be parsed before they are compared or added.
	 */
	public String Sprice;// 货币符号
	public String Price;// 平台价
	public String PriceVip;// VIP价格
	public String Func;// 商品功能
	public String Iname;
	public String Name;// 商品名
	public String ImageUrlOrg;// 原图Url
	public String Brand;// 品牌名
	public int Limit;// 商品限购数
	public String Origin;// 产地
	public String Code;// 条码
	public long ActEndtime; // 促销截止时间
	public String Cate;// 类别名
	public String Weight;// 商品重量
	/**
	 * 销售总量
	 */
	public int SaleNumAll;
	public String Stock;// 库存
	public String Specifications;// 商品规格
	public String People;// 适合人群
	public String SaleFlag; // 销售状态
	public int CommentCount; // 留言条数
	public String DetailURL;// 商品简介
	public String ImageUrl160;// 160尺寸Url
	public String ImageUrl310;// 310尺寸Url

}
