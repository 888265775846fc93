/*
 * Shows four abnormal-waybill category tiles, each with a type name and a waybill count, and opens
 * a detail screen when a tile is tapped. getHomeData runs on every resume and fetches the type
 * list; homeHander parses it with Gson, and setData writes the first four type names onto the
 * tiles. The same parsed object is kept in wayBillInfoTemp for onClick. Counts come from two
 * request sets: getTotalNum sends unfiltered requests for statuses 11–14 under keys AN_SIZE1–4,
 * and loadSearch sends filtered ones under keys 21–24. httpResponse routes each reply to its
 * handler by that key. urlAll records the active search filter, so update can repeat either the
 * search or the unfiltered loads.
 */
package com.system.shuangzhi.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.system.shuangzhi.R;
import com.system.shuangzhi.api.AbnormalWaybillApi;
import com.system.shuangzhi.api.HomeApi;
import com.system.shuangzhi.entity.AbnormalWayBillInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalWaybillFragment extends BaseFragment implements View.OnClickListener {
	private final static int SEARCH = 5;
	/**
	 * Set in onCreateView to the fragment whose view was created most recently.
	 */
	public static AbnormalWaybillFragment instance;
	private View mView;
	private ImageView img_1, img_2, img_3, img_4;
	/**
	 * Counts from the unfiltered AN_SIZE replies, passed to the detail screen as "num"; search
	 * replies update only the text views, not these fields.
	 */
	private String num_1, num_2, num_3, num_4;
	private TextView text_number_1, text_number_2, text_number_3, text_number_4;
	private TextView text_name_1, text_name_2, text_name_3, text_name_4;
	private View classification_1, classification_2, classification_3, classification_4, classification_5, classification_6, classification_7, classification_8;
	/**
	 * Last parsed overview; it stays null until the first overview reply arrives, and onClick does
	 * nothing while it is null.
	 */
	private AbnormalWayBillInfo wayBillInfoTemp;
	/**
	 * urlString1–4 are the search filter plus status 11–14 and stay empty until loadSearch runs;
	 * urlAll is that filter, and update checks it to decide between searching and reloading
	 * everything.
	 */
	private String urlString1 = "", urlString2 = "", urlString3 = "", urlString4 = "", urlAll = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		// The view is inflated once per fragment instance and reused; initView and initListener
		// still run again on every call.
		if (mView == null) {
			mView = inflater.inflate(R.layout.tab_home_waybill, container, false);
		}
		initView(mView);
		initListener();
		// Only the counts load here; the type names come from getHomeData in onResume.
		getTotalNum();
		return mView;
	}

	public void update() {
		// An empty or literal "null" filter means no search is active, so the overview and the
		// four unfiltered counts reload; otherwise the last search is re-run with the same filter.
		if (urlAll == null || urlAll.length() == 0 || "null".equals(urlAll)) {
			getHomeData();
			getTotalNum();
		} else {
			loadSearch(urlAll);
		}
	}

	/**
	 * The filter is appended directly after a query string, so it is expected to start with "&";
	 * for example "&a=1" gives urlString1 "&a=1&stauts=11", and the request for key 21 ends in
	 * "pageNo=1&a=1&stauts=11".
	 */
	public void loadSearch(String urlReceiptInfo) {
		urlAll = urlReceiptInfo;
		urlString1 = urlReceiptInfo + "&stauts=" + "11";
		urlString2 = urlReceiptInfo + "&stauts=" + "12";
		urlString3 = urlReceiptInfo + "&stauts=" + "13";
		urlString4 = urlReceiptInfo + "&stauts=" + "14";
		String url = "http://waybill.example:12380/wechat_mvc/carrier/waybillInfoIndex_size2?pageNo=1" + urlReceiptInfo
		    + "&stauts=";
		// Shows "..." on all four counts until the filtered replies replace them.
		initNum();
		Log.e("url", url + "yichang");
		httpGetRequest(url + "11", 21);
		httpGetRequest(url + "12", 22);
		httpGetRequest(url + "13", 23);
		httpGetRequest(url + "14", 24);
	}

	private void initView(View mView) {
		classification_1 = mView.findViewById(R.id.classification_1);
		text_name_1 = (TextView) classification_1.findViewById(R.id.name);
		classification_2 = mView.findViewById(R.id.classification_2);
		text_name_2 = (TextView) classification_2.findViewById(R.id.name);

		classification_3 = mView.findViewById(R.id.classification_3);
		text_name_3 = (TextView) classification_3.findViewById(R.id.name);
		classification_4 = mView.findViewById(R.id.classification_4);
		text_name_4 = (TextView) classification_4.findViewById(R.id.name);
		classification_5 = mView.findViewById(R.id.classification_5);
		classification_6 = mView.findViewById(R.id.classification_6);
		classification_7 = mView.findViewById(R.id.classification_7);
		classification_8 = mView.findViewById(R.id.classification_8);
		// INVISIBLE rather than GONE, so tiles 5–8 keep their layout space while hidden.
		classification_5.setVisibility(View.INVISIBLE);
		classification_6.setVisibility(View.INVISIBLE);
		classification_7.setVisibility(View.INVISIBLE);
		classification_8.setVisibility(View.INVISIBLE);
		text_number_1 = (TextView) classification_1.findViewById(R.id.size);
		text_number_2 = (TextView) classification_2.findViewById(R.id.size);

		text_number_3 = (TextView) classification_3.findViewById(R.id.size);
		text_number_4 = (TextView) classification_4.findViewById(R.id.size);
		text_number_1.setTextColor(Color.parseColor("#dd6566"));
		text_number_2.setTextColor(Color.parseColor("#dd6566"));
		text_number_3.setTextColor(Color.parseColor("#dd6566"));
		text_number_4.setTextColor(Color.parseColor("#dd6566"));
	}

	private void initListener() {
		// Only the four visible tiles respond to taps.
		classification_1.setOnClickListener(this);
		classification_2.setOnClickListener(this);
		classification_3.setOnClickListener(this);
		classification_4.setOnClickListener(this);
	}

	/**
	 * Type names fill tiles 1–4 in list order. Any types past the fourth are ignored, and if fewer
	 * than four come back, the remaining tiles keep their previous names. A null object or an
	 * empty type list leaves every tile unchanged.
	 */
	private void setData(AbnormalWayBillInfo wayBillInfo) {
		if (wayBillInfo != null) {
			if (wayBillInfo.anomalywaybillType != null && wayBillInfo.anomalywaybillType.size() > 0) {
				Map<String, String> wayBillSize = new HashMap<String, String>();
				if (wayBillInfo.anomalywaybillTypeSize != null && wayBillInfo.anomalywaybillTypeSize.size() > 0) {
					for (int j = 0; j < wayBillInfo.anomalywaybillTypeSize.size(); j++) {
						wayBillSize.put(wayBillInfo.anomalywaybillTypeSize.get(j).state, wayBillInfo.anomalywaybillTypeSize.get(j).waybillTypeSize);
					}
				}
				for (int i = 0; i < wayBillInfo.anomalywaybillType.size(); i++) {
					if (0 == i) {
						text_name_1.setText(wayBillInfo.anomalywaybillType.get(i).typename);
					}
					if (1 == i) {
						text_name_2.setText(wayBillInfo.anomalywaybillType.get(i).typename);
					}
					if (2 == i) {
						text_name_3.setText(wayBillInfo.anomalywaybillType.get(i).typename);
					}
					if (3 == i) {
						// The fourth tile shows this fixed label instead of that type name, which
						// is the same label onClick sends as the title for tile 4.
						if ("卸货压车".equals(wayBillInfo.anomalywaybillType.get(i).typename)) {
							text_name_4.setText("收货压车");
						} else {
							text_name_4.setText(wayBillInfo.anomalywaybillType.get(i).typename);
						}

					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The type overview is refetched on every resume, not just the first one.
		getHomeData();
	}

	private void getTotalNum() {
		getNum(11);
		getNum(12);
		getNum(13);
		getNum(14);
	}

	private void initNum() {
		text_number_1.setText("...");
		text_number_2.setText("...");
		text_number_3.setText("...");
		text_number_4.setText("...");
	}

	/**
	 * The user id is URL-encoded, and the "+" that URLEncoder produces for a space becomes "%20".
	 * If encoding fails, the raw id is used. isC 1, 2 or 3 selects the parameter name; any other
	 * value leaves the prefix empty. For example, isC 2, id "a b" and num 12 send
	 * "sendername=a%20b" and "stauts=12" under key AN_SIZE2. A num outside 11–14 sends no request.
	 */
	private void getNum(int num) {
		String numString = String.valueOf(num);
		String name = configEntity.userId;
		String type = "";
		try {
			name = URLEncoder.encode(name, "utf-8").replaceAll("\\+", "%20");
			Log.e("22222", name);
		} catch (Exception e) {
		}
		if (configEntity.isC == 1) {
			type = "supplierno=";
		} else if (configEntity.isC == 2) {
			type = "sendername=";
		} else if (configEntity.isC == 3) {
			type = "guestno=";
		}
		switch (num) {
		case 11:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts=" + numString), AbnormalWaybillApi.AN_SIZE1);
			break;
		case 12:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts=" + numString), AbnormalWaybillApi.AN_SIZE2);
			break;
		case 13:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts=" + numString), AbnormalWaybillApi.AN_SIZE3);
			break;
		case 14:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts=" + numString), AbnormalWaybillApi.AN_SIZE4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing until the overview has loaded, nor on a tile beyond the types returned.
		if (wayBillInfoTemp != null && wayBillInfoTemp.anomalywaybillType != null) {
			Intent intent = new Intent(getActivity(), AbnormalWayBillDetailActivity.class);
			switch (v.getId()) {
			case R.id.classification_1:
				if (wayBillInfoTemp.anomalywaybillType.size() < 1)
					break;
				intent.putExtra("state", wayBillInfoTemp.anomalywaybillType.get(0).code);
				intent.putExtra("title", wayBillInfoTemp.anomalywaybillType.get(0).typename);
				// Empty unless loadSearch has run; num_1 holds the last unfiltered count.
				intent.putExtra("url", urlString1);
				intent.putExtra("num", num_1);
				this.getActivity().startActivity(intent);
				break;
			case R.id.classification_2:
				if (wayBillInfoTemp.anomalywaybillType.size() < 2)
					break;
				intent.putExtra("state", wayBillInfoTemp.anomalywaybillType.get(1).code);
				intent.putExtra("title", wayBillInfoTemp.anomalywaybillType.get(1).typename);
				intent.putExtra("url", urlString2);
				intent.putExtra("num", num_2);
				this.getActivity().startActivity(intent);
				break;
			case R.id.classification_3:
				if (wayBillInfoTemp.anomalywaybillType.size() < 3)
					break;
				intent.putExtra("state", wayBillInfoTemp.anomalywaybillType.get(2).code);
				intent.putExtra("title", wayBillInfoTemp.anomalywaybillType.get(2).typename);
				intent.putExtra("url", urlString3);
				intent.putExtra("num", num_3);
				this.getActivity().startActivity(intent);
				break;
			case R.id.classification_4:
				if (wayBillInfoTemp.anomalywaybillType.size() < 4)
					break;
				intent.putExtra("state", wayBillInfoTemp.anomalywaybillType.get(3).code);
				// This is the fixed label also shown on tile 4 by setData, not the type's own
				// name.
				intent.putExtra("title", "收货压车");
				intent.putExtra("url", urlString4);
				intent.putExtra("num", num_4);
				this.getActivity().startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 首页获取异常运单概述
	 */
	private void getHomeData() {
		// The reply comes back under API_GET_ANOMALY_CARRIER_WAYBILL and is handled by homeHander.
		httpGetRequest(AbnormalWaybillApi.getAnomalyWayBillInfo(configEntity, configEntity.userId, configEntity.userId, configEntity.userId), AbnormalWaybillApi.API_GET_ANOMALY_CARRIER_WAYBILL);
	}

	// 获取到首页响应的数据
	@Override
	public void httpResponse(String result, int key) {
		super.httpResponse(result, key);
		switch (key) {
		case AbnormalWaybillApi.API_GET_ANOMALY_CARRIER_WAYBILL:
			homeHander(result);
			break;
		case AbnormalWaybillApi.AN_SIZE1:
			homeSize1(result);
			break;
		case AbnormalWaybillApi.AN_SIZE2:
			homeSize2(result);
			break;
		case AbnormalWaybillApi.AN_SIZE3:
			homeSize3(result);
			break;
		case AbnormalWaybillApi.AN_SIZE4:
			homeSize4(result);
			break;
		// Keys 21–24 are the filtered count requests sent by loadSearch.
		case 21:
			numHander(result, key);
			break;
		case 22:
			numHander(result, key);
			break;
		case 23:
			numHander(result, key);
			break;
		case 24:
			numHander(result, key);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads "waybillTypeSize" as text; if the reply cannot be parsed or lacks the field, the
	 * matching count shows empty.
	 */
	private void numHander(String result, int key) {
		String num = "";
		try {
			num = new JSONObject(result).getString("waybillTypeSize");
		} catch (JSONException e) {
			num = "";
			e.printStackTrace();
		}
		switch (key) {
		case 21:
			text_number_1.setText(num);
			break;
		case 22:
			text_number_2.setText(num);
			break;
		case 23:
			text_number_3.setText(num);
			break;
		case 24:
			text_number_4.setText(num);
			break;
		default:
			break;
		}
	}

	private void homeHander(String result) {
		Gson gson = new Gson();
		// For empty input, Gson returns null, and setData leaves the tiles unchanged in that case.
		AbnormalWayBillInfo wayBillInfo = gson.fromJson(result, AbnormalWayBillInfo.class);
		setData(wayBillInfo);
		// Stored after the tiles are updated, so onClick reads the same list that produced the
		// names on screen.
		wayBillInfoTemp = wayBillInfo;
	}

	/**
	 * Stores the unfiltered status-11 count for the detail screen and shows it; if the reply
	 * cannot be parsed, both are set to empty.
	 */
	private void homeSize1(String result) {
		String num = "";
		try {
			num = new JSONObject(result).getString("waybillTypeSize");
		} catch (JSONException e) {
			num = "";
			e.printStackTrace();
			getNum(1);
		}
		num_1 = num;
		text_number_1.setText(num);
	}

	/**
	 * Same as homeSize1, but for status 12, tile 2 and num_2.
	 */
	private void homeSize2(String result) {
		String num = "";
		try {
			num = new JSONObject(result).getString("waybillTypeSize");
		} catch (JSONException e) {
			num = "";
			e.printStackTrace();
			getNum(2);
		}
		num_2 = num;
		text_number_2.setText(num);
	}

	/**
	 * Same as homeSize1, but for status 13, tile 3 and num_3.
	 */
	private void homeSize3(String result) {
		String num = "";
		try {
			num = new JSONObject(result).getString("waybillTypeSize");
		} catch (JSONException e) {
			num = "";
			e.printStackTrace();
			getNum(3);
		}
		num_3 = num;
		text_number_3.setText(num);
	}

	/**
	 * Same as homeSize1, but for status 14, tile 4 and num_4.
	 */
	private void homeSize4(String result) {
		String num = "";
		try {
			num = new JSONObject(result).getString("waybillTypeSize");
		} catch (JSONException e) {
			num = "";
			e.printStackTrace();
			getNum(4);
		}
		num_4 = num;
		text_number_4.setText(num);
	}
}
