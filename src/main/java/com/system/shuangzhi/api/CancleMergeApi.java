/*
 * Builds the URLs for undoing a waybill merge and for looking up merged waybills, each as the
 * fixed base address plus action path plus query string. Both write the path into the shared
 * static url field and append their arguments without encoding.
 */
package com.system.shuangzhi.api;

public class CancleMergeApi {
	public static final int API_CANCLE_MERGE = 11;
	public static final String ACTION_CANCLE_MERGE = "/carrier/delMergerWaybill";
	
	public static final int API_SEARCH_WAYBILL = 2;
	public static final String ACTION_SEARCH_WAYBILL = "/carrier/searchMergerWaybill";
	
	public static String url;
	
	/**
	 * Example: id "7" and joinid "9" give base + "/carrier/delMergerWaybill?id=7&joinid=9". A null
	 * argument is appended as the text "null".
	 */
	public static String cancleMerge(String id,String joinid){
		url = String.format("%s", ACTION_CANCLE_MERGE);
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(url).append("?id=").append(id);
		urlStr.append("&joinid=").append(joinid);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}
	public static String searchWayBill(String waybillCode){
		url = String.format("%s", ACTION_SEARCH_WAYBILL);
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(url).append("?waybillCode=").append(waybillCode);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}
}
