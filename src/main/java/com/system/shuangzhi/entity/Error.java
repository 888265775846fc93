/*
 * Models a server result: a state code compared against the constants below, plus url and
 * resultCode. fromResponse returns an Error only for replies shaped like one and null for any
 * other reply.
 */
package com.system.shuangzhi.entity;

import java.io.Serializable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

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

	/**
	 * 只有带顶层state的JSON对象才是处理结果，其他应答返回null
	 */
	public static Error fromResponse(String content) {
		// Malformed JSON is swallowed and leaves json null, so the method returns null rather than
		// throwing.
		JsonElement json = null;
		try {
			json = JsonParser.parseString(content);
		} catch (JsonParseException e) {
		}
		// Arrays, primitives and objects without a top-level state fall through to null; for
		// example {"state":-6} yields an Error whose state equals ERROR_NO_DATA.
		if (json != null && json.isJsonObject() && json.getAsJsonObject().has("state"))
			return new Gson().fromJson(json, Error.class);
		return null;
	}

}
