/*
 * Shows drivers as item_driver rows with name, phone, car number and truck type. The list comes
 * only through setmData and starts null, so nothing is shown until one is given. Each row keeps
 * its four text views in a ViewHolder tag, so a recycled row is refilled without looking them up
 * again.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.Driver;

import java.util.List;

/**
 * Drivers found by phone number: a row shows name, phone, car number and truck type.
 */
public class DriverAdapter extends BaseAdapter {

	private List<Driver> mData;
	private LayoutInflater inflater;

	public DriverAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With no list set yet there are zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Driver getItem(int position) {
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
			convertView = inflater.inflate(R.layout.item_driver, null);
			holder = new ViewHolder();
			holder.driver_name = (TextView) convertView.findViewById(R.id.driver_name);
			holder.driver_tel = (TextView) convertView.findViewById(R.id.driver_tel);
			holder.driver_car_no = (TextView) convertView.findViewById(R.id.driver_car_no);
			holder.driver_truck_type = (TextView) convertView.findViewById(R.id.driver_truck_type);
			// The holder is stored as the row's tag here and read back in the else branch, so
			// every row passed back for reuse must have been made by this branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Driver driver = getItem(position);
		holder.driver_name.setText(driver.name);
		holder.driver_tel.setText(driver.tel);
		holder.driver_car_no.setText(driver.carNo);
		holder.driver_truck_type.setText(driver.trucktype);
		return convertView;
	}

	private class ViewHolder {
		TextView driver_name;
		TextView driver_tel;
		TextView driver_car_no;
		TextView driver_truck_type;
	}

	public void setmData(List<Driver> mData) {
		this.mData = mData;
	}

	public List<Driver> getmData() {
		return mData;
	}
}
