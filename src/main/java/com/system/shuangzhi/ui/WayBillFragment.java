/*
 * Shows eight waybill tiles, each with a type name and a count, and opens a detail screen when a
 * tile is tapped. Names come from one type-list request (getHomeData, then httpResponse,
 * homeHander and setData). Counts come from one request per status, either the account-wide
 * requests in getNum or the filtered requests built by loadSearch. Every reply comes back through
 * httpResponse, keyed by its request tag. Statuses 1, 3, 2, 4, 5, 6, 7 and 10 feed tiles 1 to 8 in
 * that order, so statuses 2 and 3 are crossed over in every path. onCreateView must run first,
 * because it binds the tile views and loads the configEntity that all requests read.
 */
package com.system.shuangzhi.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.system.shuangzhi.api.HomeApi;
import com.system.shuangzhi.entity.WayBillInfo;
import com.system.shuangzhi.entity.WaybillTypeSize;
import com.system.shuangzhi.util.ConfigUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WayBillFragment extends BaseFragment implements View.OnClickListener {

	private View mView;
	/**
	 * Set to this fragment on every onCreateView, so other code can reach it through the class; it
	 * holds the last fragment whose view was created.
	 */
	public static WayBillFragment instance;
	private boolean CHENYUN = false;

	private View classification_1, classification_2, classification_3,classification_4,
	classification_5, classification_6,classification_7, classification_8;

	private ImageView img_1, img_2, img_3, img_4, img_5, img_6, img_7, img_8;

	private TextView text_name_1, text_name_2, text_name_3,text_name_4,text_name_5,text_name_6,text_name_7,text_name_8;
	
	private View rl_img_bg_1, rl_img_bg_2, rl_img_bg_3, rl_img_bg_4, rl_img_bg_5,
	rl_img_bg_6, rl_img_bg_7,rl_img_bg_8;

	private TextView text_number_1, text_number_2, text_number_3,text_number_4,
	text_number_5, text_number_6, text_number_7, text_number_8;

	/**
	 * Last parsed type-list reply; onClick reads tile codes and titles from it. It is stored even
	 * when setData rejected it, so its list may be null or short.
	 */
	private WayBillInfo wayBillInfoTemp;
	private SharedPreferences sp;
	private int SizeNum = 0;
	private String[] Size = null;
	private static final int SEARCH = 5;
	/**
	 * Counts handed to the detail screen as the num extra. Only the homeSize handlers set them, so
	 * the filtered counts from loadSearch never reach them, and they stay null until the first
	 * count reply.
	 */
	private String num_1, num_2, num_3,num_4, num_5, num_6,num_7, num_8;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = WayBillFragment.this;
		sp = getActivity().getSharedPreferences("Acitivity", Context.MODE_PRIVATE);
		// The view is inflated only once and kept across calls, but the lookups and listeners
		// below are rebound to the same views each time.
		if (mView == null) {
			mView = inflater.inflate(R.layout.tab_home_waybill, container, false);
		}
		// Config is loaded only when the base class has none yet; getNum and getHomeData read
		// userId and isC from it and would throw on null.
		if (getActivity() != null && configEntity == null) {
			configEntity = ConfigUtil.loadConfig(getActivity());
		}
		// Views must be bound before getTotalNum, whose replies write into the count views.
		initView(mView);
		initListener();
		getTotalNum();
		return mView;
	}

	/**
	 * Takes a query fragment that is appended straight after pageNo=1, so it should begin with an
	 * ampersand, for example "&x=1". It keeps that fragment in urlAll for update(), builds each
	 * tile's detail query and fires eight count requests.
	 */
	public void loadSearch(String url) {
		urlAll = url;
		// tile 2 shows status 3 and tile 3 shows status 2
		urlString1 = url + "&stauts=" + "1";
		urlString3 = url + "&stauts=" + "2";
		urlString2 = url + "&stauts=" + "3";
		urlString4 = url + "&stauts=" + "4";
		urlString5 = url + "&stauts=" + "5";
		urlString6 = url + "&stauts=" + "6";
		urlString7 = url + "&stauts=" + "7";
		urlString8 = url + "&stauts=" + "10";
		
		// The base address is fixed here rather than taken from HomeApi; each status number is
		// appended to the trailing stauts= below.
		url = "http://tts.example:12380/wechat_mvc/carrier/waybillInfoIndex_size2?pageNo=1" + url + "&stauts=";
		
		// Counts show "..." until each reply arrives; a reply that fails to parse leaves an empty
		// string instead.
		initNum();
		// Tags 21 to 28 follow the status order 1 to 7 and 10, and numHander maps tags 22 and 23
		// to tiles 3 and 2.
		httpGetRequest(url + "1", 21);
		httpGetRequest(url + "2", 22);
		httpGetRequest(url + "3", 23);
		httpGetRequest(url + "4", 24);
		httpGetRequest(url + "5", 25);
		httpGetRequest(url + "6", 26);
		httpGetRequest(url + "7", 27);
		httpGetRequest(url + "10", 28);
	}

	/**
	 * Reruns the last search if one was made; otherwise reloads the type names and the
	 * account-wide counts.
	 */
	public void update() {
		// urlAll starts as an empty string, so this takes the else branch until loadSearch runs;
		// the literal text "null" also counts as no search.
		if (urlAll != null && urlAll.length() != 0 && !"null".equals(urlAll)) {
			loadSearch(urlAll);
		} else {
			getHomeData();
			getTotalNum();
		}
	}

	/**
	 * Every tile layout reuses the same child ids, so each name, count and background view is
	 * looked up inside its own tile rather than in the whole layout.
	 */
	private void initView(View view) {
		classification_1 = view.findViewById(R.id.classification_1);
		text_name_1 = (TextView) classification_1.findViewById(R.id.name);
		classification_2 = view.findViewById(R.id.classification_2);
		text_name_2 = (TextView) classification_2.findViewById(R.id.name);
		classification_3 = view.findViewById(R.id.classification_3);
		text_name_3 = (TextView) classification_3.findViewById(R.id.name);
		
		
		classification_4 = view.findViewById(R.id.classification_4);
		text_name_4 = (TextView) classification_4.findViewById(R.id.name);
		classification_5 = view.findViewById(R.id.classification_5);
		text_name_5 = (TextView) classification_5.findViewById(R.id.name);
		classification_6 = view.findViewById(R.id.classification_6);
		text_name_6 = (TextView) classification_6.findViewById(R.id.name);
		classification_7 = view.findViewById(R.id.classification_7);
		text_name_7 = (TextView) classification_7.findViewById(R.id.name);
		classification_8 = view.findViewById(R.id.classification_8);
		text_name_8 = (TextView) classification_8.findViewById(R.id.name);

		text_number_1 = (TextView) classification_1.findViewById(R.id.size);
		text_number_2 = (TextView) classification_2.findViewById(R.id.size);
		text_number_3 = (TextView) classification_3.findViewById(R.id.size);
		text_number_4 = (TextView) classification_4.findViewById(R.id.size);
		text_number_5 = (TextView) classification_5.findViewById(R.id.size);
		text_number_6 = (TextView) classification_6.findViewById(R.id.size);
		text_number_7 = (TextView) classification_7.findViewById(R.id.size);
		
		text_number_8 = (TextView) classification_8.findViewById(R.id.size);
		// Count colors are fixed per tile: tiles 1 and 3 share one value, tile 2 has another,
		// tiles 4 to 7 share a third and tile 8 has its own.
		text_number_1.setTextColor(Color.parseColor("#999999"));
		text_number_2.setTextColor(Color.parseColor("#7b7b7b"));
		text_number_3.setTextColor(Color.parseColor("#999999"));
		text_number_4.setTextColor(Color.parseColor("#8cc3e6"));
		text_number_5.setTextColor(Color.parseColor("#8cc3e6"));
		text_number_6.setTextColor(Color.parseColor("#8cc3e6"));
		text_number_7.setTextColor(Color.parseColor("#8cc3e6"));
		text_number_8.setTextColor(Color.parseColor("#aec95b"));
		
		

		rl_img_bg_1 = classification_1.findViewById(R.id.rl_img_bg);
		rl_img_bg_2 = classification_2.findViewById(R.id.rl_img_bg);
		rl_img_bg_3 = classification_3.findViewById(R.id.rl_img_bg);
		rl_img_bg_4 = classification_4.findViewById(R.id.rl_img_bg);
		rl_img_bg_5 = classification_5.findViewById(R.id.rl_img_bg);
		rl_img_bg_6 = classification_6.findViewById(R.id.rl_img_bg);
		rl_img_bg_7 = classification_7.findViewById(R.id.rl_img_bg);
		rl_img_bg_8 = classification_8.findViewById(R.id.rl_img_bg);
	}

	/**
	 * All eight tiles share this fragment as their listener; onClick tells them apart by view id.
	 */
	private void initListener() {
		classification_1.setOnClickListener(this);
		classification_2.setOnClickListener(this);
		classification_3.setOnClickListener(this);
		classification_4.setOnClickListener(this);
		classification_5.setOnClickListener(this);
		classification_6.setOnClickListener(this);
		classification_7.setOnClickListener(this);
		classification_8.setOnClickListener(this);
	}

	/**
	 * Names tiles from the type list by position: entry 0 names tile 1, entry 7 names tile 8, and
	 * entries past the eighth are ignored. A list with fewer than eight entries leaves the later
	 * tiles with their previous or layout text.
	 */
	private void setData(WayBillInfo wayBillInfo) {
		// A null reply or an empty type list leaves all names unchanged.
		if (wayBillInfo == null || wayBillInfo.waybillType == null
				|| wayBillInfo.waybillType.size() <= 0) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		if (wayBillInfo.waybillTypeSize != null
				&& wayBillInfo.waybillTypeSize.size() > 0) {
			for (int i = 0; i < wayBillInfo.waybillTypeSize.size(); i++) {
				map.put(wayBillInfo.waybillTypeSize.get(i).state,
						wayBillInfo.waybillTypeSize.get(i).waybillTypeSize);
			}
		}
		for (int i = 0; i < wayBillInfo.waybillType.size(); i++) {
			if(i==0){
				String name = wayBillInfo.waybillType.get(i).typename;
				text_name_1.setText(name);
			}
			if (i == 1) {
				String name = wayBillInfo.waybillType.get(i).typename;
				text_name_2.setText(name);
			}
			if (i == 2) {
				String name = wayBillInfo.waybillType.get(i).typename;
				text_name_3.setText(name);
			}

			if (i == 3) {
				String name = wayBillInfo.waybillType.get(i).typename;
				text_name_4.setText(name);
			}
			
			if (i == 4) {
				String name = wayBillInfo.waybillType.get(i).typename;
				text_name_5.setText(name);
			}
			
			
			if (i == 5) {
				String name = wayBillInfo.waybillType.get(i).typename;
				text_name_6.setText(name);
			}
			
			
			if (i == 6) {
				String name = wayBillInfo.waybillType.get(i).typename;
				text_name_7.setText(name);
			}
			
			if (i == 7) {
				String name = wayBillInfo.waybillType.get(i).typename;
				text_name_8.setText(name);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches only the type names on each resume; counts are refreshed by onCreateView,
		// update or loadSearch.
		getHomeData();
	}

	/**
	 * Requests the account-wide count for each of the eight statuses; each reply fills its tile on
	 * its own through httpResponse.
	 */
	private void getTotalNum() {
		getNum(1);
		getNum(2);
		getNum(3);
		getNum(4);
		getNum(5);
		getNum(6);
		getNum(7);
		getNum(10);
		
	}
	/**
	 * Placeholder text while the filtered counts are loading.
	 */
	private void initNum(){
		text_number_1.setText("...");
		text_number_2.setText("...");
		text_number_3.setText("...");
		text_number_4.setText("...");
		text_number_5.setText("...");
		text_number_6.setText("...");
		text_number_7.setText("...");
		text_number_8.setText("...");
	}

	/**
	 * Builds the filter from a field name chosen by configEntity.isC plus the encoded userId, then
	 * requests the count for one status; the status number picks the reply tag and so the tile
	 * that shows it. For example, isC 2 and userId "a b" give "sendername=a%20b", and status 3
	 * goes out tagged SIZE_2 for tile 2.
	 */
	private void getNum(int num) {

		String numString = String.valueOf(num);

		String name = configEntity.userId;
		String type = "";
		try {
			// If encoding throws, the empty catch leaves name as the raw userId.
			name = URLEncoder.encode(name, "utf-8");
			// URLEncoder writes spaces as plus signs, form-style; this rewrites them to %20, the
			// percent form of a space.
			name = name.replaceAll("\\+", "%20");

			Log.e("22222", name);

		} catch (Exception e) {
		}

		// Any isC value other than 1, 2 or 3 leaves type empty, so the filter is only the encoded
		// userId with no field name.
		if (configEntity.isC == 1) {
			type = "supplierno=";

		} else if (configEntity.isC == 2) {
			type = "sendername=";

		} else if (configEntity.isC == 3) {
			type = "guestno=";

		}
		// A number other than 1 to 7 or 10 matches no case and sends nothing.
		switch (num) {
		case 1:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts="
					+ numString), HomeApi.SIZE_1);
			break;
		// Status 2 goes to SIZE_3 and status 3 to SIZE_2, so tile 3 shows status 2 and tile 2
		// shows status 3, matching loadSearch.
		case 2:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts="
					+ numString), HomeApi.SIZE_3);
			break;
		case 3:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts="
					+ numString), HomeApi.SIZE_2);
			break;
		case 4:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts="
					+ numString), HomeApi.SIZE_4);
			break;
		case 5:
			httpGetRequest(
					HomeApi.getWayBillSize(type + name, "stauts=" + numString), HomeApi.SIZE_5);
			break;
		case 6:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts="
					+ numString), HomeApi.SIZE_6);
			break;
		case 7:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts="
					+ numString), HomeApi.SIZE_7);
			break;
		
		case 10:
			httpGetRequest(HomeApi.getWayBillSize(type + name, "stauts="
					+ numString), HomeApi.SIZE_8);
			break;

		}
	}
	
	/**
	 * Detail queries per tile, set only by loadSearch; before any search they are empty strings,
	 * and the detail screen receives an empty url extra.
	 */
	private String urlString1 = "", urlString2 = "", urlString3 = "",
			urlString4 = "", urlString5 = "", urlString6 = "", urlString7 = "", urlString8 = "";
	/**
	 * Last search fragment; update() treats an empty value or "null" as no search.
	 */
	private String urlAll = "";

	@Override
	public void onClick(View v) {
		// Clicks do nothing until a type list has loaded. Tile n reads index n-1 of that list, so
		// it does nothing while the list has fewer than n entries.
		if(wayBillInfoTemp==null||wayBillInfoTemp.waybillType==null){
			return;
		}
		// One intent is built for any click, and it is started only when the tapped tile's index
		// exists in the list.
		Intent intent = new Intent(getActivity(),
				WayBillDetailActivity.class);
		switch (v.getId()) {
		case R.id.classification_1:
			if (wayBillInfoTemp.waybillType.size() < 1)
				break;
			intent.putExtra("state",
					wayBillInfoTemp.waybillType.get(0).code);
			intent.putExtra("title",
					wayBillInfoTemp.waybillType.get(0).typename);
			// The url and num extras come from loadSearch and homeSize1 respectively, so either
			// can be empty or null if that step has not run yet.
			intent.putExtra("url", urlString1);
			intent.putExtra("num", num_1);
			getActivity().startActivity(intent);
			break;
		case R.id.classification_2:
			if (wayBillInfoTemp.waybillType.size() < 2)
				break;
			intent.putExtra("state",
					wayBillInfoTemp.waybillType.get(1).code);
			intent.putExtra("title",
					wayBillInfoTemp.waybillType.get(1).typename);
			intent.putExtra("url", urlString2);
			intent.putExtra("num", num_2);
			getActivity().startActivity(intent);
			break;
		case R.id.classification_3:
			if (wayBillInfoTemp.waybillType.size() < 3)
				break;
			intent.putExtra("state",
					wayBillInfoTemp.waybillType.get(2).code);
			intent.putExtra("title",
					wayBillInfoTemp.waybillType.get(2).typename);
			intent.putExtra("url", urlString3);
			intent.putExtra("num", num_3);
			getActivity().startActivity(intent);
			break;
		case R.id.classification_4:
			if (wayBillInfoTemp.waybillType.size() < 4)
				break;
			intent.putExtra("state",
					wayBillInfoTemp.waybillType.get(3).code);
			intent.putExtra("title",
					wayBillInfoTemp.waybillType.get(3).typename);
			intent.putExtra("url", urlString4);
			intent.putExtra("num", num_4);
			getActivity().startActivity(intent);
			break;
		case R.id.classification_5:
			if (wayBillInfoTemp.waybillType.size() < 5)
				break;
			intent.putExtra("state",
					wayBillInfoTemp.waybillType.get(4).code);
			intent.putExtra("title",
					wayBillInfoTemp.waybillType.get(4).typename);
			intent.putExtra("url", urlString5);
			intent.putExtra("num", num_5);
			getActivity().startActivity(intent);
			break;
		case R.id.classification_6:
			if (wayBillInfoTemp.waybillType.size() < 6)
				break;
			intent.putExtra("state",
					wayBillInfoTemp.waybillType.get(5).code);
			intent.putExtra("title",
					wayBillInfoTemp.waybillType.get(5).typename);
			intent.putExtra("url", urlString6);
			intent.putExtra("num", num_6);
			getActivity().startActivity(intent);
			break;
		case R.id.classification_7:
			if (wayBillInfoTemp.waybillType.size() < 7)
				break;
			intent.putExtra("state",
					wayBillInfoTemp.waybillType.get(6).code);
			intent.putExtra("title",
					wayBillInfoTemp.waybillType.get(6).typename);
			intent.putExtra("url", urlString7);
			intent.putExtra("num", num_7);
			getActivity().startActivity(intent);
			break;
		case R.id.classification_8:
			if (wayBillInfoTemp.waybillType.size() < 8)
				break;
			intent.putExtra("state",
					wayBillInfoTemp.waybillType.get(7).code);
			intent.putExtra("title",
					wayBillInfoTemp.waybillType.get(7).typename);
			intent.putExtra("url", urlString8);
			intent.putExtra("num", num_8);
			getActivity().startActivity(intent);
			break;

		}
	}

	/**
	 * The same userId fills both arguments of the type-list request; the reply is tagged for
	 * homeHander.
	 */
	private void getHomeData() {
		httpGetRequest(HomeApi.getWayBillInfo(configEntity.userId,
				configEntity.userId), HomeApi.API_GET_CARRIER_WAYBILL_INFO);
	}

	@Override
	public void httpResponse(String response, int requestTag) {
		// The base class handles the reply first; each tag is then routed to exactly one handler
		// here, and unknown tags are ignored.
		super.httpResponse(response, requestTag);
		switch (requestTag) {
		case HomeApi.API_GET_CARRIER_WAYBILL_INFO:// 运单类型
			homeHander(response);
			break;
		case HomeApi.SIZE_1:
			homeSize1(response);
			break;
		case HomeApi.SIZE_2:
			homeSize2(response);
			break;
		case HomeApi.SIZE_3:
			homeSize3(response);
			break;
		case HomeApi.SIZE_4:
			homeSize4(response);
			break;
		case HomeApi.SIZE_5:
			homeSize5(response);
			break;
		case HomeApi.SIZE_6:
			homeSize6(response);
			break;
		case HomeApi.SIZE_7:
			homeSize7(response);
			break;
		case HomeApi.SIZE_8:
			homeSize8(response);
			break;
		// Tags 21 to 28 are the filtered count requests from loadSearch; numHander decides which
		// tile each one fills.
		case 21:
			numHander(response, 21);
			break;
		case 22:
			numHander(response, 22);
			break;
		case 23:
			numHander(response, 23);
			break;
		case 24:
			numHander(response, 24);
			break;
		case 25:
			numHander(response, 25);
			break;
		case 26:
			numHander(response, 26);
			break;
		case 27:
			numHander(response, 27);
			break;
		case 28:
			numHander(response, 28);
			break;
		}
	}
	/**
	 * Reads the waybillTypeSize field as a string and writes it to the tile for the tag. A reply
	 * that is not JSON or lacks the field is logged and shows an empty count. Unlike the homeSize
	 * handlers, it leaves num_1 to num_8 unchanged.
	 */
	private void numHander(String response,int tag) {
		String num = "";
		try {
			num = new JSONObject(response).getString("waybillTypeSize");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		switch (tag) {
		case 21:
			text_number_1.setText(num);
			break;
		// Tag 22 carries status 2 and fills tile 3; tag 23 carries status 3 and fills tile 2.
		case 22:
			text_number_3.setText(num);
			break;
		case 23:
			text_number_2.setText(num);
			break;
		case 24:
			text_number_4.setText(num);
			break;
		case 25:
			text_number_5.setText(num);
			break;
		case 26:
			text_number_6.setText(num);
			break;
		case 27:
			text_number_7.setText(num);
			break;
		case 28:
			text_number_8.setText(num);
			break;
		}
	}

	/**
	 * Parses an account-wide count reply for tile 1, storing it for the detail screen and showing
	 * it. Gson returns null for an empty body, which leaves both unchanged; the other seven
	 * handlers do the same for their tiles.
	 */
	private void homeSize1(String response) {
		WaybillTypeSize waybillTypeSize = new Gson().fromJson(response,
				WaybillTypeSize.class);
		if (waybillTypeSize != null) {
			num_1 = waybillTypeSize.waybillTypeSize;
			text_number_1.setText(waybillTypeSize.waybillTypeSize);
		}
	}

	private void homeSize2(String response) {
		WaybillTypeSize waybillTypeSize = new Gson().fromJson(response,
				WaybillTypeSize.class);
		if (waybillTypeSize != null) {
			num_2 = waybillTypeSize.waybillTypeSize;
			text_number_2.setText(waybillTypeSize.waybillTypeSize);
		}
	}

	private void homeSize3(String response) {
		WaybillTypeSize waybillTypeSize = new Gson().fromJson(response,
				WaybillTypeSize.class);
		if (waybillTypeSize != null) {
			num_3 = waybillTypeSize.waybillTypeSize;
			text_number_3.setText(waybillTypeSize.waybillTypeSize);
		}
	}

	private void homeSize4(String response) {
		WaybillTypeSize waybillTypeSize = new Gson().fromJson(response,
				WaybillTypeSize.class);
		if (waybillTypeSize != null) {
			num_4 = waybillTypeSize.waybillTypeSize;
			text_number_4.setText(waybillTypeSize.waybillTypeSize);
		}
	}
	private void homeSize5(String response) {
		WaybillTypeSize waybillTypeSize = new Gson().fromJson(response,
				WaybillTypeSize.class);
		if (waybillTypeSize != null) {
			num_5 = waybillTypeSize.waybillTypeSize;
			text_number_5.setText(waybillTypeSize.waybillTypeSize);
		}
	}
	private void homeSize6(String response) {
		WaybillTypeSize waybillTypeSize = new Gson().fromJson(response,
				WaybillTypeSize.class);
		if (waybillTypeSize != null) {
			num_6 = waybillTypeSize.waybillTypeSize;
			text_number_6.setText(waybillTypeSize.waybillTypeSize);
		}
	}
	private void homeSize7(String response) {
		WaybillTypeSize waybillTypeSize = new Gson().fromJson(response,
				WaybillTypeSize.class);
		if (waybillTypeSize != null) {
			num_7 = waybillTypeSize.waybillTypeSize;
			text_number_7.setText(waybillTypeSize.waybillTypeSize);
		}
	}
	private void homeSize8(String response) {
		WaybillTypeSize waybillTypeSize = new Gson().fromJson(response,
				WaybillTypeSize.class);
		if (waybillTypeSize != null) {
			num_8 = waybillTypeSize.waybillTypeSize;
			text_number_8.setText(waybillTypeSize.waybillTypeSize);
		}
	}

	/**
	 * Parses the type-list reply; Gson yields null for an empty body, which setData ignores.
	 */
	private void homeHander(String response) {
		WayBillInfo wayBillInfo = new Gson().fromJson(response,
				WayBillInfo.class);
		setData(wayBillInfo);
		// Kept even when setData skipped it, so onClick then finds a null or empty type list and
		// does nothing.
		wayBillInfoTemp = wayBillInfo;
	}
}
