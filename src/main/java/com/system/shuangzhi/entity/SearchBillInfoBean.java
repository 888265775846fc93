/*
 * Wraps the list of SearchBillInfo results in the JoinorderBean field.
 */
package com.system.shuangzhi.entity;

import java.util.List;

public class SearchBillInfoBean {
	public List<SearchBillInfo> JoinorderBean;
	
}
