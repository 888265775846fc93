/*
 * Turns SMSBean notices into item_news rows that show the text and the time as plain strings, with
 * no parsing of the time. The list comes only through setmData and starts null. Each row keeps its
 * two text views in a ViewHolder tag, so a recycled row is refilled directly.
 */
package com.system.shuangzhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.SMSBean;

import java.util.List;

/**
 * Notice list adapter: a row shows a notice's text and time.
 */
public class NewsAdapter extends BaseAdapter {

	private List<SMSBean> mData;
	private LayoutInflater inflater;

	public NewsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Before setmData is called the list is null and the adapter reports no rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public SMSBean getItem(int position) {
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
			convertView = inflater.inflate(R.layout.item_news, null);
			holder = new ViewHolder();
			holder.news_content = (TextView) convertView.findViewById(R.id.news_content);
			holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SMSBean sms = getItem(position);
		holder.news_content.setText(sms.content);
		holder.news_time.setText(sms.time);
		return convertView;
	}

	private class ViewHolder {
		TextView news_content;
		TextView news_time;
	}

	public void setmData(List<SMSBean> mData) {
		this.mData = mData;
	}
}
