/*
 * Fragment counterpart of BaseActivity. It loads the config on attach, inflates the same top_bar
 * layout, and offers the same loading overlay, sliding menu and HTTP helpers. Subclasses call
 * initTopBar on the view returned by onCreateView, then initSideBarListener. initSideBar needs a
 * TopBarClickListener handed in first through setActivityListener. Server replies pass through the
 * same state switch as in the activity, but three login-related states also call httpOnCheckState.
 * Unknown failure codes produce a toast showing the status code and the error message.
 */
package com.system.shuangzhi.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.ConfigEntity;
import com.system.shuangzhi.entity.Error;
import com.system.shuangzhi.listener.SlideDrawerListener;
import com.system.shuangzhi.listener.TopBarClickListener;
import com.system.shuangzhi.util.AsynImageUtil;
import com.system.shuangzhi.util.ConfigUtil;
import com.system.shuangzhi.util.HttpClient;
import com.system.shuangzhi.util.ToastUtil;
import com.system.shuangzhi.view.SlidingMenu;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

public class BaseFragment extends Fragment {

	// ***************************1 常量区******************************************
	public static final String TAG = BaseFragment.class.getSimpleName();

	// ***************************2 变量区******************************************
	private static final String share = "share";
	private static SharedPreferences mshare;

	/**
	 * Loaded in onAttach, so it is available before onCreateView runs.
	 */
	protected ConfigEntity configEntity;

	// 进度条
	protected ProgressDialog mProgressDialog;
	// 空数据需要显示的DIALOG
	public View emptyView;
	// 空数据DIALOG上的TEXT
	protected TextView tipTextView;
	public View loadView;
	/**
	 * Created at construction, so it uses the looper of the thread that instantiates the fragment.
	 * The loading methods post onto it.
	 */
	public Handler mHandler = new MyHandler(this);

	/**
	 * The WeakReference lets a finished fragment be collected while messages are still queued.
	 * Those messages then find null and are skipped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<BaseFragment> mFragment;

		public MyHandler(BaseFragment fragment) {
			mFragment = new WeakReference<BaseFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mFragment.get() != null) {
				mFragment.get().processMessage(msg);
			}
		}
	}

	protected void processMessage(Message msg) {

	}

	// 旋转动画
	private Animation mRotateAnimation;

	/**
	 * Root inflated in onCreateView. initTopBar takes its view as a parameter instead of reading
	 * this field.
	 */
	private View view;

	// 侧滑菜单对象
	private SlidingMenu menu;

	public View btn_top_goback;
	public View img_top_personal;
	protected TextView top_title;
	protected ImageView img_verify_driver;

	// 顶部栏按钮点击事件侦听器
	private TopBarClickListener topBarClickListener;

	/**
	 * Listener owned by the host and supplied through setActivityListener. initSideBar attaches
	 * the menu to it.
	 */
	private TopBarClickListener mainTopBarClickListener;

	// ***************************2 方法区******************************************

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs after super.onAttach, so the fragment is already attached and getActivity returns
		// the host.
		configEntity = ConfigUtil.loadConfig(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The framework adds the returned view to the container.
		view = inflater.inflate(R.layout.top_bar, null);
		return view;
	}

	/**
	 * Searches only inside the given view, normally the one from onCreateView. It must run before
	 * the loading, title and listener methods, which use these fields.
	 */
	public void initTopBar(View view) {
		btn_top_goback = view
				.findViewById(R.id.btn_top_goback);
		img_top_personal = view.findViewById(R.id.img_top_personal);
		top_title = (TextView) view.findViewById(R.id.top_title);
		img_verify_driver = (ImageView) view
				.findViewById(R.id.img_verify_driver);
		// loading
		emptyView = view.findViewById(R.id.empty_view);
		tipTextView = (TextView) view.findViewById(R.id.tip_text);
		loadView = view.findViewById(R.id.loading_img);

		if (emptyView != null && tipTextView != null) {
			View lView = view.findViewById(R.id.loading_layout);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lView.getLayoutParams();
			if (lp != null) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int heightPixels = dm.heightPixels;
				// Same quarter-height margin as in the activity. For example, 1280 px tall gives
				// 320 px.
				lp.topMargin = (int) (heightPixels * 0.25);
				lView.setLayoutParams(lp);
			}
			// Configures the shared static animation from AsynImageUtil, the same object that
			// BaseActivity sets up.
			mRotateAnimation = AsynImageUtil.mRotateAnimation;
			mRotateAnimation
					.setInterpolator(AsynImageUtil.ANIMATION_INTERPOLATOR);
			mRotateAnimation.setDuration(1500);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			mRotateAnimation.setRepeatMode(Animation.RESTART);
		}
	}

	/**
	 * Same overlay logic as BaseActivity.showLoading. It does nothing if initTopBar found no empty
	 * view.
	 */
	public void showLoading(final String msg, final boolean load) {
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

	/**
	 * Uses GONE so the whole overlay frees its space, unlike the INVISIBLE loading image in
	 * showLoading.
	 */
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
	 * 初始化SideBar
	 */
	public void initSideBar(View contentView) {
		// Unlike the activity version, the behind offset comes from a dimension resource rather
		// than half the screen width. The search entry is always wired, with no isC check.
		menu = new SlidingMenu(getActivity());
		menu.setMode(0);
		// 设置触摸屏幕的模式
		menu.setTouchModeAbove(1);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

		/**
		 * SLIDING_WINDOW will include the Title/ActionBar in the content
		 * section of the SlidingMenu, while SLIDING_CONTENT does not.
		 */
		menu.attachToActivity(getActivity(), 1);

		menu.setMenu(R.layout.leftmenu);
		// The menu rows are looked up inside the menu view, which setMenu has just filled from
		// leftmenu.
		View rl_modify_pwd = menu.findViewById(R.id.rl_modify_pwd);
		View rl_quit = menu.findViewById(R.id.rl_quit);
		View rl_search = menu.findViewById(R.id.rl_search);

		SlideDrawerListener drawerListener = new SlideDrawerListener(
				getActivity(), menu);
		rl_modify_pwd.setOnClickListener(drawerListener);
		rl_quit.setOnClickListener(drawerListener);
		rl_search.setOnClickListener(drawerListener);
		// setActivityListener must be called before this, because mainTopBarClickListener is only
		// set there.
		mainTopBarClickListener.setView(menu);
	}

	/**
	 * 设置侧滑菜单和顶部栏按钮点击事件侦听器
	 */
	public void setActivityListener(TopBarClickListener topBarClickListener) {
		this.mainTopBarClickListener = topBarClickListener;
	}

	/**
	 * 设置侧滑菜单和顶部栏按钮点击事件侦听器
	 */
	public void initSideBarListener() {
		// Only the back button gets this listener. The personal icon is not wired here.
		topBarClickListener = new TopBarClickListener(getActivity());
		btn_top_goback.setOnClickListener(topBarClickListener);
	}

	protected void setBackButtonDismiss() {
		btn_top_goback.setVisibility(View.GONE);
	}

	protected void setPersionButton() {
		img_top_personal.setVisibility(View.VISIBLE);
	}

	protected void setTitle(String title) {
		top_title.setText(title);
	}

	// HTTP ---------------------------------------------------------------
	public void httpGetRequest(final String url, final int action) {
		// action is echoed back to the hooks so the subclass can tell its requests apart.
		Log.e(TAG, url);
		HttpClient.get(url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				httpResponseHandler(content, action);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failure closes the progress dialog here, and success closes it in
				// httpResponseHandler.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				httpError(statusCode, error);
			}
		});
	}

	public void httpPostRequest(final String url, RequestParams params,
			final int action) {
		Log.e(TAG, url);
		// Same flow as the GET helper, with params sent as the POST body.
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				httpResponseHandler(content, action);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				httpError(statusCode, error);
			}
		});
	}

	public void httpResponseHandler(String result, int action) {
		Log.e(TAG, result);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// A null Error sends the raw result straight to httpResponse.
		Error error = Error.fromResponse(result);
		if (error != null) {
			switch (error.state) {
			case Error.ERROR_SERVER_EXCEPTION:
				ToastUtil.showShort(getActivity(), R.string.error_99);
				break;
			case Error.ERROR_SEND_SMS:
				ToastUtil.showShort(getActivity(), R.string.error_14);
				break;
			// The two login-name states and -11 show their toast and then call httpOnCheckState so
			// the subclass can react to the check result.
			case Error.ERROR_LOGINNAME_NOTEXSIT:
				ToastUtil.showShort(getActivity(), R.string.error_13);
				httpOnCheckState(action);
				break;
			case Error.ERROR_LOGINNAME_EXSIT:
				ToastUtil.showShort(getActivity(), R.string.error_12);
				httpOnCheckState(action);
				break;
			case -11:
				ToastUtil.showShort(getActivity(), R.string.error_11);
				httpOnCheckState(action);
				break;
			case Error.ERROR_CALLING_FAIL:
				ToastUtil.showShort(getActivity(), R.string.error_7);
				break;
			case Error.ERROR_NO_DATA: // 无数据
				httpNoData(action);
				break;
			case Error.ERROR_OPERATION_NOTALLOWED:
				ToastUtil.showShort(getActivity(), R.string.error_5);
				break;
			case Error.ERROR_LOGIN_FAILURE:
				ToastUtil.showShort(getActivity(), R.string.error_4);
				break;
			case Error.ERROR_SIGN_CODE:
				ToastUtil.showShort(getActivity(), R.string.error_3);
				break;
			case Error.ERROR_INPUTCHARSET_CODE:
				ToastUtil.showShort(getActivity(), R.string.error_2);
				break;
			// Only state 1 delivers the raw result to httpResponse. States not listed get no
			// callback.
			case 1:
				httpResponse(result, action);
				break;
			}
		} else {
			httpResponse(result, action);
		}
	}

	public void httpResponse(String result, int action) {
	}

	public void httpOnSuccess(int action) {
	}

	public void httpNoData(int action) {
	}

	/**
	 * Empty hook reached after the two login-name states and -11.
	 */
	public void httpOnCheckState(int action) {
	}

	/**
	 * Code 0 is silent and 404 shows a fixed string. Any other code shows the code and the
	 * throwable's message, for example code = 500 followed by message = and that text.
	 */
	private void httpError(int code, Throwable error) {
		switch (code) {
		case 0:
			break;
		case 404:
			ToastUtil.showShort(getActivity(), R.string.Error_404);
			break;
		default:
			ToastUtil.showShort(getActivity(), "code = " + code + " message = " + error.getMessage());
			break;
		}
	}
}
