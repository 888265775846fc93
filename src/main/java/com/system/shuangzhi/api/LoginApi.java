/*
 * Returns the login URL, the fixed base address followed by /user/loginUser, after storing that
 * path in the static url field.
 */
package com.system.shuangzhi.api;

/**
 * @desc 登陆的接口
 */
public class LoginApi {

	public static final int API_LOGIN = 1;
	public static final String ACTION_LOGIN = "/user/loginUser";

	public static String url;

	public static String getLoginUrl() {
		url = String.format("%s", ACTION_LOGIN);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(url).toString();
	}
}
