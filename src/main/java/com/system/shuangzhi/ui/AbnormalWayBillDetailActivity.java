/*
 * Shows a paged, pull-to-refresh list of waybills for one abnormal state passed in the launching
 * Intent, and opens a waybill's details on tap. onCreate reads title, state and an optional query
 * suffix from the Intent, then setAdapter resets paging and calls loadData, which picks one of
 * three request URLs. httpResponse sends both request codes to listWaybillInfoDetailHander, which
 * appends the page through the base class. loadSearch swaps in a search suffix. The search button
 * shows only when configEntity.isC is 2 and is hidden whenever the activity pauses or stops.
 */
package com.system.shuangzhi.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.WayBillDetailAdapter;
import com.system.shuangzhi.api.AbnormalWaybillApi;
import com.system.shuangzhi.entity.AbnormalWaybillInfoBean;
import com.system.shuangzhi.entity.WayBillDetail;
import com.system.shuangzhi.util.ConfigUtil;

import java.util.List;

/**
 * 异常运单详情
 * 
 */
public class AbnormalWayBillDetailActivity extends
		AbsLoadMoreActivity<ListView, WayBillDetail> implements View.OnClickListener,AdapterView.OnItemClickListener {
	private static final String contextName = "AbnormalWayBillDetailActivity";

	/**
	 * url holds a search query suffix and startUrl one passed by Intent; loadData prefers startUrl
	 * while it is non-empty.
	 */
	private String url = "", startUrl = "";

	private String num;

	/**
	 * Request code for both suffix-based URLs; code 2 marks the default API request.
	 */
	private static final int SEARCH = 100;

	/**
	 * Most recently created instance, reachable from other classes.
	 */
	public static AbnormalWayBillDetailActivity instance = null;

	private PullToRefreshListView waybill_detail_list;

	private String title;

	private String state;

	private TextView textView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_waybill_detail);

		// Must load before initView, which reads isC.
		configEntity = ConfigUtil.loadConfig(this);

		title = getIntent().getExtras().getString("title", "运单明细");

		state = getIntent().getExtras().getString("state", "0");

		startUrl = getIntent().getExtras().getString("url", "");

		initView();

		initListener();

		showLoading(getString(R.string.tip_loading), true);

		setAdapter();

	}

	/**
	 * Last non-empty totalnum received; null until a response supplies one.
	 */
	public String getNum() {
		return num;
	}

	/**
	 * Resets to page 1 and clears startUrl so loadData uses the search suffix instead.
	 */
	public void loadSearch(String url) {
		mPager.setPage(1);
		mData = null;
		mAdapter.setData(null);
		startUrl = "";
		loadSearchData(url);
	}

	private void loadSearchData(String url) {
		// Appends a state code chosen by the first matching title phrase; for example, a title
		// containing 装货压车 gives the suffix &stauts=12, and if none match, url keeps its earlier
		// value.
		if (top_title.getText().toString().contains("车辆调度异常")) {
			this.url = url + "&stauts=11";
		} else if (top_title.getText().toString().contains("装货压车")) {
			this.url = url + "&stauts=12";
		} else if (top_title.getText().toString().contains("司机APP超时")) {
			this.url = url + "&stauts=13";
		} else if (top_title.getText().toString().contains("收货压车")) {
			this.url = url + "&stauts=14";
		}
		loadData();
	}

	private void initView() {

		initTopView();

		setTitle(title + "明细");
		waybill_detail_list = (PullToRefreshListView) findViewById(R.id.waybill_detail_list);
		textView = (TextView) findViewById(R.id.no_data_tv);
		switch (configEntity.isC) {
		case 2:
			tv_search.setVisibility(View.VISIBLE);
			tv_search.setOnClickListener(AbnormalWayBillDetailActivity.this);
			break;
		default:
			tv_search.setVisibility(View.GONE);
			break;
		}
	}

	private void initListener() {

		initSideBarListener();
		waybill_detail_list.setOnRefreshListener(this);
		waybill_detail_list.setScrollingWhileRefreshingEnabled(true);
		waybill_detail_list.setOnItemClickListener(this);

	}

	public void setAdapter() {
		// The adapter starts empty and gets the state for its rows; the reset then fetches page 1.
		mAdapter = new WayBillDetailAdapter(null, this, state);
		waybill_detail_list.setAdapter(mAdapter);
		mPager.setPage(1);
		mData = null;
		mAdapter.setData(null);
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Repeats initView's check because onPause and onStop hide the button.
		switch (configEntity.isC) {
		case 2:
			tv_search.setVisibility(View.VISIBLE);
			tv_search.setOnClickListener(AbnormalWayBillDetailActivity.this);
			break;
		default:
			tv_search.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void loadData() {
		// The page number goes right after pageNo= and the stored suffix follows, so a suffix must
		// begin with &: page 2 with &a=1 gives pageNo=2&a=1.
		if (startUrl != null && startUrl.length() > 0) {
			String url1 = "http://tts.example:12380/wechat_mvc/carrier/waybillInfoByState?"
					+ "pageNo=";
			String urls = url1 + mPager.getPage() + startUrl;
			httpGetRequest(urls, SEARCH);
		} else if (url != null && url.length() > 0) {
			String url1 = "http://tts.example:12380/wechat_mvc/carrier/waybillInfoByState?"
					+ "pageNo=";
			String urls = url1 + mPager.getPage() + url;
			httpGetRequest(urls, SEARCH);
		} else {
			// With no suffix, builds the default URL from userId and state; its reply comes back
			// under request code 2.
			String urlss = AbnormalWaybillApi.listWayBillInfoByState(configEntity,configEntity.userId, configEntity.userId, configEntity.userId, state, mPager.getPage()+"");
			httpGetRequest(urlss, 2);
		}
	}

	@Override
	public void httpResponse(String result, int reqCode) {
		super.httpResponse(result, reqCode);
		Log.e("wk", result);
		switch (reqCode) {
		case 2:
			listWaybillInfoDetailHander(result);
			break;
		case SEARCH:
			listWaybillInfoDetailHander(result);
			break;
		default:
			break;
		}
	}

	public void listWaybillInfoDetailHander(String result) {
		long startTime = System.currentTimeMillis();
		List<WayBillDetail> items = null;

		AbnormalWaybillInfoBean abnormalWaybillInfoBean = new Gson().fromJson(
				result, AbnormalWaybillInfoBean.class);
		// totalnum is kept only when non-empty; otherwise num carries over from an earlier page.
		if (abnormalWaybillInfoBean
				.totalnum != null
				&& abnormalWaybillInfoBean.totalnum
						.length() > 0) {
			num = abnormalWaybillInfoBean
					.totalnum;
		}
		items = abnormalWaybillInfoBean.WaybillInfoBeans;
		appendData(items, startTime, num);
		// The empty-list label shows only when neither this page nor the adapter has any rows.
		if (items.size() > 0 || mAdapter.getCount() > 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, WayBillInformationActivity.class);
		// position counts the pull-to-refresh header row, hence the minus one.
		int waybillCode = mData.get(position - 1).waybillCode;
		String s = String.valueOf(waybillCode);
		intent.putExtra("waybillCode", s);
		startActivity(intent);
	}

	@Override
	public PullToRefreshListView getRefreshView() {
		return waybill_detail_list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			tv_search.setVisibility(View.VISIBLE);
			Intent intent = new Intent(AbnormalWayBillDetailActivity.this, SearchActivity.class);
			// SearchActivity receives this activity's name as CONTEXT.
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
		tv_search.setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		tv_search.setVisibility(View.GONE);
	}

}
