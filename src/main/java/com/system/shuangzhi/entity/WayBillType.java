/*
 * Waybill type with its display name and code.
 */
package com.system.shuangzhi.entity;

public class WayBillType {
	public String typename;
	public String code;
}
