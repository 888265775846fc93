/*
 * Lists WayBillDetail entries as item_waybill_detail rows showing code, delivery date, line,
 * carrier, a "position/total" counter and an extra line whose content depends on the state string
 * given at construction. The state picks the extra line for the whole list: "11" hides it, "13"
 * shows the entry's timeout when it has one, "12" and "14" show the entry's yacheTime with a
 * fallback of 0 天, and null hides it. Rows are reused through a ViewHolder in the view tag and
 * rebound on each call.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.WayBillDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WayBillDetailAdapter extends AbsBaseAdapter<WayBillDetail> {

	private List<WayBillDetail> mData;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Set once by the constructor; no method here changes it.
	 */
	private String state;
	public WayBillDetailAdapter(List<WayBillDetail> data, Context context,String state) {
		mData = data;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.state = state;
	}
	
	
	@Override
	public int getCount() {
		return mData == null?0:mData.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_waybill_detail, null);
			holder = new ViewHolder();
			holder.waybill_detail_num = (TextView) convertView.findViewById(R.id.waybill_detail_num);
			holder.waybill_detail_time = (TextView) convertView.findViewById(R.id.waybill_detail_time);
			holder.waybill_detail_way = (TextView) convertView.findViewById(R.id.waybill_detail_way);
			holder.waybill_detail_carrier = (TextView) convertView.findViewById(R.id.waybill_detail_carrier);
			holder.waybill_num = (TextView) convertView.findViewById(R.id.waybill_num);
			holder.yichang = (TextView) convertView.findViewById(R.id.yichang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		WayBillDetail wayBillDetail = getItem(position);
		if (state!=null) {
			if ("11".equals(state)) {
				holder.yichang.setVisibility(View.GONE);
			}else if ("13".equals(state)) {
				// An empty timeout hides the line, so a recycled row keeps no earlier item's timeout.
				if (wayBillDetail.outTime==null||"".equals(wayBillDetail.outTime)) {
					holder.yichang.setVisibility(View.GONE);
				}else {
		    		holder.yichang.setText("超时时间："+wayBillDetail.outTime); 
					holder.yichang.setVisibility(View.VISIBLE);
				}
			}else if ("12".equals(state)||"14".equals(state)) {
				// A yacheTime that is null, empty or the literal "null天" is shown as "压车时间：0天"
				// rather than as the raw value.
				if (wayBillDetail.yacheTime==null||wayBillDetail.yacheTime.length()==0||wayBillDetail.yacheTime.equals("null天")) {
					holder.yichang.setText("压车时间：0天");
					holder.yichang.setVisibility(View.VISIBLE);
				}else {
		    		holder.yichang.setText("压车时间："+wayBillDetail.yacheTime);
					holder.yichang.setVisibility(View.VISIBLE);
				}
			}
		}else {
			holder.yichang.setVisibility(View.GONE);
		}
		holder.waybill_detail_num.setText(wayBillDetail.waybillCode + "");
		String time = wayBillDetail.deliveryTime;
		// num comes from getNum() and is only used as the total in the counter text.
		String num = getNum();
		// A null, empty or literal "null" delivery time leaves the date view empty.
		holder.waybill_detail_time.setText("");
		if (time!=null) {
			if (time.length()!=0&&!"null".equals(time)) {
				try {
					// Input must match yyyy-MM-dd HH:mm:ss; only the day is kept, so the time of
					// day is dropped.
					Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
					String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
					holder.waybill_detail_time.setText(dateString);
				} catch (ParseException e) {
					// Text that does not match the pattern is shown unchanged rather than left
					// blank.
					holder.waybill_detail_time.setText(time);
					e.printStackTrace();
				}
			}
		}
		holder.waybill_detail_way.setText(wayBillDetail.transportationLine);
		holder.waybill_detail_carrier.setText(wayBillDetail.carrierName);
		// position+1 is added as numbers before the string is joined, so position 0 with num "8"
		// reads "1/8".
		holder.waybill_num.setText(position+1+"/"+num);
		return convertView;
	}
	private class ViewHolder {
		TextView waybill_detail_num;
		TextView waybill_detail_time;
		TextView waybill_detail_way;
		TextView waybill_detail_carrier;
		TextView waybill_num;
		TextView yichang;
	}
	/**
	 * Replaces the list only; state stays as given to the constructor.
	 */
	@Override
	public void setData(List<WayBillDetail> data) {
		mData = data;
	}

}
