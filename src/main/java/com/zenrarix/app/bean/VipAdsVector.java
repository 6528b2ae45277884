/*
 * Groups seven blocks: four VipAds of Ads, two VipAds of ProductSummary and one WebAds, each
 * reachable by public field or accessor. The generic arguments fix what each slot's list holds.
 * For example, a VipAds of Ads cannot be assigned to indexad5, because the compiler rejects the
 * mismatched type argument.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;

public class VipAdsVector implements Serializable
{
	/**
	 * Every slot starts null and stays null until it is set, so readers must check each block
	 * before using its data.
	 */
	public VipAds<Ads> indexad1;
	public VipAds<Ads> indexad2;
	public VipAds<Ads> indexad3;
	public VipAds<Ads> indexad4;
	public VipAds<ProductSummary> indexad5;
	public VipAds<ProductSummary> indexad6;
	/**
	 * indexweb uses WebAds, whose data is one string rather than a list.
	 */
	public WebAds indexweb;
	
	public VipAds<Ads> getIndexad1() {
		return indexad1;
	}
	public void setIndexad1(VipAds<Ads> indexad1) {
		this.indexad1 = indexad1;
	}
	public VipAds<Ads> getIndexad2() {
		return indexad2;
	}
	public void setIndexad2(VipAds<Ads> indexad2) {
		this.indexad2 = indexad2;
	}
	public VipAds<Ads> getIndexad3() {
		return indexad3;
	}
	public void setIndexad3(VipAds<Ads> indexad3) {
		this.indexad3 = indexad3;
	}
	public VipAds<Ads> getIndexad4() {
		return indexad4;
	}
	public void setIndexad4(VipAds<Ads> indexad4) {
		this.indexad4 = indexad4;
	}
	public VipAds<ProductSummary> getIndexad5() {
		return indexad5;
	}
	public void setIndexad5(VipAds<ProductSummary> indexad5) {
		this.indexad5 = indexad5;
	}
	public VipAds<ProductSummary> getIndexad6() {
		return indexad6;
	}
	public void setIndexad6(VipAds<ProductSummary> indexad6) {
		this.indexad6 = indexad6;
	}
	public WebAds getIndexweb() {
		return indexweb;
	}
	public void setIndexweb(WebAds indexweb) {
		this.indexweb = indexweb;
	}
}
