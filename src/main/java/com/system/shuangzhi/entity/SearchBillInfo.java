/*
 * One search result entry with ids, route, carrier, loading note and type.
 */
package com.system.shuangzhi.entity;

public class SearchBillInfo {
	public int id;
	public String transportationLine;
	public String carrierName;
	public Integer joinid;
	public String loadingnote;
	public int type;
}
