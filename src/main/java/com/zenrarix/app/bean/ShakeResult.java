/*
 * Holds two strings, a remaining count and a name. RemainCount is text, so callers must parse it
 * before doing any arithmetic with it.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;

public class ShakeResult implements Serializable
{
	private String RemainCount;
	private String Name;
	public String getRemainCount()
	{
		return RemainCount;
	}
	public void setRemainCount(String remainCount)
	{
		RemainCount = remainCount;
	}
	public String getName()
	{
		return Name;
	}
	public void setName(String name)
	{
		Name = name;
	}
}
