package com.system.shuangzhi.entity;

/**
 * Reply to taking an order: state "1" is success.
 */
public class WayBillDispatchOrOrder {
	/**
	 * Text, so compare it with "1" using equals, not as a number.
	 */
	public String state;

	public String getState() {
		return state;
	}
}
