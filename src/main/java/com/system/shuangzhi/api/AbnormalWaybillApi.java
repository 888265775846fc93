/*
 * Builds request URLs for abnormal-waybill queries by adding an action path and a query string to
 * a fixed base address. Each builder writes its bare path into the shared static url field and
 * collects parameters in a StringBuffer. It then adds one identity parameter chosen by ce.isC: 1
 * sends supplierno, 2 sends sendername, 3 sends guestno, and any other value sends none. Identity
 * values go through Uri.encode, while state and page values are appended as given.
 */
package com.system.shuangzhi.api;

import android.net.Uri;

import com.system.shuangzhi.entity.ConfigEntity;

public class AbnormalWaybillApi {

	// 运营中心查看异常运单
	public static final int API_GET_ANOMALY_CARRIER_WAYBILL = 1;
	public static final String ACTION_GET_ANOMALY_CARRIER_WAYBILL = "/carrier/anomalyWaybillIndex";

	public static final int API_GET_ANOMALY_WAYBILL_INFO = 2;
	public static final String ACTION_GET_ANOMALY_WAYBILL_INFO = "/carrier/anomalyWaybill";

	public static final String ACTION_WAYBILL_INFO_BY_STATE = "/carrier/waybillInfoByState";

	public static final int AN_SIZE1 = 11;
	public static final int AN_SIZE2 = 12;
	public static final int AN_SIZE3 = 13;
	public static final int AN_SIZE4 = 14;

	/**
	 * Every builder in this class overwrites this with its bare action path, so it holds only the
	 * path from the most recent call.
	 */
	public static String url;

	/**
	 * Example: isC 2 and sendername "A B" give base +
	 * "/carrier/anomalyWaybillIndex?sendername=A%20B". With isC outside 1 to 3 the URL has no
	 * query string at all.
	 */
	public static String getAnomalyWayBillInfo(ConfigEntity ce, String supplierno, String sendername, String guestno) {
		url = String.format("%s", ACTION_GET_ANOMALY_CARRIER_WAYBILL
				);
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(url);
		if (ce.isC == 1) {
			urlStr.append("?supplierno=").append(Uri.encode(supplierno));
		} else if (ce.isC == 2) {
			urlStr.append("?sendername=").append(Uri.encode(sendername));
		} else if (ce.isC == 3) {
			urlStr.append("?guestno=").append(Uri.encode(guestno));
		}
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}
	public static String getAnomalyWayBillInfoDetail(ConfigEntity ce,String supplierno,String sendername,String guestno,String stauts,String pageNo){
		url = String.format("%s", ACTION_GET_ANOMALY_WAYBILL_INFO
				);
		StringBuffer urlStr = new StringBuffer();
		// stauts and pageNo come first so the identity parameter can always be joined with '&'.
		// For example, stauts "1", pageNo "2", isC 1 and supplierno "S9" yield
		// "/carrier/anomalyWaybill?stauts=1&pageNo=2&supplierno=S9".
		urlStr.append(url).append("?stauts=").append(stauts).append("&pageNo=").append(pageNo);
		if (ce.isC == 1) {
			urlStr.append("&supplierno=").append(Uri.encode(supplierno));
		} else if (ce.isC == 2) {
			urlStr.append("&sendername=").append(Uri.encode(sendername));
		} else if (ce.isC == 3) {
			urlStr.append("&guestno=").append(Uri.encode(guestno));
		}
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}
	/**
	 * Same layout as getAnomalyWayBillInfoDetail, but aimed at /carrier/waybillInfoByState.
	 */
	public static String listWayBillInfoByState(ConfigEntity ce,String supplierno,String sendername,String guestno,String stauts,String pageNo){
		url = String.format("%s", ACTION_WAYBILL_INFO_BY_STATE
				);
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(url).append("?stauts=").append(stauts).append("&pageNo=").append(pageNo);
		if (ce.isC == 1) {
			urlStr.append("&supplierno=").append(Uri.encode(supplierno));
		} else if (ce.isC == 2) {
			urlStr.append("&sendername=").append(Uri.encode(sendername));
		} else if (ce.isC == 3) {
			urlStr.append("&guestno=").append(Uri.encode(guestno));
		}
		return new StringBuffer("http://api.example:12380/wechat_mvc").append(urlStr).toString();
	}
}
