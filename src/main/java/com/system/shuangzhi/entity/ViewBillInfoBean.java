/*
 * Loading note, supplier and customer numbers plus the nested waybill details.
 */
package com.system.shuangzhi.entity;

public class ViewBillInfoBean {
	public String loadingnote;
	public String supplierno;
	public String customerno;
	public WayBillInformation ViewBillInfoBean;
}
