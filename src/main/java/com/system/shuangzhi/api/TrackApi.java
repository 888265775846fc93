/*
 * Builds the trajectory-query URL for one waybill by appending waybillCode, unencoded, as the only
 * query parameter after /carrier/trajectory and prefixing the fixed base address.
 */
package com.system.shuangzhi.api;

public class TrackApi {
	public static final int API_GET_TRAJECTORY = 1;
	public static final String ACTION_GET_TRAJECTORY = "/carrier/trajectory";

	public static String url;

	public static String getTrajectory(String waybillCode) {
		url = String.format("%s", ACTION_GET_TRAJECTORY);
		
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(url).append("?waybillCode=").append(waybillCode);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}

}
