/*
 * Describes one advertisement entry: an int ADID and AdType, plus a title, parameter, picture URL,
 * begin and end times, hit count, remark and position as strings. The accessors read and write
 * fields directly. Nothing here checks that the time window is ordered or that the picture URL is
 * well formed.
 */
package com.zenrarix.app.bean.v3;

import java.io.Serializable;

public class ADLoad implements Serializable
{
	private int ADID;
	private String Title;
	/**
	 * AdType is numeric while AdParameter is free text. This class does not interpret the
	 * parameter for any type.
	 */
	private int AdType;
	private String AdParameter;
	private String AdPictureUrl;
	/**
	 * BeginTime and EndTime are strings, so comparing them with the clock requires parsing them
	 * first.
	 */
	private String BeginTime;
	private String EndTime;
	/**
	 * HitCount is a string, not a number. Incrementing it means parsing it, adding, and setting
	 * the new text back.
	 */
	private String HitCount;
	private String Remark;
	private String Position;
	public int getADID()
	{
		return ADID;
	}
	public void setADID(int aDID)
	{
		ADID = aDID;
	}
	public String getTitle()
	{
		return Title;
	}
	public void setTitle(String title)
	{
		Title = title;
	}
	public int getAdType()
	{
		return AdType;
	}
	public void setAdType(int adType)
	{
		AdType = adType;
	}
	public String getAdParameter()
	{
		return AdParameter;
	}
	public void setAdParameter(String adParameter)
	{
		AdParameter = adParameter;
	}
	public String getAdPictureUrl()
	{
		return AdPictureUrl;
	}
	public void setAdPictureUrl(String adPictureUrl)
	{
		AdPictureUrl = adPictureUrl;
	}
	public String getBeginTime()
	{
		return BeginTime;
	}
	public void setBeginTime(String beginTime)
	{
		BeginTime = beginTime;
	}
	public String getEndTime()
	{
		return EndTime;
	}
	public void setEndTime(String endTime)
	{
		EndTime = endTime;
	}
	public String getHitCount()
	{
		return HitCount;
	}
	public void setHitCount(String hitCount)
	{
		HitCount = hitCount;
	}
	public String getRemark()
	{
		return Remark;
	}
	public void setRemark(String remark)
	{
		Remark = remark;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}
}
