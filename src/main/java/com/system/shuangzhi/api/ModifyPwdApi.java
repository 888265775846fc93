/*
 * Returns the password-change URL, the base address plus /user/modifyUserPWD, and stores the path
 * in the static url field on each call.
 */
package com.system.shuangzhi.api;

public class ModifyPwdApi {

	public static final int API_MODIFY_PWD = 1;
	public static final String ACTION_MODIFY_PWD = "/user/modifyUserPWD";

	// 得到地址
	public static String url;

	public static String getModifyPwdUrl() {
		url = String.format("%s",
				ACTION_MODIFY_PWD);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(url).toString();
	}
}
