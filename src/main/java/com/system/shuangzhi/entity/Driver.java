/*
 * Driver record with vehicle number, ID card, truck type, phone and name.
 */
package com.system.shuangzhi.entity;

public class Driver {
	public String carNo;
	public String  idcard;
	public String trucktype;
	public String  tel;
	public String name;
}
