/*
 * An area's code and name; Serializable, so it can be put in intents or written into stored lists.
 */
package com.system.shuangzhi.entity;

import java.io.Serializable;

public class AreaBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
