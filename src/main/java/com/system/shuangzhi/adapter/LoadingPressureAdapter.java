/*
 * Backs a list with one item_loading_pressure row per element of the held list. A new row looks up
 * its five text views once and keeps them in a ViewHolder stored as the view's tag, and a reused
 * row gets the holder back from that tag. getCount, getItem and setData all work on the same mData
 * reference.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.shuangzhi.R;

import java.util.List;

public class LoadingPressureAdapter extends AbsBaseAdapter<Error> {

	private List<Error> mData;
	private LayoutInflater inflater;

	public LoadingPressureAdapter(List<Error> data, Context context) {
		mData = data;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem is never asked for a position.
		return mData == null?0:mData.size();
	}

	@Override
	public Error getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow an element when setData changes
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_loading_pressure, null);
			holder = new ViewHolder();
			holder.loading_pressure_num = (TextView) convertView.findViewById(R.id.loading_pressure_num);
			holder.loading_pressure_time = (TextView) convertView.findViewById(R.id.loading_pressure_time);
			holder.loading_pressure_driver = (TextView) convertView.findViewById(R.id.loading_pressure_driver);
			holder.loading_pressure_driver_phone = (TextView) convertView.findViewById(R.id.loading_pressure_driver_phone);
			holder.loading_pressure_factory = (TextView) convertView.findViewById(R.id.loading_pressure_factory);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Error error = getItem(position);
		
		
		return convertView;
	}
	private class ViewHolder {
		TextView loading_pressure_num;
		TextView loading_pressure_time;
		TextView loading_pressure_driver;
		TextView loading_pressure_driver_phone;
		TextView loading_pressure_factory;
	}
	/**
	 * Replaces the list reference only; rows change when the list view next asks for them.
	 */
	@Override
	public void setData(List<Error> data) {
		mData = data;
	}

}
