/*
 * Holds one page of waybill rows plus the total count parsed from responses.
 */
package com.system.shuangzhi.entity;

import java.util.List;

public class AbnormalWaybillInfoBean {
	public String totalnum;
	public List<WayBillDetail> WaybillInfoBeans;
}
