/*
 * Builds URLs for paged waybill lists by state and for one waybill's details, each as the fixed
 * base address plus action path plus query. The list builder picks one identity parameter from
 * ce.isC: 1 supplierno, 2 sendername, 3 guestno, otherwise none. Each call overwrites the shared
 * static url field.
 */
package com.system.shuangzhi.api;

import com.system.shuangzhi.entity.ConfigEntity;

public class WaybillInfoDetailApi {

	public static final int API_GET_WAYBILL_INFO_DETAIL = 1;
	public static final String ACTION_GET_WAYBILL_INFO_DETAIL = "/carrier/waybillInfoByState";

	public static final int API_GET_WAYBILL_INFO = 2;
	public static final String ACTION_GET_WAYBILL_INFO = "/carrier/waybillInfo";

	public static String url;

	public static String getWayBillInfoDetail(ConfigEntity ce,String supplierno,String sendername,String guestno,String states,String pageNo) {
		url = String.format("%s", ACTION_GET_WAYBILL_INFO_DETAIL);
		
		StringBuffer urlStr = new StringBuffer();
		// Here the identity values are appended without Uri.encode, so the caller's text,
		// including any '&' or space, goes into the URL unchanged.
		urlStr.append(url).append("?stauts=").append(states).append("&pageNo=").append(pageNo);
		if(ce.isC == 1){
			urlStr.append("&supplierno=").append(supplierno);
		}else if (ce.isC == 2) {
			urlStr.append("&sendername=").append(sendername);
		} else if (ce.isC == 3) {
			urlStr.append("&guestno=").append(guestno);
		}
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}
	
	/**
	 * Example: waybillCode "W1" gives base + "/carrier/waybillInfo?waybillCode=W1".
	 */
	public static String getWayBillInfo(String waybillCode){
		url = String.format("%s",ACTION_GET_WAYBILL_INFO);
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(url).append("?waybillCode=").append(waybillCode);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}

}
