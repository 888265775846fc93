/*
 * Full details of one waybill: vehicle, carrier, driver, consignee, factories, address and
 * timestamps kept as strings, plus its product lines.
 */
package com.system.shuangzhi.entity;

import java.util.List;

public class WayBillInformation {
	public String carNo;
	public int waybillCode;
	public String transportationLine;
	public String carrierName;
	public String waybillstate;
	public String anomalyWay;
	public String takeDeliveryMobile;//数字
	public String takeDeliveryName;//姓名
	public String takeDeliveryFactory;
	public String takeDeliveryOverTime;//卸货时间时间日期格式
	public String motoristMobile;
	public String loadingOverTime;
	public String motoristName;
	public String path;
	public String deliveryFactory;
	public String trucktype;
	public String address;
	public String expectedArriveTime;
	public String expectedDeliveryTime;
	public String expectedTakeDeliveryTime;
	public String productname;
	/**
	 * Each entry holds one product's planned, loaded and signed quantities.
	 */
	public List<ProductBean> productBeans;
	public String arriveLoadingTime;
}
