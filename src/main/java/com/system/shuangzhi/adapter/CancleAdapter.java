/*
 * Shows a list of SearchBillInfo entries as item_merge_list rows, each with a type label, the
 * entry's loadingnote and a cancel view. Rows are reused through a ViewHolder kept in the view's
 * tag, and getView rebinds every field from the entry at that position. A click on a row's cancel
 * view passes that row's entry to the CanaleHttp callback, so setCanaleHttp has to be called
 * before rows can be clicked. setData only swaps the list that getCount and getItem read.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.SearchBillInfo;

import java.util.List;

public class CancleAdapter extends BaseAdapter {
	
	private List<SearchBillInfo> mData;
	private LayoutInflater inflater;
	/**
	 * Receives cancel clicks; it stays null until setCanaleHttp is called.
	 */
	private CanaleHttp canaleHttp;
	
	public CancleAdapter(List<SearchBillInfo> data,Context context) {
		mData = data;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks getView for no position.
		return mData == null?0:mData.size();
	}

	@Override
	public SearchBillInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_merge_list, null);
			holder = new ViewHolder();
			// The row is inflated without a parent, so its layout params are set here to full
			// width and a fixed height of 70 pixels.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(         
					AbsListView.LayoutParams.MATCH_PARENT, 70);
			convertView.setLayoutParams(param);
			
			holder.tv_child_num = (TextView) convertView.findViewById(R.id.tv_child_num);
			holder.tv_child_cancle = (TextView) convertView.findViewById(R.id.tv_child_cancle);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind, so a recycled row reports the entry at its
		// current position, not the one it first showed.
		holder.tv_child_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchBillInfo searchBillInfo = getItem(position);
				//回调接口方法
				canaleHttp.canaleHttp(searchBillInfo);
			}
		});

		SearchBillInfo searchBillInfo = getItem(position);
		// Type 1 shows "主单" in the darker color and hides the cancel view; type 2 shows "子单" in
		// the lighter color and shows it; any other value leaves the label, colors and visibility
		// as the reused row last had them.
		switch (searchBillInfo.type) {
			case 1:
				holder.tv_type.setText("主单");
				holder.tv_type.setTextColor(Color.parseColor("#333333"));
				holder.tv_child_num.setTextColor(Color.parseColor("#333333"));
				holder.tv_child_cancle.setVisibility(View.GONE);
				break;
			case 2:
				holder.tv_type.setText("子单");
				holder.tv_type.setTextColor(Color.parseColor("#666666"));
				holder.tv_child_num.setTextColor(Color.parseColor("#666666"));
				holder.tv_child_cancle.setVisibility(View.VISIBLE);
				break;
		}

		holder.tv_child_num.setText(searchBillInfo.loadingnote+"");
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView tv_type;
		TextView tv_child_num;
		TextView tv_child_cancle;
	}
	
	
	/**
	 * Only replaces the reference; the list redraws with the new data after notifyDataSetChanged
	 * is called.
	 */
	public void setData(List<SearchBillInfo> info) {
		mData = info;
	}
	
	public List<SearchBillInfo> getData() {
		return mData;
	}
	
	public interface CanaleHttp {
		void canaleHttp(SearchBillInfo searchBillInfo);
	}
	
	public void setCanaleHttp(CanaleHttp canaleHttp) {
		this.canaleHttp = canaleHttp;
	}
}
