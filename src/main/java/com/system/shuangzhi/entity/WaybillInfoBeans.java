/*
 * Same fields as AbnormalWaybillInfoBean: waybill rows and a total count.
 */
package com.system.shuangzhi.entity;

import java.util.List;

public class WaybillInfoBeans {
	public List<WayBillDetail> WaybillInfoBeans;
	public String totalnum;
}
