package com.system.shuangzhi.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A line, carrier, consignee or warehouse: its code and name. The same class reads the whole
 * reply (fastjson), whose list is under LineBeans (lines) or OperatorsBeans (operators).
 */
@DatabaseTable
public class LineBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	public String code;
	@DatabaseField
	public String name;
	/**
	 * No DatabaseField on the two reply lists: only code and name go into the table.
	 */
	public List<LineBean> LineBeans;
	public List<LineBean> OperatorsBeans;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<LineBean> getLineBeans() {
		return LineBeans;
	}

	public List<LineBean> getOperatorsBeans() {
		return OperatorsBeans;
	}
}
