/*
 * One product on a waybill with planned, loaded and signed quantities; the Integer quantities may
 * be null.
 */
package com.system.shuangzhi.entity;

public class ProductBean {
	public String productname;
	public String productno;
	public Integer planquantity;
	public Integer loadnum;
	public Integer signnum;
}
