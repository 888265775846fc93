/*
 * Stored user and login settings; an isC value of 2 enables the search button in the abnormal
 * waybill list.
 */
package com.system.shuangzhi.entity;

public class ConfigEntity {
	public int creatorId;
	public String userId;
	public String userName;
	public String password;
	public boolean isLogin;
	public int isC;
}
