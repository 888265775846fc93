/*
 * Builds the home-screen URLs for waybill lists and counts by filling two-slot templates with
 * String.format and prefixing the fixed base address. Each call stores the filled path in the
 * shared static url field before returning the full URL.
 */
package com.system.shuangzhi.api;

public class HomeApi {
	// 查看所有运单（包括不同状态）
	public static final int API_GET_CARRIER_WAYBILL_INFO = 0;
	/**
	 * The two %s slots receive the arguments verbatim after '?' and '&', so any parameter names
	 * and encoding must already be part of those strings. For example, "a=1" and "b=2" give
	 * "/carrier/waybillInfoIndex.action?a=1&b=2".
	 */
	public static final String ACTION_FET_CARRIER_WAYBILL_INFO = "/carrier/waybillInfoIndex.action?%s&%s";

	// 查看所有运单 获取运单个数
	public static final String ACTION_FET_CARRIER_WAYBILL_INFO_SIZE = "/carrier/waybillInfoIndex_size?%s&%s";
	
	//查看所有异常件运单,获取异常件个数
	public static final String ACTION_FET_CARRIER_WAYBILL_SIZE = "/carrier/anomalyWaybillIndex_size?%s&%s";
	
	//根据状态，查看运单
	public static final String ACTION_WAYBILL_INFO_BY_STATE = "/carrier/waybillInfoByState?%s&%s";

	public static final int SIZE_1 = 1;
	public static final int SIZE_2 = 2;
	public static final int SIZE_3 = 3;
	public static final int SIZE_4 = 4;
	public static final int SIZE_5 = 5;
	public static final int SIZE_6 = 6;
	public static final int SIZE_7 = 7;
	public static final int SIZE_8 = 8;

	public static String url;

	public static String getWayBillInfo(String supplierno, String sendername) {
		url = String.format(ACTION_FET_CARRIER_WAYBILL_INFO, supplierno,
				sendername);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(url)
				.toString();
	}
	
	/**
	 * The second slot takes state rather than sendername, so the query is the supplierno text
	 * followed by the state text.
	 */
	public static String getWayBillSize(String supplierno,String state){
		url = String.format(ACTION_FET_CARRIER_WAYBILL_INFO_SIZE,supplierno,state);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(url).toString();
	}
	
	public static String getAnomalyWayBillSize(String supplierno,String sendername){
		url = String.format(ACTION_FET_CARRIER_WAYBILL_SIZE,supplierno,sendername);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(url).toString();
	}
	
	/**
	 * A null argument is formatted as the text "null" in its slot.
	 */
	public static String listWayBillInfoByState(String supplierno,String sendername){
		url = String.format(ACTION_WAYBILL_INFO_BY_STATE,supplierno,sendername);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(url).toString();
	}

}
