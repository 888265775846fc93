/*
 * Lists LineBean entries as item_line rows showing each name; setmData gives the list, which
 * starts null and is held by reference, and getmData returns that same list. A subclass may lower
 * getCount, as the paged consignee list does, and getView then only sees positions below that
 * count.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.LineBean;

import java.util.List;

/**
 * Choice list of lines, carriers, warehouses or consignees: a row shows the name.
 */
public class LineAdapter extends BaseAdapter {

	private List<LineBean> mData;
	private LayoutInflater inflater;

	public LineAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A list not set yet counts as zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public LineBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_line, null);
		}
		((TextView) convertView.findViewById(R.id.line_name)).setText(getItem(position).name);
		return convertView;
	}

	public void setmData(List<LineBean> mData) {
		this.mData = mData;
	}

	public List<LineBean> getmData() {
		return mData;
	}
}
