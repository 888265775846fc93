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
 * Line list shown a page at a time: it shows at most size rows (10 at first) of its data.
 */
public class ConsigneeAdapter extends BaseAdapter {

	private List<LineBean> mData;
	private LayoutInflater inflater;
	private int size = 10;

	public ConsigneeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : Math.min(size, mData.size());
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
			convertView = inflater.inflate(R.layout.item_consignee, null);
		}
		((TextView) convertView.findViewById(R.id.consignee_name)).setText(getItem(position).name);
		return convertView;
	}

	public void setmData(List<LineBean> mData) {
		this.mData = mData;
	}

	public List<LineBean> getmData() {
		return mData;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
