/*
 * Wraps the SMSBeans list of notices, which getList returns as it is.
 */
package com.system.shuangzhi.entity;

import java.util.List;

public class SearchSMS {
	public List<SMSBean> SMSBeans;

	public List<SMSBean> getList() {
		return SMSBeans;
	}
}
