package com.system.shuangzhi.entity;

/**
 * A notice: its text and the time it was sent.
 */
public class SMSBean {
	public String content;
	/**
	 * Kept as text and shown unchanged; it is never parsed as a date.
	 */
	public String time;
}
