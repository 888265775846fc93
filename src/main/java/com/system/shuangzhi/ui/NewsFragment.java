/*
 * Shows a pull-to-refresh list of SMS entries fetched from a fixed endpoint. The view is inflated
 * once and kept in mView, and the top bar and list wiring are set up again on every onCreateView,
 * which also raises the loading overlay. Each onResume, pull-down refresh and load-more calls
 * loadData, and its reply returns through httpResponse tagged News. listAttentionHander then
 * closes both pull states and parses the JSON with Gson, showing either the no-data text or the
 * new list, and afterwards the overlay is hidden.
 */
package com.system.shuangzhi.ui;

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
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.NewsAdapter;
import com.system.shuangzhi.entity.SMSBean;
import com.system.shuangzhi.entity.SearchSMS;
import com.system.shuangzhi.util.AsynImageUtil;
import com.system.shuangzhi.view.PulltoRefashinterface;
import com.system.shuangzhi.view.Pulltorefashandloadmore;

import java.util.List;

public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PulltoRefashinterface {

	private Pulltorefashandloadmore news_list;
	private NewsAdapter mAdapter;
	/**
	 * Action tag passed to httpGetRequest and matched in httpResponse to route the reply to
	 * listAttentionHander.
	 */
	private static final int News = 0x1;
	private View mView;
	private TextView textView;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating only when mView is null keeps the same view and adapter if the fragment's view
		// is created again; the returned view is not attached here because the framework attaches
		// it.
		if (mView == null) {
			mAdapter = new NewsAdapter(getActivity());
			mView = inflater.inflate(R.layout.tab_news, container, false);
		}
		initTopBar(mView);
		initView(mView);
		showLoading(getString(R.string.tip_loading), true);

		return mView;
	}

	private void initView(View view) {
		news_list = (Pulltorefashandloadmore) view
				.findViewById(R.id.news_list);
		textView = (TextView) view.findViewById(R.id.no_data_tv);
		news_list.setPulltoRefashinterface(this);
	}

	public void onResume() {
		super.onResume();
		loadData();
	}

	private Animation mRotateAnimation;
	private View loadView;

	/**
	 * The overlay is only configured when both emptyView and tipTextView are found; in a layout
	 * without them, showLoading and hiddenLoading do nothing.
	 */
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
		if (emptyView != null && tipTextView != null) {
			View loadingView = view.findViewById(R.id.loading_layout);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
			if (params != null) {
				DisplayMetrics dm = this.getResources().getDisplayMetrics();
				int screenHeight = dm.heightPixels;
				// Pushes the spinner down a quarter of the screen: a 1920 px high screen gives a
				// 480 px top margin.
				params.topMargin = (int) (screenHeight * 0.25);
				loadingView.setLayoutParams(params);
			}
			// Configures the animation object held statically by AsynImageUtil, so these settings
			// reach every other user of that object: one 1.5 s turn, restarted forever.
			mRotateAnimation = AsynImageUtil.mRotateAnimation;
			mRotateAnimation.setInterpolator(AsynImageUtil.ANIMATION_INTERPOLATOR);
			mRotateAnimation.setDuration(1500L);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			mRotateAnimation.setRepeatMode(Animation.RESTART);
		}
	}

	@Override
	public void showLoading(final String msg, final boolean load) {
		// When load is false the message shows without the spinner, and the image stays INVISIBLE
		// so it still takes up its space.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
					tipTextView.setText(msg);
					if (load) {
						loadView.setVisibility(View.VISIBLE);
						Log.e("log1", "loadview2===" + String.valueOf(loadView));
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

	/**
	 * Refresh and load-more both request the same URL with no paging argument, so each reply
	 * replaces the whole list.
	 */
	public void loadData() {

		String url = "http://tts.carrier.example:12380/wechat_mvc/carrier/searchSMS";
		httpGetRequest(url, News);
	}

	public void httpResponse(String json, int action) {
		super.httpResponse(json, action);
		switch (action) {
		case News:
			listAttentionHander(json);
			hiddenLoading();
			break;
		default:
			break;
		}
	}

	public void listAttentionHander(String json) {
		// Both pull states are closed first, so the refresh and load-more indicators stop whatever
		// the reply holds.
		news_list.updatefinish();
		news_list.loadmorefinish();
		List<SMSBean> mlist;
		SearchSMS data = new Gson().fromJson(json, SearchSMS.class);
		// Gson gives null for empty input, which shows the no-data text; the adapter is left as it
		// was, so earlier rows stay.
		if (data == null) {
			textView.setVisibility(View.VISIBLE);
		} else {
			mlist = data.getList();
			Log.e("list", mlist + "1111");
			mAdapter.setmData(mlist);
			news_list.setAdapter(mAdapter);
		}

	}

	@Override
	public void loadmore() {
		loadData();
	}

	@Override
	public void refash() {
		loadData();
	}
}
