/*
 * Shows WayBillDetail entries as item_order rows with the waybill code, the date part of the
 * delivery time, the transport line and a button. Views are reused via a ViewHolder in the tag and
 * rebound from the entry at the position on every call. Pressing a row's button hands that row's
 * entry to the OrderHttp callback, which must be set through setOrderHttp before any button is
 * pressed.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.WayBillDetail;
import com.system.shuangzhi.util.TimeUtil;

import java.util.List;

public class OrderAdapter extends AbsBaseAdapter<WayBillDetail> {

	private List<WayBillDetail> mData;
	private LayoutInflater inflater;
	private Context context;
	private OrderHttp orderHttp;
	public OrderAdapter(List<WayBillDetail> data, Context context) {
		this.context = context;
		mData = data;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Callback for button presses; it gets the WayBillDetail of the pressed row.
	 */
	public interface OrderHttp {
		void orderHttp(WayBillDetail wayBillDetail);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order, null);
			holder = new ViewHolder();
			holder.order_num = (TextView) convertView.findViewById(R.id.order_num);
			holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
			holder.order_way = (TextView) convertView.findViewById(R.id.order_way);
			holder.btn_order = (Button) convertView.findViewById(R.id.btn_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on each bind, so a recycled row's button reports the entry at
		// its current position.
		holder.btn_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WayBillDetail wayBillDetail = getItem(position);
				//回调接口方法
				orderHttp.orderHttp(wayBillDetail);
			}
		});
		
		WayBillDetail wayBillDetail = getItem(position);
		// Joining with "" turns the code into text whatever its type.
		holder.order_num.setText(wayBillDetail.waybillCode + "");
		// deliveryTime is read with the pattern yyyy-MM-dd hh:mm and written back as yyyy-MM-dd,
		// so the row shows only the date part.
		holder.order_time.setText(TimeUtil.getStringFromTime(
				TimeUtil.getTimeFromString(wayBillDetail.deliveryTime, "yyyy-MM-dd hh:mm"), "yyyy-MM-dd"));
		holder.order_way.setText(wayBillDetail.transportationLine);
		
		
		return convertView;
	}
	private class ViewHolder {
		TextView order_num;
		TextView order_time;
		TextView order_way;
		Button btn_order;
	}
	@Override
	public void setData(List<WayBillDetail> data) {
		mData = data;
	}
	
	/**
	 * Stores the receiver used by every row's button.
	 */
	public void setOrderHttp(OrderHttp orderHttp) {
		this.orderHttp = orderHttp;
	}
}
