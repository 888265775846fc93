/*
 * Adapts a list of AreaBean to item_area rows that each show the area's name; the list is held by
 * reference, so getList returns the same list the constructor was given.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.AreaBean;

import java.util.List;

/**
 * Area choice list: a row shows the area's name.
 */
public class AreaAdapter extends BaseAdapter {

	private List<AreaBean> mData;
	private LayoutInflater inflater;

	public AreaAdapter(Context context, List<AreaBean> list) {
		mData = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of calling size() on
		// null.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public AreaBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is handed back for reuse; a reused row just gets
			// its text set again below.
			convertView = inflater.inflate(R.layout.item_area, null);
		}
		((TextView) convertView.findViewById(R.id.area_name)).setText(getItem(position).getName());
		return convertView;
	}

	public List<AreaBean> getList() {
		return mData;
	}
}
