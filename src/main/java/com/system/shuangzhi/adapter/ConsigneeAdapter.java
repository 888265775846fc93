package com.system.shuangzhi.adapter;

import android.content.Context;

/**
 * Line list shown a page at a time: it shows at most size rows (10 at first) of its data.
 */
public class ConsigneeAdapter extends LineAdapter {

	private int size = 10;

	public ConsigneeAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Caps the rows shown, e.g. 25 rows with size 10 show 10; raise size to show more.
		return Math.min(size, super.getCount());
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
