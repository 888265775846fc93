/*
 * Fragment screen that merges a child waybill into a main waybill and lets the user undo merges
 * from a list. The merge button checks both trimmed inputs, clears the list, sends a verify-merge
 * GET request and shows a loading overlay. Replies come back through httpResponse, keyed by the
 * action constant passed with each request. A merge reply is parsed with Gson and its
 * JoinorderBean list fills the CancleAdapter. The adapter calls canaleHttp for a chosen row, which
 * sends a cancel request; the cancel reply empties the list.
 */
package com.system.shuangzhi.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.CancleAdapter;
import com.system.shuangzhi.api.CancleMergeApi;
import com.system.shuangzhi.api.VerifyMergeApi;
import com.system.shuangzhi.entity.SearchBillInfo;
import com.system.shuangzhi.entity.SearchBillInfoBean;
import com.system.shuangzhi.util.AsynImageUtil;
import com.system.shuangzhi.util.ConfigUtil;

import java.util.List;

public class VerifyMergeFragment extends BaseFragment implements
		View.OnClickListener, CancleAdapter.CanaleHttp {
	private Button btn_merge;// 确认按钮
	private EditText main_waybill;
	private EditText child_waybill;
	private CancleAdapter cancleAdapter;
	private ListView merge_list;
	/**
	 * Points at the most recently created fragment, because onCreateView assigns it on every call.
	 */
	public static VerifyMergeFragment instance = null;
	/**
	 * Holds the last row passed to canaleHttp.
	 */
	private SearchBillInfo info;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated only once, and later calls reuse it. The init calls below still
		// run each time, so views are rebound and a fresh, empty adapter replaces the old one.
		if (mView == null) {
			mView = inflater.inflate(R.layout.tab_verify_merge, container,
					false);
		}
		// Config is loaded only while the fragment is attached and none is loaded yet.
		if (getActivity() != null && configEntity == null) {
			configEntity = ConfigUtil.loadConfig(getActivity());
		}
		instance = this;
		initView(mView);
		initTopBar(mView);
		initListener();
		setData();
		return mView;
	}

	private View loadView;

	@Override
	public void showLoading(final String msg, final boolean load) {
		// View changes are posted to mHandler rather than made directly. This lets network
		// callbacks call the method.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// emptyView stays null when the layout has no overlay (see initTopBar), so loading
				// calls then do nothing.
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
		// Without the overlay views there is nothing to position or animate, so setup stops here.
		if (emptyView == null || tipTextView == null) {
			return;
		}
		View loadLayout = view.findViewById(R.id.loading_layout);
		RelativeLayout.LayoutParams loadLayoutParams = (RelativeLayout.LayoutParams) loadLayout
				.getLayoutParams();
		if (loadLayoutParams != null) {
			DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
			int height = displaymetrics.heightPixels;
			// The loading block sits a quarter of the way down the screen; for example, a height
			// of 1920 px gives a topMargin of 480.
			loadLayoutParams.topMargin = (int) (height * 0.25);
			loadLayout.setLayoutParams(loadLayoutParams);
		}

		// The animation object belongs to AsynImageUtil, so these settings change that object: one
		// 1.5 s turn, restarted forever.
		mRotateAnimation = AsynImageUtil.mRotateAnimation;
		mRotateAnimation.setInterpolator(AsynImageUtil.ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(1500);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
	}

	private Animation mRotateAnimation;

	private void initView(View mView) {
		main_waybill = (EditText) mView.findViewById(R.id.main_waybill);
		child_waybill = (EditText) mView.findViewById(R.id.child_waybill);
		btn_merge = (Button) mView.findViewById(R.id.btn_merge);
		merge_list = (ListView) mView.findViewById(R.id.merge_list);
	}

	private void initListener() {
		btn_merge.setOnClickListener(this);
	}

	private void setData() {
		cancleAdapter = new CancleAdapter(null, getActivity());
		cancleAdapter.setCanaleHttp(this);
		merge_list.setAdapter(cancleAdapter);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_merge:// 确认按钮
			String main_code = main_waybill.getText().toString().trim();
			String child_code = child_waybill.getText().toString().trim();
			// trim() never returns null, so emptiness is the real test. The main number is checked
			// first, so a missing main number is reported even when both are empty.
			if (main_code != null && !main_code.isEmpty()) {
				if (child_code != null && !child_code.isEmpty()) {
					
					// Old rows are cleared before the request, so they do not stay on screen while
					// the new result loads.
					cancleAdapter.setData(null);
					cancleAdapter.notifyDataSetChanged();
					mergeData(main_code, child_code);
					showLoading(getString(R.string.tip_loading), true);
				} else {
					Toast.makeText(getActivity(), "请先输入子运单号", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "请先输入主运单号", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		default:
			break;
		}
	}

	private void mergeData(String mainWaybill, String childWaybill) {
		httpGetRequest(VerifyMergeApi.verifyMerge(mainWaybill, childWaybill),
				VerifyMergeApi.API_VERIFY_MERGE);
	}
	
	private void cancleData(String parentId,String joinId) {
		httpGetRequest(CancleMergeApi.cancleMerge(parentId,joinId),
				CancleMergeApi.API_CANCLE_MERGE);
	}

	@Override
	public void httpResponseHandler(String result, int action) {
		// The overlay is hidden for every response, whatever its action.
		super.httpResponseHandler(result, action);
		hiddenLoading();
	}

	@Override
	public void httpResponse(String json, int action) {
		super.httpResponse(json, action);
		switch (action) {
		case VerifyMergeApi.API_VERIFY_MERGE:
			homeHander(json);
			hiddenLoading();
			break;
		case CancleMergeApi.API_CANCLE_MERGE:
			cancleHander(json);
			break;
		default:
			break;
		}
	}

	private void homeHander(String json) {
		Toast.makeText(getActivity(), "合并成功", Toast.LENGTH_SHORT).show();
		main_waybill.setText("");
		child_waybill.setText("");
		Gson gson = new Gson();
		SearchBillInfoBean lists = gson.fromJson(json,
				SearchBillInfoBean.class);
		// The list is filled only when the reply has rows; otherwise it stays empty as cleared on
		// click.
		List<SearchBillInfo> listOrder = lists.JoinorderBean;
		if (listOrder != null && listOrder.size() > 0) {
			cancleAdapter.setData(listOrder);
			cancleAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * The success toast and the clearing of the whole list happen for any cancel reply, not just
	 * for the cancelled row.
	 */
	public void cancleHander(String json){
		Toast.makeText(getActivity(), "取消合并运单成功", Toast.LENGTH_SHORT).show();
		cancleAdapter.setData(null);
		cancleAdapter.notifyDataSetChanged();
	}

	@Override
	public void canaleHttp(SearchBillInfo info) {
		this.info=info;
		// The row's id is sent as the parent id and its joinid as the join id, both turned into
		// strings.
		cancleData(info.id+"",info.joinid+"");
		
	}
}
