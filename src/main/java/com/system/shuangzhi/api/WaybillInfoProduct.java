/*
 * Builds the URL listing the products on one waybill: the base address, then
 * /carrier/waybillInfoProducts, then waybillCode appended unencoded as the only query parameter.
 * The path is also stored in the static url field.
 */
package com.system.shuangzhi.api;

public class WaybillInfoProduct {
	public static final int API_GET_WAYBILL_PRODUCT = 1;
	public static final String  ACTION_GET_WAYBILL_PRODUCT= "/carrier/waybillInfoProducts";
	
	public static String url;

	public static String getWayBillProduct(String waybillCode) {
		url = String.format("%s", ACTION_GET_WAYBILL_PRODUCT);
		
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(url).append("?waybillCode=").append(waybillCode);
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}
}
