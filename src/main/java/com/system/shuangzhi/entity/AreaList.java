/*
 * Serializable holder of a list of AreaBean entries and a state string, with getters and setters
 * even though both fields are also public.
 */
package com.system.shuangzhi.entity;

import java.io.Serializable;
import java.util.List;

public class AreaList implements Serializable{

	/**
	 * Fixed version id for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	public List<AreaBean> AreaBeans;
	public String state;
	public List<AreaBean> getAreaBeans() {
		return AreaBeans;
	}
	public void setAreaBeans(List<AreaBean> areaBeans) {
		AreaBeans = areaBeans;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	
}
