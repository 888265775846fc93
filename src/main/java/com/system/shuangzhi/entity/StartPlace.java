/*
 * Driver position with phone and latitude/longitude, the same shape as TrackBean.
 */
package com.system.shuangzhi.entity;

public class StartPlace {
	public int driverid;
	public String tel;
	public double lat;
	public double lng;
	
}
