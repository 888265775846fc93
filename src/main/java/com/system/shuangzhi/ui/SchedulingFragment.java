/*
 * Shows a paged, read-only waybill list for dispatching, using the same layout and loading overlay
 * as the order tab. onCreateView looks up the views and sets up the adapter. onResume resets to
 * page one and calls loadData, and httpResponse passes each list reply to
 * listWaybillInfoDetailHander. The overlay helpers post to mHandler and depend on initTopBar
 * having looked up the overlay views.
 */
package com.system.shuangzhi.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.SchedulingAdapter;
import com.system.shuangzhi.api.WaybillInfoDetailApi;
import com.system.shuangzhi.entity.WayBillDetail;
import com.system.shuangzhi.entity.WaybillInfoBeans;
import com.system.shuangzhi.listener.SlideDrawerListener;
import com.system.shuangzhi.util.AsynImageUtil;
import com.system.shuangzhi.view.MyListView;

import java.util.List;

/**
 * @ClassName: SchedulingFragment
 * @Description: 运单调度
 *
 */
public class SchedulingFragment extends AbsScrollViewLoadMoreFragment<WayBillDetail>
		implements AdapterView.OnItemClickListener {

	/**
	 * Action code for loadSearch requests; their replies are parsed like the normal list but leave
	 * the loading overlay showing.
	 */
	private static final int SEARCH = 100;
	private View mView;

	private PullToRefreshScrollView order_scroll;

	private MyListView order_list;
	private TextView order_name;

	public static SchedulingFragment instance = null;

	/**
	 * Status filter sent with the list query; it is "3" both when the intent has no extras and
	 * when the extras have no "state" key.
	 */
	private String state = "3";
	private TextView textView, tipTextView;
	private View emptyView;

	private Animation mRotateAnimation;
	private View loadView;
	private View view2;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		instance = this;
		// Inflate only once; later onCreateView calls return the same view tree.
		if (mView == null) {
			mView = inflater.inflate(R.layout.tab_order, container,
					false);
		}

		if (getActivity() != null && getActivity().getIntent() != null
				&& getActivity().getIntent().getExtras() != null) {
			state = getActivity().getIntent().getExtras()
					.getString("state", "3");
		}

		// 通知侧滑菜单当前页面
		SlideDrawerListener.instance.setContextName("SchedulingFragment");

		// initView must come first because initListener and setAdapter use the views it finds, and
		// initTopBar must come before showLoading, which needs the overlay views and the
		// animation.
		initView(mView);
		initTopBar(mView);
		showLoading(getString(R.string.tip_loading), true);
		Log.e("log", "emptyView==" + emptyView);
		initListener();

		setAdapter();
		return mView;
	}

	/**
	 * 显示是否加载动画
	 * */
	@Override
	public void showLoading(final String msg, final boolean load) {

		// Runs through mHandler so it can be called from network callbacks; it does nothing when
		// the layout has no empty_view.
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
					tipTextView.setText(msg);
					if (load) {
						loadView.setVisibility(View.VISIBLE);
						loadView.startAnimation(mRotateAnimation);
					} else {
						loadView.clearAnimation();
						loadView.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	@Override
	public void hiddenLoading() {

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
					loadView.clearAnimation();
				}
			}
		});
	}

	// 初始化头部
	@Override
	public void initTopBar(View view) {
		btn_top_goback = view
				.findViewById(R.id.btn_top_goback);
		img_top_personal = view.findViewById(R.id.img_top_personal);
		top_title = (TextView) view.findViewById(R.id.top_title);
		img_verify_driver = (ImageView) view
				.findViewById(R.id.img_verify_driver);
		emptyView = view.findViewById(R.id.empty_view);
		tipTextView = (TextView) view.findViewById(R.id.tip_text);
		loadView = view.findViewById(R.id.loading_img);

		// Sizing and animation setup happen only when both the overlay and its text view exist, so
		// mRotateAnimation stays null otherwise.
		if (emptyView != null && tipTextView != null) {
			View v = view.findViewById(R.id.loading_layout);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			if (p != null) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int height = dm.heightPixels;
				double weight = 0.25;
				// The top margin is a quarter of the screen height; for example, a screen 2400
				// pixels tall gives 600 pixels.
				p.topMargin = (int) (height * weight);
				v.setLayoutParams(p);
			}

			// This is a shared static animation from AsynImageUtil, so changing it here changes it
			// for every holder of that object.
			mRotateAnimation = AsynImageUtil.mRotateAnimation;
			mRotateAnimation.setInterpolator(AsynImageUtil.ANIMATION_INTERPOLATOR);
			mRotateAnimation.setDuration(1500l);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			mRotateAnimation.setRepeatMode(Animation.RESTART);
		}

	}

	/**
	 * 按指定地址重新加载列表
	 * 
	 * @param url
	 */
	public void loadSearch(String url) {
		// Start again from page one with no rows, so the search result replaces the list.
		mPager.setPage(1);
		mData = null;
		mAdapter.setData(null);
		loadSearchData(url);
	}

	private void loadSearchData(String url) {

		httpGetRequest(url, SEARCH);
	}

	private void initView(View view) {
		order_scroll = (PullToRefreshScrollView) view
				.findViewById(R.id.order_scroll);
		order_list = (MyListView) view.findViewById(R.id.order_list);
		order_name = (TextView) view.findViewById(R.id.order_name);
		// The layout is shared with the order tab, so the heading is set in code.
		order_name.setText("运单调度");
		textView = (TextView) view.findViewById(R.id.no_data_tv);

	}

	private void initListener() {
		order_scroll.setOnRefreshListener(this);
		order_scroll.setScrollingWhileRefreshingEnabled(true);

		order_list.setOnItemClickListener(this);
	}

	public void setAdapter() {
		mAdapter = new SchedulingAdapter(null, getActivity());
		order_list.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page one and drops the rows shown before.
		mPager.setPage(1);
		mData = null;
		mAdapter.setData(null);
		loadData();
	}

	@Override
	public void loadData() {
		// Unlike the order tab, this load does not make loadView visible itself.
		httpGetRequest(WaybillInfoDetailApi.getWayBillInfoDetail(configEntity,
				configEntity.userId, configEntity.userId, configEntity.userId,
				state, mPager.getPage() + ""), WaybillInfoDetailApi.API_GET_WAYBILL_INFO_DETAIL);

	}

	@Override
	public void httpResponse(String result, int action) {
		super.httpResponse(result, action);
		// Only the regular list load hides the overlay after parsing.
		switch (action) {
		case WaybillInfoDetailApi.API_GET_WAYBILL_INFO_DETAIL:
			listWaybillInfoDetailHander(result);
			hiddenLoading();
			break;
		case SEARCH:
			listWaybillInfoDetailHander(result);
			break;
		}
	}

	/**
	 * 运单列表返回
	 * 
	 * @param result
	 */
	public void listWaybillInfoDetailHander(String result) {
		long updateTime = System.currentTimeMillis();
		Gson gson = new Gson();
		WaybillInfoBeans wayBillInfo = gson.fromJson(result,
				WaybillInfoBeans.class);

		List<WayBillDetail> waybillInfoBeans = wayBillInfo.WaybillInfoBeans;
		appendData(waybillInfoBeans, updateTime);

		// The no-data text appears only when both the new page and the adapter are empty.
		if (waybillInfoBeans.size() > 0 || mAdapter.getCount() > 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public PullToRefreshScrollView getRefreshView() {
		return order_scroll;
	}

}
