/*
 * Shows one waybill's details and its milestone times in a pull-to-refresh screen. The intent
 * supplies a screen title and a waybill code, and the title together with the user role in
 * configEntity.isC decides which action buttons show. Each onResume clears the list and sends a
 * GET through WaybillInfoDetailApi. httpResponse routes the reply to listWaybillInfoHander, which
 * parses it with Gson and closes the screen if the user's id does not match the waybill's supplier
 * (role 1) or customer (role 3). Otherwise it fills the header through setData and the list
 * through appendData, and the buttons then open the driver-change, track and goods screens.
 */
package com.system.shuangzhi.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.WayBillInformationAdapter;
import com.system.shuangzhi.api.WaybillInfoDetailApi;
import com.system.shuangzhi.entity.ViewBillInfoBean;
import com.system.shuangzhi.entity.WayBillDetail;
import com.system.shuangzhi.entity.WayBillInformation;
import com.system.shuangzhi.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses String rows: each list row is one milestone time, or the path, built in
 * listWaybillInfoHander.
 */
public class WayBillInformationActivity extends AbsScrollViewLoadMoreActivity<String> implements AdapterView.OnItemClickListener, View.OnClickListener{
	private PullToRefreshScrollView waybill_information_scroll;
	private MyListView waybill_information_list;
	private TextView waybill_information_num;// 运单号
	private TextView waybill_information_state;// 运单状态
	private TextView waybill_information_driver_name;// 司机姓名
	private TextView waybill_information_phone;// 联系方式
	private TextView waybill_information_card_num;// 车牌号
	private TextView waybill_information_carrier;// 承运商
	private TextView waybill_information_way;// 运输路线
	private TextView waybill_information_out_goods;// 出货站
	private TextView waybill_information_in_goods;// 收货站
	private TextView waybill_information_receiver;// 收货人
	private TextView waybill_information_address;// 最终装货站地址
	private TextView waybill_information_truck;// 车型
	private TextView waybill_information_takeDeliveryMobile;//收货站联系方式
	private TextView waybill_information_show_track;//查看轨迹
	/**
	 * Shows the anomaly reason; setData turns it red when that reason is non-blank.
	 */
	private TextView waybill_information_anomaly;

	/**
	 * Code read from the intent extra "waybillCode"; it is sent on every load and forwarded to the
	 * goods screen, and it is null when the extra is absent.
	 */
	private String waybillCode;
	private View rl_waybill_information_driver_name;
	private View rl_waybill_information_driver_phone;
	private View rl_waybill_information_card_num;
	private View rl_waybill_information_truck;
	/**
	 * Last waybill parsed by listWaybillInfoHander; it stays null until a reply with a non-null
	 * body passes the role check, and the driver-change case in onClick does nothing while it is
	 * null.
	 */
	private WayBillInformation wayBillInfo;
	private TextView tv_modify_driver;
	private TextView tv_show_track;
	private TextView tv_show_shop;
	/**
	 * Screen title from the intent, defaulting to "运单明细"; initView compares it with fixed state
	 * names to choose which buttons show, and it is passed on to the goods screen.
	 */
	private String title;
	/**
	 * Bottom bar, hidden by initView until the first reply arrives.
	 */
	private View bottom;
	private static WayBillInformationActivity instance = null;

	//回单备注
	private TextView tv_child;
	/**
	 * Row holding the receipt note; hidden until a reply carries a usable loadingnote.
	 */
	private RelativeLayout rl_child;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waybill_information);
		// Both extras are read before initView, which needs title to set visibilities.
		title = getIntent().getExtras().getString("title", "运单明细");
		waybillCode = getIntent().getExtras().getString("waybillCode", null);
		initView();
		initListener();
		showLoading(getString(R.string.tip_loading),true);
		// No data is requested here; onResume, which Android calls after onCreate, triggers the
		// first load, so the adapter must already exist by then.
		setAdapter();
	}

	private void initView() {
		initTopView();
		this.setTitle(title);
		waybill_information_scroll = (PullToRefreshScrollView) findViewById(R.id.waybill_information_scroll);
		waybill_information_list = (MyListView) findViewById(R.id.waybill_information_list);
		waybill_information_num = (TextView) findViewById(R.id.waybill_information_num);
		waybill_information_state = (TextView) findViewById(R.id.waybill_information_state);
		waybill_information_driver_name = (TextView) findViewById(R.id.waybill_information_driver_name);
		waybill_information_phone = (TextView) findViewById(R.id.waybill_information_phone);
		waybill_information_card_num = (TextView) findViewById(R.id.waybill_information_card_num);
		waybill_information_truck = (TextView) findViewById(R.id.waybill_information_truck);
		waybill_information_carrier = (TextView) findViewById(R.id.waybill_information_carrier);
		waybill_information_way = (TextView) findViewById(R.id.waybill_information_way);
		waybill_information_out_goods = (TextView) findViewById(R.id.waybill_information_out_goods);
		waybill_information_in_goods = (TextView) findViewById(R.id.waybill_information_in_goods);
		waybill_information_receiver = (TextView) findViewById(R.id.waybill_information_receiver);
		waybill_information_address = (TextView) findViewById(R.id.waybill_information_address);
		waybill_information_show_track = (TextView) findViewById(R.id.waybill_information_show_track);
		waybill_information_anomaly = (TextView) findViewById(R.id.waybill_information_anomaly);
		tv_modify_driver = (TextView) findViewById(R.id.tv_modify_driver);
		tv_show_track = (TextView) findViewById(R.id.tv_show_track);
		tv_show_shop = (TextView) findViewById(R.id.tv_show_shop);
		waybill_information_takeDeliveryMobile = (TextView) findViewById(R.id.waybill_information_takeDeliveryMobile);
		rl_waybill_information_driver_name = findViewById(R.id.rl_waybill_information_driver_name);
		rl_waybill_information_driver_phone = findViewById(R.id.rl_waybill_information_driver_phone);
		rl_waybill_information_card_num = findViewById(R.id.rl_waybill_information_card_num);
		rl_waybill_information_truck = findViewById(R.id.rl_waybill_information_truck);

		if("承运商未接收".equals(title)){
		}else if("已接收未调度".equals(title)){
		}
		// States that show the track button. For example, title "装货中" makes it visible; titles
		// outside this list, other than "运单明细" below, leave it at its layout visibility.
		if("装货在途".equals(title)||"装货中".equals(title)||"送货在途".equals(title)||"收货中".equals(title)||"已签收".equals(title)||"司机APP超时明细".equals(title)||"收货压车".equals(title)){
			tv_show_track.setVisibility(View.VISIBLE);
		}
		// The driver-change button is hidden for every role other than 1. For role 1 it keeps its
		// layout visibility unless the next check applies.
		if (configEntity.isC != 1) {
			tv_modify_driver.setVisibility(View.GONE);
		}
		// Role 1 sees driver change in these states. Example: title "装货中" with isC 1 leaves the
		// button visible, while with isC 3 it was already hidden above.
		if(configEntity.isC == 1&&("司机未接收".equals(title)||"装货在途".equals(title)||"司机APP超时明细".equals(title)||"收货压车".equals(title)||"装货中".equals(title)||"送货在途".equals(title)||"收货中"
				.equals(title))){
			tv_modify_driver.setVisibility(View.VISIBLE);
		}
		// The general detail title always shows tracking and shows driver change only for role 1,
		// overriding the checks above.
		if("运单明细".equals(title)){
			if (configEntity.isC == 1) {
				tv_show_track.setVisibility(View.VISIBLE);
				tv_modify_driver.setVisibility(View.VISIBLE);
			}else{
				tv_show_track.setVisibility(View.VISIBLE);
				tv_modify_driver.setVisibility(View.GONE);
			}
		}
		bottom = findViewById(R.id.bottom);
		bottom.setVisibility(View.GONE);
		rl_child = (RelativeLayout) findViewById(R.id.rl_child);
		tv_child = (TextView) findViewById(R.id.tv_child);
		// The note row starts hidden; listWaybillInfoHander decides it once data arrives.
		rl_child.setVisibility(View.GONE);

	}

	private void initListener() {
		initSideBarListener();
		// Registers this activity for pull-to-refresh callbacks and lets the user scroll while a
		// refresh runs.
		waybill_information_scroll.setOnRefreshListener(this);
		waybill_information_scroll.setScrollingWhileRefreshingEnabled(true);
		waybill_information_list.setOnItemClickListener(this);
		tv_modify_driver.setOnClickListener(this);
		tv_show_track.setOnClickListener(this);
		tv_show_shop.setOnClickListener(this);
	}
	public void setAdapter() {
		// Starts with no rows; rows arrive later through appendData.
		mAdapter = new WayBillInformationAdapter(null, this);
		waybill_information_list.setAdapter(mAdapter);
	}
	private void setData() {
		// Concatenating with "" turns the code into text whatever its field type.
		waybill_information_num.setText(wayBillInfo.waybillCode+"");
		waybill_information_state.setText(wayBillInfo.waybillstate);///运单状态
		System.out.println(wayBillInfo.anomalyWay+"");
		// Red marks a non-blank anomaly reason; nothing here resets the colour.
		if (!isBlank(wayBillInfo.anomalyWay)){
			waybill_information_anomaly.setTextColor(getResources().getColor(R.color.red));
		}
		waybill_information_anomaly.setText(wayBillInfo.anomalyWay);//异动理由
		// Driver name, phone, plate and truck type fall back to "暂无" when null or empty; the other
		// fields are set as received.
		waybill_information_driver_name.setText(isBlank(wayBillInfo.motoristName) ? "暂无"
				: wayBillInfo.motoristName);
		waybill_information_phone.setText(isBlank(wayBillInfo.motoristMobile) ? "暂无"
				: wayBillInfo.motoristMobile);
		waybill_information_card_num.setText(isBlank(wayBillInfo.carNo) ? "暂无"
				: wayBillInfo.carNo);
		waybill_information_carrier.setText(wayBillInfo.carrierName);
		waybill_information_way.setText(wayBillInfo.transportationLine);
		waybill_information_out_goods.setText(wayBillInfo.deliveryFactory);
		waybill_information_in_goods.setText(wayBillInfo.takeDeliveryFactory);
		waybill_information_receiver.setText(wayBillInfo.takeDeliveryName);
		waybill_information_truck.setText(isBlank(wayBillInfo.trucktype) ? "暂无"
				: wayBillInfo.trucktype);
		waybill_information_takeDeliveryMobile.setText(wayBillInfo.takeDeliveryMobile);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen restarts from page 1 with an empty list, so the reply is not
		// appended after rows from an earlier load.
		mPager.setPage(1);// 重置加载的页码
		mData = null;
		mAdapter.setData(mData);// 清空旧的数据
		loadData();
	}


	@Override
	public void loadData() {
		// A single GET keyed by waybillCode; the reply comes back through httpResponse with the
		// same action code.
		httpGetRequest(WaybillInfoDetailApi
				.getWayBillInfo(waybillCode),WaybillInfoDetailApi.API_GET_WAYBILL_INFO);
	}
	@Override
	public void httpResponse(String json, int action) {
		// The base class sees the reply first; only the waybill-info action is handled here, and
		// other actions are ignored.
		super.httpResponse(json, action);
		switch (action) {
		case WaybillInfoDetailApi.API_GET_WAYBILL_INFO:
			listWaybillInfoHander(json);
			break;
		}
	}

	
	public void listWaybillInfoHander(String json) {
		// The loading indicator and bottom bar change before parsing, so they update even when the
		// reply is empty or the user is refused.
		hiddenLoading();
		bottom.setVisibility(View.VISIBLE);
		// The start time is handed to appendData along with the rows.
		long start = System.currentTimeMillis();
		Gson gson = new Gson();
		ViewBillInfoBean viewBillInfoBean = gson.fromJson(json,ViewBillInfoBean.class);
		// Gson returns null for an empty body; nothing else changes then.
		if (viewBillInfoBean == null)
			return;
		WayBillInformation information = viewBillInfoBean.ViewBillInfoBean;
		// Role 1 may view only waybills whose supplierno equals its userId, and role 3 only those
		// whose customerno does; a mismatch shows a toast and closes the screen. Other roles skip
		// both checks.
		if(configEntity.isC == 1 && !configEntity.userId.equals(viewBillInfoBean.supplierno)) {
			waybill_information_list.setVisibility(View.GONE);
			Toast.makeText(this,"无权查看该订单",Toast.LENGTH_SHORT).show();
			finish();
		} else if(configEntity.isC == 3 && !configEntity.userId.equals(viewBillInfoBean.customerno)) {
			waybill_information_list.setVisibility(View.GONE);
			Toast.makeText(this,"无权查看该订单",Toast.LENGTH_SHORT).show();
			finish();
		} else if (viewBillInfoBean.ViewBillInfoBean != null) {

			// The note row appears only for a non-null, non-empty note that is not the literal
			// text "null".
			if (viewBillInfoBean.loadingnote != null && !viewBillInfoBean.loadingnote.equals("null") && viewBillInfoBean.loadingnote.length() != 0) {
				rl_child.setVisibility(View.VISIBLE);
				tv_child.setText(viewBillInfoBean.loadingnote);
			} else {
				rl_child.setVisibility(View.GONE);
			}
			wayBillInfo = viewBillInfoBean.ViewBillInfoBean;
			setData();
			mData = null;
			// Clears earlier rows before appending, then gives the adapter the current state.
			mAdapter.setData(mData);// 清空旧的数据
			((WayBillInformationAdapter) mAdapter)
					.setState(wayBillInfo.waybillstate);
			// Rows in order are expected delivery, arrival at loading, loading finished, expected
			// receipt and receipt finished. Path is inserted after the first row in "装货在途" or
			// after the third in "送货在途", so either state yields six rows and any other state five;
			// null values are added as they are.
			List<String> list = new ArrayList<String>();
			list.add(wayBillInfo.expectedDeliveryTime);
			if("装货在途".equals(wayBillInfo.waybillstate))
				list.add(wayBillInfo.path);
			list.add(wayBillInfo.arriveLoadingTime);
			list.add(wayBillInfo.loadingOverTime);
			if("送货在途".equals(wayBillInfo.waybillstate))
				list.add(wayBillInfo.path);
			list.add(wayBillInfo.expectedTakeDeliveryTime);
			list.add(wayBillInfo.takeDeliveryOverTime);

			appendData(list, start);
			// Returns the scroll view to the top after the new rows are added.
			waybill_information_scroll.scrollTo(0, 0);
		}
	}
	
	/**
	 * Row taps are registered in initListener but do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public PullToRefreshScrollView getRefreshView() {
		return waybill_information_scroll;
	}
	/**
	 * Only null and "" count as blank; a string of spaces does not.
	 */
	private boolean isBlank(String string) {
		return string == null || "".equals(string);
	}
	@Override
	public void onClick(View v) {

		switch(v.getId())
		{
		case R.id.tv_modify_driver:{
			// Ignored until a waybill has loaded. Opens the order screen with the code, expected
			// delivery time and route, the driver's phone, and order state "0".
			if (wayBillInfo!=null) {
				WayBillDetail wayBillDetail=new WayBillDetail();
				wayBillDetail.waybillCode=wayBillInfo.waybillCode;
				wayBillDetail.deliveryTime=wayBillInfo.expectedDeliveryTime;
				wayBillDetail.transportationLine=wayBillInfo.transportationLine;
				Intent dispatching=new Intent(WayBillInformationActivity.this, OrderDetailActivity.class);
				dispatching.putExtra("wayBillDetail", wayBillDetail);
				dispatching.putExtra("orderStates", "0");
				dispatching.putExtra("mobile", wayBillInfo.motoristMobile);
				
				startActivity(dispatching);
			}
		}break;
		case R.id.tv_show_track:{//查看轨迹

			Intent intent = new Intent(WayBillInformationActivity.this,
					TrackActivity.class);
			// Takes the code from the on-screen number that setData fills, not from the intent
			// extra.
			intent.putExtra("waybillCode",waybill_information_num.getText().toString().trim());
			startActivity(intent);
		}break;
		case R.id.tv_show_shop:{
			Intent intent=new Intent(WayBillInformationActivity.this,WaybillInfoProductActivity.class);
			intent.putExtra("title",title);
			// Passes the intent's title and code unchanged, so the goods screen can apply its own
			// title-based row hiding.
			intent.putExtra("waybillCode",waybillCode);
			startActivity(intent);
		}break;
		}
	}

}
