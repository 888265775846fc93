/*
 * Holds abnormal-waybill type entries alongside their matching size entries.
 */
package com.system.shuangzhi.entity;

import java.util.List;

public class AbnormalWayBillInfo {
	public List<WayBillType> anomalywaybillType;
	public List<WaybillTypeSize> anomalywaybillTypeSize;
}
