/*
 * One row of a waybill list, Serializable, with the code, delivery, out and yache times, route and
 * carrier.
 */
package com.system.shuangzhi.entity;

import java.io.Serializable;

public class WayBillDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	public int waybillCode;
	public String deliveryTime;	
	public String outTime;	
	public String yacheTime;
	public String transportationLine;
	public String carrierName;
}
