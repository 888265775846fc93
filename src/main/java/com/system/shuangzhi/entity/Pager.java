package com.system.shuangzhi.entity;

/**
 * Page number of a paged list; a new pager is on page 1.
 */
public class Pager {
	/**
	 * Pages count from 1, not 0.
	 */
	private int page = 1;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
