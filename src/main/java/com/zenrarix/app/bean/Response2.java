/*
 * Response wrapper where only Code 200 counts as success; any other value, including an unset 0,
 * is a failure.
 */
package com.zenrarix.app.bean;

/**
 * 新接口返回：Code 为 200 时成功，Data 为数据，Message 为提示
 */
public class Response2<T> {

	private int Code;
	private String Message;
	private T Data;

	public boolean isSuccess() {
		return Code == 200;
	}

	public String getMessage() {
		return Message;
	}

	public T getData() {
		return Data;
	}
}
