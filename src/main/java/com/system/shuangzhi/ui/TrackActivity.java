/*
 * Draws a waybill's recorded route on a Baidu map. onCreate initialises the map SDK, reads the
 * waybill code and requests the track, and both httpResponse and httpNoData end in setData.
 * setData turns the track points into markers and a polyline, adds start, finish and depot
 * markers, and then fits the map to them. The first flag stops the user leaving by back key or top
 * button until setData has run once. Map view lifecycle calls are forwarded in onPause, onResume
 * and onDestroy, and the marker bitmaps are released on destroy.
 */
package com.system.shuangzhi.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.Gson;
import com.system.shuangzhi.R;
import com.system.shuangzhi.api.TrackApi;
import com.system.shuangzhi.entity.StartPlace;
import com.system.shuangzhi.entity.Track;
import com.system.shuangzhi.entity.TrackBean;
import com.system.shuangzhi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TrackActivity
 * @Description: 轨迹页面
 * 
 */
public class TrackActivity extends BaseActivity implements View.OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private RelativeLayout rl_back;

	// 轨迹标记图标
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_view_track_starting_point);
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_view_track_finish);
	BitmapDescriptor bds = BitmapDescriptorFactory
			.fromResource(R.drawable.location_start);
	BitmapDescriptor bde = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_home);// 目的地
	BitmapDescriptor flag = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_tag);// 出发地

	private List<TrackBean> trajectorys;
	private List<StartPlace> trajectorys_depot;
	private String waybillCode;

	/**
	 * True until setData has run; while it is true, back presses only show a loading toast.
	 */
	private boolean first = true;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialised before setContentView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(TrackActivity.this);
		setContentView(R.layout.activity_track);
		// Falls back to a fixed code when the extra is missing.
		waybillCode = getIntent().getExtras().getString("waybillCode",
				"10000000000");
		Log.e("track", waybillCode);
		initView();
		loadData();
	}

	private void initView() {
		initTopView();
		setTitle("");
		rl_back = (RelativeLayout) findViewById(R.id.btn_top_goback);
		rl_back.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

	}

	public void initListener() {
		initSideBarListener();

	}

	private void setData() {
		// With no points nothing is drawn, but first is still cleared below.
		if (trajectorys != null && trajectorys.size() > 0) {
			List<LatLng> points = new ArrayList<LatLng>();
			List<OverlayOptions> list = new ArrayList<OverlayOptions>();
			for (TrackBean bean : trajectorys) {
				LatLng point = new LatLng(bean.lat, bean.lng);
				points.add(point);
				// Every track point gets its own marker at z-index 10, above the start and finish
				// markers.
				OverlayOptions oo = new MarkerOptions().position(point)
						.icon(bds).zIndex(10);
				list.add(oo);
			}

			// 添加路线
			OverlayOptions ooPolyline = new PolylineOptions().width(5)
					.color(0xAAFF0000).points(points);

			list.add(ooPolyline);

			// The first entry is drawn as the finish and the last as the start; for three points
			// p0, p1 and p2, the start icon goes on p2 and the finish icon on p0.
			LatLng ll = new LatLng(trajectorys.get(0).lat, trajectorys.get(0).lng);// 终点
			LatLng lla = new LatLng(trajectorys.get(trajectorys.size() - 1).lat,
					trajectorys.get(trajectorys.size() - 1).lng);// 起点
			OverlayOptions oo2 = new MarkerOptions().position(lla).icon(bdA)
					.zIndex(9).draggable(true);

			OverlayOptions oo3 = new MarkerOptions().position(ll).icon(bdB)
					.zIndex(5);
			list.add(oo2);
			list.add(oo3);

			// The depots are marked only when the list has at least two entries: index 0 is the
			// departure place and index 1 the destination.
			if (trajectorys_depot != null && trajectorys_depot.size() > 1) {
				LatLng splace = new LatLng(trajectorys_depot.get(0).lat,
						trajectorys_depot.get(0).lng);
				LatLng eplace = new LatLng(trajectorys_depot.get(1).lat,
						trajectorys_depot.get(1).lng);
				OverlayOptions oo4 = new MarkerOptions().position(splace)
						.icon(flag).zIndex(10);
				OverlayOptions oo5 = new MarkerOptions().position(eplace).icon(bde)
						.zIndex(10);
				list.add(oo4);
				list.add(oo5);
			}

			// The manager reads list through getOverlayOptions, and returning false from
			// onMarkerClick leaves clicks unconsumed; addToMap then draws all the options and
			// zoomToSpan fits the view to them.
			OverlayManager manager = new OverlayManager(mBaiduMap) {

				@Override
				public boolean onMarkerClick(Marker marker) {
					return false;
				}

				@Override
				public List<OverlayOptions> getOverlayOptions() {
					return list;
				}

			};

			manager.addToMap();
			manager.zoomToSpan();
		}
		first = false;
	}

	public void loadData() {
		httpGetRequest(TrackApi.getTrajectory(waybillCode), TrackApi.API_GET_TRAJECTORY);
	}

	@Override
	public void httpResponse(String result, int action) {
		super.httpResponse(result, action);
		switch (action) {
		case TrackApi.API_GET_TRAJECTORY:
			listTrajectoryHander(result);
			break;

		default:
			break;
		}

	}

	@Override
	public void httpNoData(int action) {
		// No track at all still ends the first load, so back works.
		setData();
	}

	public void listTrajectoryHander(String result) {
		Log.e("track", result);
		Gson gson = new Gson();
		Track track = gson.fromJson(result, Track.class);

		// gson.fromJson gives null for an empty body, which leaves nothing to draw.
		if (track != null) {
			trajectorys = track.trajectorys;
			trajectorys_depot = track.trajectorys_depot;
		}

		setData();

	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed first, then each icon bitmap is released.
		mMapView.onDestroy();
		super.onDestroy();
		bdA.recycle();
		bdB.recycle();
		bde.recycle();
		bds.recycle();
		flag.recycle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_goback:
			if (!first) {
				finish();
			} else {
				ToastUtil.showShort(TrackActivity.this, "地图加载中...");
			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The back key is always consumed here and closes the screen only after the first load;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!first) {
				finish();
			} else {
				ToastUtil.showShort(TrackActivity.this, "地图加载中...");
			}

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
