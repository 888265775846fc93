/*
 * Shows a list of time strings as item_waybill_information rows, each with a title picked from the
 * row's position and the string as its value. The title set depends on the state passed to
 * setState: "装货在途" and "送货在途" each name six positions, with a distance row at position 1 or 3
 * respectively. Any other state, null included, names five positions without a distance row.
 * getView reads state on each call, so setState needs to run before the rows are drawn for those
 * titles to apply.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.shuangzhi.R;

import java.util.List;

public class WayBillInformationAdapter extends AbsBaseAdapter<String> {

	private List<String> mData;
	private LayoutInflater inflater;
	/**
	 * Null until setState is called; null selects the five-title set.
	 */
	private String state;
	private String path;
	
	public WayBillInformationAdapter(List<String> data, Context context) {
		mData = data;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mData == null?0:mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_waybill_information, null);
			holder = new ViewHolder();
			holder.waybill_information_time = (TextView) convertView.findViewById(R.id.waybill_information_time);
			holder.waybill_information_time_title = (TextView) convertView.findViewById(R.id.waybill_information_time_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String time = getItem(position);
		// An empty or null time leaves the text empty, so a recycled row shows no earlier row's time.
		holder.waybill_information_time.setText("");
		// Only positions 0 to 5 get a title here; a later position keeps the title text its view
		// already had.
		if ("装货在途".equals(state)) {
			if (position == 0) {
				holder.waybill_information_time_title.setText("预计发货时间:");
			}else if (position == 1) {
				holder.waybill_information_time_title.setText("距离发货工厂:");
			}else if (position == 2) {
				holder.waybill_information_time_title.setText("到达装货工厂时间:");
			}else if (position == 3) {
				holder.waybill_information_time_title.setText("装货完成时间:");
			}else if (position == 4) {
				holder.waybill_information_time_title.setText("到达收货工厂时间:");
			}else if (position == 5) {
				holder.waybill_information_time_title.setText("收货完成时间:");
			}
			// Only a non-empty value replaces the blank set above.
			if (time != null && !"".equals(time)) {
				holder.waybill_information_time.setText(time);
			}
		}else if ("送货在途".equals(state)) {
			if (position == 0) {
				holder.waybill_information_time_title.setText("预计发货时间:");
			}else if (position == 1) {
				holder.waybill_information_time_title.setText("到达装货工厂时间:");
			}else if (position == 2) {
				holder.waybill_information_time_title.setText("装货完成时间:");
			}else if (position == 3) {
				holder.waybill_information_time_title.setText("距离收货工厂:");
			}else if (position == 4) {
				holder.waybill_information_time_title.setText("到达收货工厂时间:");
			}else if (position == 5) {
				holder.waybill_information_time_title.setText("收货完成时间:");
			}
			if (time != null && !"".equals(time)) {
				holder.waybill_information_time.setText(time);
			}
		}else {
			if (position == 0) {
				holder.waybill_information_time_title.setText("预计发货时间:");
			}else if (position == 1) {
				holder.waybill_information_time_title.setText("到达装货工厂时间:");
			}else if (position == 2) {
				holder.waybill_information_time_title.setText("装货完成时间:");
			}else if (position == 3) {
				holder.waybill_information_time_title.setText("到达收货工厂时间:");
			}else if (position == 4) {
				holder.waybill_information_time_title.setText("收货完成时间:");
			}
			if (time != null && !"".equals(time)) {
				holder.waybill_information_time.setText(time);
			}
		}
		return convertView;
	}
	private class ViewHolder {
		TextView waybill_information_time;
		TextView waybill_information_time_title;
	}
	@Override
	public void setData(List<String> data) {
		mData = data;
	}
	/**
	 * Takes effect on the next getView; rows already drawn keep their titles until they are
	 * redrawn.
	 */
	public void setState(String stateTemp) {
		state = stateTemp;
	}
	public void setPath(String pathTemp) {
		path = pathTemp;
	}
}
