package com.system.shuangzhi.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the paged list adapters: setData replaces the rows, and num is the list's total as the
 * server gave it.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {
	/**
	 * Kept as text, never parsed; null until setNum is called.
	 */
	private String num;

	public abstract void setData(List<T> data);

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
