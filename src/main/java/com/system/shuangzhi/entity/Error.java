package com.system.shuangzhi.entity;

import java.io.Serializable;

/**
 * 处理结果entity类
 * 
 */
public class Error implements Serializable {
	public static final long serialVersionUID = 5096879641614431375L;
	/**
	 * 成功
	 */
	public static final int SUCCESS_CODE = 0;
	/**
	 * 没合作伙伴号码
	 */
	public static final int ERROR_PARTNER_CODE = -1;
	/**
	 * 错误的字符集编码
	 */
	public static final int ERROR_INPUTCHARSET_CODE = -2;
	/**
	 * 签名错误
	 */
	public static final int ERROR_SIGN_CODE = -3;
	/**
	 * 登录失败
	 */
	public static final int ERROR_LOGIN_FAILURE = -4;
	/**
	 * 非法操作
	 */
	public static final int ERROR_OPERATION_NOTALLOWED = -5;
	/**
	 * 没有数据库数据
	 */
	public static final int ERROR_NO_DATA = -6;
	/**
	 * 调取失败
	 */
	public static final int ERROR_CALLING_FAIL = -7;

	/**
	 * 登录名已注册
	 */
	public static final int ERROR_LOGINNAME_EXSIT = -12;
	/**
	 * 登录名未注册
	 */
	public static final int ERROR_LOGINNAME_NOTEXSIT = -13;
	/**
	 * 发送短信失败
	 */
	public static final int ERROR_SEND_SMS = -14;
	/**
	 * 服务器异常
	 */
	public static final int ERROR_SERVER_EXCEPTION = -99;
	
	/**
	 * 状态
	 */
	public int state;

	/**
	 * 处理连接
	 */
	public String url;
	
	
	public String resultCode;


}
