/*
 * Lists of waybill types with their size entries, shaped like AbnormalWayBillInfo.
 */
package com.system.shuangzhi.entity;

import java.util.List;

public class WayBillInfo {
	
	public List<WayBillType> waybillType;

	public List<WaybillTypeSize> waybillTypeSize;
	
}
