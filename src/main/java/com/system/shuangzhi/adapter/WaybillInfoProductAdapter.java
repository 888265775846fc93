/*
 * Shows ProductBean entries as item_waybill_product rows with product number, name, planned
 * quantity, loaded quantity and signed quantity. Rows reuse a ViewHolder from the view's tag, and
 * each call writes all five fields, so no value carries over from a recycled row.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.ProductBean;

import java.util.List;

public class WaybillInfoProductAdapter extends AbsBaseAdapter<ProductBean> {

	private List<ProductBean> mData;
	private LayoutInflater inflater;
	
	public WaybillInfoProductAdapter(List<ProductBean> data, Context context) {
		mData = data;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mData == null?0:mData.size();
	}

	@Override
	public ProductBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_waybill_product, null);
			holder = new ViewHolder();
			holder.waybill_information_productno = (TextView) convertView.findViewById(R.id.waybill_information_productno);
			holder.waybill_information_productname = (TextView) convertView.findViewById(R.id.waybill_information_productname);
			holder.waybill_information_planquantity = (TextView) convertView.findViewById(R.id.waybill_information_planquantity);
			holder.waybill_information_real_put = (TextView) convertView.findViewById(R.id.waybill_information_real_put);
			holder.waybill_information_real_get = (TextView) convertView.findViewById(R.id.waybill_information_real_get);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ProductBean productBean = getItem(position);
		holder.waybill_information_productno.setText(productBean.productno);
		holder.waybill_information_productname.setText(productBean.productname);
		// planquantity is joined with "" to become text.
		holder.waybill_information_planquantity.setText(productBean.planquantity+"");
		// loadnum is checked for null before it is unboxed, and a value of 0 or below also shows
		// blank; for example 0 gives "" while 12 gives "12".
		holder.waybill_information_real_put.setText(productBean.loadnum!=null&&productBean.loadnum>0?productBean.loadnum+"":"");
		// signnum is blank only when null, so 0 shows as "0", unlike the loaded column.
		holder.waybill_information_real_get.setText(productBean.signnum==null?"":productBean.signnum+"");
		return convertView;
	}
	private class ViewHolder {
		TextView waybill_information_productno;
		TextView waybill_information_productname;
		TextView waybill_information_planquantity;
		TextView waybill_information_real_put;
		TextView waybill_information_real_get;
	}
	/**
	 * Swaps the list reference that getCount and getItem read.
	 */
	@Override
	public void setData(List<ProductBean> data) {
		mData = data;
	}

}
