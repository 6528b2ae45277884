/*
 * Holds one int, waitpay, which reads 0 until setWaitpay is called.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;

public class UserState implements Serializable
{
	private int waitpay;

	public int getWaitpay()
	{
		return waitpay;
	}

	public void setWaitpay(int waitpay)
	{
		this.waitpay = waitpay;
	}
}
