/*
 * Activity that lists waybill details page by page on a pull-to-refresh list. Paging state, mData
 * and mAdapter come from AbsLoadMoreActivity. The title, state and an optional query suffix are
 * read from the launch intent. loadData picks the request: the intent suffix first, then a search
 * suffix set by loadSearch, else the config-based detail API with the state. Both response actions
 * go to one handler, which appends the page with the total count and toggles the "no data" text.
 */
package com.system.shuangzhi.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.WayBillDetailAdapter;
import com.system.shuangzhi.api.WaybillInfoDetailApi;
import com.system.shuangzhi.entity.WayBillDetail;
import com.system.shuangzhi.entity.WaybillInfoBeans;
import com.system.shuangzhi.util.ConfigUtil;

import java.util.List;

/**
 * 运单明细界面
 */
public class WayBillDetailActivity extends
		AbsLoadMoreActivity<ListView, WayBillDetail> implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Sent to SearchActivity as the CONTEXT extra.
	 */
	private static final String contextName = "WayBillDetailActivity";
	private String title;
	private String state;
	private TextView textView;
	/**
	 * Action code for requests built from a query suffix.
	 */
	private static final int SEARCH = 100;
	private String urlString = "";
	private String startUrl = "";
	public static WayBillDetailActivity instance = null;
	private PullToRefreshListView waybill_detail_list;
	/**
	 * Last non-empty total count from a reply; it is returned by getNum and passed to appendData.
	 */
	private String num;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// instance is set before super.onCreate, so it already points here while the base setup
		// runs.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waybill_detail);
		// getExtras() must not be null. Missing keys fall back to these defaults: title "运单明细",
		// state "0" and an empty url suffix.
		title = getIntent().getExtras().getString("title", "运单明细");
		state = getIntent().getExtras().getString("state", "0");
		startUrl = getIntent().getExtras().getString("url", "");
		configEntity = ConfigUtil.loadConfig(this);
		initView();
		initListener();
		showLoading(getString(R.string.tip_loading), true);
		setAdapter();
	}

	public String getNum() {
		return num;
	}

	public void loadSearch(String url) {
		// Paging and data restart at page 1. startUrl is emptied so that this page and later ones
		// use the search suffix in loadData.
		mPager.setPage(1);
		mData = null;
		mAdapter.setData(null);
		startUrl = "";
		loadSearchData(url);
	}

	// 根据标题追加状态参数后执行请求
	private void loadSearchData(String url) {
		// The first title match picks the status code; for example, a title containing "装货在途"
		// appends "&stauts=4". If nothing matches, urlString keeps its previous value.
		if (top_title.getText().toString().contains("承运商未接收")) {
			urlString = url + "&stauts=1";
		} else if (top_title.getText().toString().contains("已接收未调度")) {
			urlString = url + "&stauts=3";
		} else if (top_title.getText().toString().contains("司机未接收")) {
			urlString = url + "&stauts=2";
		} else if (top_title.getText().toString().contains("装货在途")) {
			urlString = url + "&stauts=4";
		} else if (top_title.getText().toString().contains("装货中")) {
			urlString = url + "&stauts=5";
		} else if (top_title.getText().toString().contains("送货在途")) {
			urlString = url + "&stauts=6";
		} else if (top_title.getText().toString().contains("收货中")) {
			urlString = url + "&stauts=7";
		} else if (top_title.getText().toString().contains("已签收")) {
			urlString = url + "&stauts=10";
		}
		loadData();
	}

	private void initView() {
		initTopView();
		// The top title shown here is the text that loadSearchData matches against.
		setTitle(title + "明细");
		waybill_detail_list = (PullToRefreshListView) findViewById(R.id.waybill_detail_list);
		textView = (TextView) findViewById(R.id.no_data_tv);
		tv_search.setVisibility(View.VISIBLE);
		tv_search.setOnClickListener(this);
	}

	private void initListener() {
		initSideBarListener();
		waybill_detail_list.setOnRefreshListener(this);
		waybill_detail_list.setScrollingWhileRefreshingEnabled(true);
		waybill_detail_list.setOnItemClickListener(this);
	}

	public void setAdapter() {
		mAdapter = new WayBillDetailAdapter(null, this, null);
		waybill_detail_list.setAdapter(mAdapter);
		// The first load starts at page 1 with no data.
		mPager.setPage(1);
		mData = null;
		mAdapter.setData(null);
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		tv_search.setVisibility(View.VISIBLE);
		tv_search.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// The intent suffix takes precedence over the search suffix. Each request starts with
		// pageNo set to the current page, followed by the suffix.
		if (startUrl != null && startUrl.length() > 0) {
			String url="http://waybill.example:12380/wechat_mvc/carrier/waybillInfoByState2?pageNo="+ mPager.getPage() + startUrl;
			httpGetRequest(url,
					SEARCH);
		} else if (urlString != null && urlString.length() > 0) {
			String url="http://waybill.example:12380/wechat_mvc/carrier/waybillInfoByState2?pageNo="+ mPager.getPage() + urlString;
			httpGetRequest(url,
					SEARCH);
		} else {
			// The user id fills three parameters, alongside the state and the page number.
			httpGetRequest(WaybillInfoDetailApi.getWayBillInfoDetail(
					configEntity, configEntity.userId, configEntity.userId,
					configEntity.userId, state, mPager.getPage() + ""),
					WaybillInfoDetailApi.API_GET_WAYBILL_INFO_DETAIL);
		}
	}

	@Override
	public void httpResponse(String json, int action) {
		super.httpResponse(json, action);
		switch (action) {
		case WaybillInfoDetailApi.API_GET_WAYBILL_INFO_DETAIL:
			listWaybillInfoDetailHander(json);
			break;
		case SEARCH:
			listWaybillInfoDetailHander(json);
			break;
		default:
			break;
		}
	}

	/**
	 * 运单明细数据返回处理
	 * 
	 * @param json
	 */
	public void listWaybillInfoDetailHander(String json) {
		long atartTime = System.currentTimeMillis();
		Gson gson = new Gson();
		WaybillInfoBeans infoBeans = gson.fromJson(json, WaybillInfoBeans.class);
		// A missing or empty totalnum leaves the previous count in place.
		if (infoBeans.totalnum != null && infoBeans.totalnum.length() > 0) {
			num = infoBeans.totalnum;
		}
		List<WayBillDetail> waybillInfoList = infoBeans.WaybillInfoBeans;
		appendData(waybillInfoList, atartTime, num);
		// The "no data" text shows only when both this page and the adapter are empty.
		if (waybillInfoList.size() > 0 || mAdapter.getCount() > 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int postion,
			long arg3) {
		Intent intent = new Intent(this, WayBillInformationActivity.class);
		intent.putExtra("title", title);
		// The position is one lower in mData because the pull-to-refresh list counts its header
		// row as position 0.
		String wayBillCode = mData.get(postion - 1).waybillCode + "";
		intent.putExtra("waybillCode", wayBillCode + "");
		startActivity(intent);
	}

	@Override
	public PullToRefreshListView getRefreshView() {
		return waybill_detail_list;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_search:
			tv_search.setVisibility(View.VISIBLE);
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("CONTEXT", contextName);
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The search button is hidden while paused or stopped, and onResume shows it again.
		tv_search.setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		tv_search.setVisibility(View.GONE);
	}
}
