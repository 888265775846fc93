/*
 * Builds the dispatch/order URL and the driver-lookup URL. Both prepend the fixed base address and
 * record the bare action path in the shared static url field.
 */
package com.system.shuangzhi.api;

/**
 * 指派运单司机
 */
public class OrderApi {

	public static final int API_ORDER = 2;
	public static final String ACTION_ORDER = "/carrier/wayBillDispatchOrOrder";

	public static final int API_DRIVER = 3;
	public static final String ACTION_DRIVER = "/carrier/getDriver";

	// 得到地址
	public static String url;

	public static String getOrderUrl() {
		url = String.format("%s", ACTION_ORDER);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(url).toString();
	}

	/**
	 * mobile is appended unencoded and code as its decimal text. For example, "138" and 5 give
	 * "/carrier/getDriver?mobile=138&code=5".
	 */
	public static String getDriverUrl(String mobile, int code) {
		url = String.format("%s", ACTION_DRIVER);
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(url).append("?mobile=").append(mobile)
				.append("&code=").append(code);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}

}
