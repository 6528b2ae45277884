package com.zenrarix.app.tool;

/**
 * 图形验证码工具(注册页的验证码图片由服务器生成)
 * 
 */
public class CodeUtils {
}
