/*
 * Size strings for normal and abnormal waybills plus a state value.
 */
package com.system.shuangzhi.entity;

public class WaybillTypeSize {
	
	public String waybillTypeSize;
	public String anomalywaybillTypeSize;
	public String state;
}
