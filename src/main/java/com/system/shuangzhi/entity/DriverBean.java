/*
 * Wraps a numeric state alongside a list of Driver records.
 */
package com.system.shuangzhi.entity;

import java.util.List;

/**
 * 回调数据
 */
public class DriverBean {
	public int state;
	public List<Driver> DriverBeans;
}
