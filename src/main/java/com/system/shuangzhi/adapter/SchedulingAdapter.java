/*
 * Shows each WayBillDetail as an item_scheduling row with its waybill code, delivery day and
 * transport line, plus a button that starts OrderDetailActivity with that waybill under the extra
 * "wayBillDetail". The list comes from the constructor or from setData and is kept in this class's
 * own field, while num stays in the base class. The given context both inflates the rows and
 * starts the detail screen.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.WayBillDetail;
import com.system.shuangzhi.ui.OrderDetailActivity;
import com.system.shuangzhi.util.TimeUtil;

import java.util.List;

/**
 * Dispatch list adapter: a row shows the waybill and its button opens OrderDetailActivity, where
 * the waybill gets its car and driver.
 */
public class SchedulingAdapter extends AbsBaseAdapter<WayBillDetail> {

	private List<WayBillDetail> mData;
	private LayoutInflater inflater;
	private Context context;

	public SchedulingAdapter(List<WayBillDetail> data, Context context) {
		this.context = context;
		mData = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public WayBillDetail getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_scheduling, null);
			holder = new ViewHolder();
			holder.scheduling_num = (TextView) convertView.findViewById(R.id.scheduling_num);
			holder.scheduling_time = (TextView) convertView.findViewById(R.id.scheduling_time);
			holder.scheduling_way = (TextView) convertView.findViewById(R.id.scheduling_way);
			holder.btn_scheduling = (Button) convertView.findViewById(R.id.btn_scheduling);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebuilt on each bind so a recycled button opens the current row's waybill.
		holder.btn_scheduling.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("wayBillDetail", getItem(position));
				context.startActivity(intent);
			}
		});

		WayBillDetail wayBillDetail = getItem(position);
		// Adding an empty string makes the code into text whatever its type, so setText gets a
		// CharSequence and never reads a number as a resource id.
		holder.scheduling_num.setText(wayBillDetail.waybillCode + "");
		// The delivery time is parsed with the hour-and-minute pattern and printed as the date
		// alone, e.g. "2015-04-18 08:00" gives "2015-04-18"; text that does not parse gives null,
		// which prints as an empty string.
		holder.scheduling_time.setText(TimeUtil.getStringFromTime(
				TimeUtil.getTimeFromString(wayBillDetail.deliveryTime, "yyyy-MM-dd hh:mm"), "yyyy-MM-dd"));
		holder.scheduling_way.setText(wayBillDetail.transportationLine);
		return convertView;
	}

	private class ViewHolder {
		TextView scheduling_num;
		TextView scheduling_time;
		TextView scheduling_way;
		Button btn_scheduling;
	}

	@Override
	public void setData(List<WayBillDetail> data) {
		mData = data;
	}
}
