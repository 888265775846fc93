/*
 * Builds the URL that asks the server to merge two waybills, passing both codes unencoded as
 * waybillCode and joinwaybillCode. For example, "A1" and "B2" give
 * "/carrier/mergerWaybill?waybillCode=A1&joinwaybillCode=B2" after the base address.
 */
package com.system.shuangzhi.api;

public class VerifyMergeApi {
	public static final int API_VERIFY_MERGE = 1;
	public static final String ACTION_VERIFY_MERGE = "/carrier/mergerWaybill";
	
	public static String url;
	
	public static String verifyMerge(String waybillCode,String joinwaybillCode){
		url = String.format("%s",ACTION_VERIFY_MERGE);
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(url).append("?waybillCode=").append(waybillCode);
		urlStr.append("&joinwaybillCode=").append(joinwaybillCode);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}
}
