/*
 * Shows a paged list of waybills that the user can take, built on the scroll-view load-more base
 * fragment. onCreateView looks up the views and sets up the adapter and listeners. onResume then
 * resets the pager and calls loadData, and the reply reaches httpResponse, which passes it to
 * listWaybillInfoDetailHander. When the adapter reports a take-order tap through OrderHttp,
 * orderHttp posts the waybill code, and memberHander shows a toast with the outcome and reloads
 * page one. The loading overlay is driven by showLoading and hiddenLoading, which post to mHandler
 * and need initTopBar to have found the overlay views first.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.OrderAdapter;
import com.system.shuangzhi.api.OrderApi;
import com.system.shuangzhi.api.WaybillInfoDetailApi;
import com.system.shuangzhi.entity.WayBillDetail;
import com.system.shuangzhi.entity.WayBillDispatchOrOrder;
import com.system.shuangzhi.entity.WaybillInfoBeans;
import com.system.shuangzhi.listener.SlideDrawerListener;
import com.system.shuangzhi.util.AsynImageUtil;
import com.system.shuangzhi.view.MyListView;

import java.util.List;

/**
 * @ClassName: OrderFragment
 * @Description: 精英派单
 */
public class OrderFragment extends AbsScrollViewLoadMoreFragment<WayBillDetail>
		implements AdapterView.OnItemClickListener, OrderAdapter.OrderHttp {

	/**
	 * Action code for loadSearch requests; httpResponse sends its reply to the same list parser as
	 * the normal load but does not hide the loading overlay.
	 */
	private static final int SEARCH = 100;
	private View mView;

	private PullToRefreshScrollView order_scroll;

	private MyListView order_list;

	/**
	 * Replaced by the newest instance on each onCreateView call, so the static field always refers
	 * to the fragment created last.
	 */
	public static OrderFragment instance = null;

	/**
	 * Status filter sent with the list query; it stays "1" when the activity intent has no extras
	 * and becomes "0" when extras exist but have no "state" key.
	 */
	private String state = "1";
	private TextView textView, tipTextView;
	private View loadView;

	private Animation mRotateAnimation;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		// Inflate only once and keep the view, so a later onCreateView call returns the same view
		// tree instead of building a new one.
		if (mView == null) {
			mView = inflater.inflate(R.layout.tab_order, container,
					false);
		}

		if (getActivity() != null && getActivity().getIntent() != null
				&& getActivity().getIntent().getExtras() != null) {
			state = getActivity().getIntent().getExtras()
					.getString("state", "0");
		}

		// 通知侧滑菜单当前页面
		SlideDrawerListener.instance.setContextName("OrderFragment");

		// initView must run before initListener and setAdapter, which use order_scroll and
		// order_list; initTopBar must run before showLoading, which needs emptyView, tipTextView,
		// loadView and mRotateAnimation.
		initView(mView);
		initTopBar(mView);
		showLoading(getString(R.string.tip_loading), true);
		initListener();

		setAdapter();
		return mView;
	}

	/**
	 * 显示是否加载动画
	 * */
	@Override
	public void showLoading(final String msg, final boolean load) {

		// Posting through mHandler lets network callbacks change views; nothing happens when the
		// layout has no empty_view.
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
					tipTextView.setText(msg);
					if (load) {
						loadView.setVisibility(View.VISIBLE);
						Log.e("log1", "loadview2===" + loadView);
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
		Log.e("log1", "emptyView===" + emptyView);
		tipTextView = (TextView) view.findViewById(R.id.tip_text);
		Log.e("log1", "tiptextview===" + tipTextView);
		loadView = view.findViewById(R.id.loading_img);
		Log.e("log1", "loadview===" + loadView);

		// Overlay sizing and animation setup happen only when both the overlay and its text view
		// exist, so mRotateAnimation stays null otherwise.
		if (emptyView != null && tipTextView != null) {
			View v = view.findViewById(R.id.loading_layout);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			if (p != null) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int height = dm.heightPixels;
				double weight = 0.25;
				// Places the loading block a quarter of the screen height down; for example, a
				// screen 1920 pixels tall gives a 480-pixel top margin.
				p.topMargin = (int) (height * weight);
				v.setLayoutParams(p);
			}

			// This is a shared static object from AsynImageUtil, so these settings apply to every
			// holder of it: one 1.5-second turn, repeated without end.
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
		// Go back to page one and drop the current rows, so the search result replaces the list
		// instead of being added after it.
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

		textView = (TextView) view.findViewById(R.id.no_data_tv);
	}

	private void initListener() {
		order_scroll.setOnRefreshListener(this);
		order_scroll.setScrollingWhileRefreshingEnabled(true);

		order_list.setOnItemClickListener(this);
	}

	public void setAdapter() {
		// Registering this fragment as OrderHttp is how take-order taps in the list rows reach
		// orderHttp.
		mAdapter = new OrderAdapter(null, getActivity());
		((OrderAdapter) mAdapter).setOrderHttp(this);
		order_list.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page one with an empty list, so returning to the tab shows
		// fresh rows.
		mPager.setPage(1);
		mData = null;
		mAdapter.setData(null);
		loadData();
	}

	@Override
	public void loadData() {
		loadView.setVisibility(View.VISIBLE);
		// The user id fills three parameter positions, followed by the status filter and the
		// current page number as text.
		httpGetRequest(WaybillInfoDetailApi.getWayBillInfoDetail(configEntity,
				configEntity.userId, configEntity.userId, configEntity.userId,
				state, mPager.getPage() + ""), WaybillInfoDetailApi.API_GET_WAYBILL_INFO_DETAIL);

	}

	@Override
	public void httpResponse(String result, int action) {
		super.httpResponse(result, action);
		// Only the normal list load hides the overlay here; search and take-order replies leave it
		// to a later call.
		switch (action) {
		case WaybillInfoDetailApi.API_GET_WAYBILL_INFO_DETAIL:
			listWaybillInfoDetailHander(result);
			hiddenLoading();
			break;
		case OrderApi.API_ORDER:
			memberHander(result);
			break;

		case SEARCH:
			listWaybillInfoDetailHander(result);
			break;
		}
	}

	private void searchHander(String result) {

	}

	/**
	 * 运单列表返回
	 * 
	 * @param result
	 */
	public void listWaybillInfoDetailHander(String result) {
		loadView.setVisibility(View.GONE);
		long updateTime = System.currentTimeMillis();
		Gson gson = new Gson();
		WaybillInfoBeans wayBillInfo = gson.fromJson(result,
				WaybillInfoBeans.class);

		List<WayBillDetail> waybillInfoBeans = wayBillInfo.WaybillInfoBeans;
		Log.e("test", "list====" + waybillInfoBeans.size() + "ge");
		appendData(waybillInfoBeans, updateTime);

		Log.e("aaaaaa", waybillInfoBeans.size() + "ge" + mAdapter.getCount()
				+ "ge");
		// The empty notice shows only when both this page and the adapter have no rows; for
		// example, page two returning zero rows while the adapter holds ten keeps it hidden.
		if (waybillInfoBeans.size() > 0 || mAdapter.getCount() > 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}

	}

	private void memberHander(String result) {
		loadView.setVisibility(View.GONE);
		Gson gson = new Gson();
		WayBillDispatchOrOrder waybill = gson.fromJson(result,
				WayBillDispatchOrOrder.class);
		// There are three outcomes: a state of "1" gives the success toast, any other state gives
		// the failure toast, and no parsed object gives the error toast.
		if (waybill != null) {
			if (waybill.getState() == "1" || ("1").equals(waybill.getState())) {
				Toast.makeText(getActivity(), "接单成功!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "接单失败!", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "接单异常，请稍后再试！", Toast.LENGTH_SHORT)
					.show();
		}
		// Whatever the outcome, reload the first page so the list matches the server's current
		// state.
		mPager.setPage(1);
		mData = null;
		mAdapter.setData(null);
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public PullToRefreshScrollView getRefreshView() {
		return order_scroll;
	}

	@Override
	public void orderHttp(WayBillDetail waybill) {
		// Show the loading image; memberHander hides it when the reply arrives.
		loadView.setVisibility(View.VISIBLE);
		httpPostRequest(OrderApi.getOrderUrl(), getRequestParams(waybill), OrderApi.API_ORDER);
	}

	private RequestParams getRequestParams(WayBillDetail waybill) {
		// Only the waybill code carries data; the vehicle and driver fields are sent empty, and
		// orderStates is fixed at "3".
		RequestParams params = new RequestParams();
		params.put("waybillCode", waybill.waybillCode + "");
		params.put("carNo", "");
		params.put("carModels", "");
		params.put("driver", "");
		params.put("mobile", "");
		params.put("idCard", "");
		params.put("orderStates", "3");
		return params;
	}

}
