package com.zenrarix.app.tool;

/**
 * 格式校验
 * 
 */
public class RegexValidate {
	/**
	 * 带可选正负号的整数
	 */
	public static boolean isSignedIntegerNumber(String str) {
		return str != null && str.matches("[+-]?\\d+");
	}
}
