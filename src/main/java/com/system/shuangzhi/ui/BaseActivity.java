/*
 * Base screen for the app's activities. It locks portrait mode, drops the window title, loads the
 * top_bar layout and the config, and registers non-main screens with AppManager so that finish can
 * remove them again. Subclasses then call initTopView to find the top-bar and loading views, and
 * initSideBarListener to attach TopBarClickListener. After that they call initSideBar, which needs
 * that listener, to build the sliding menu. Loading-overlay changes are posted through a
 * weak-reference handler. The GET and POST helpers send every server reply through one state
 * switch into overridable hooks such as httpResponse and httpNoData, keyed by the caller's action
 * number.
 */
package com.system.shuangzhi.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.system.shuangzhi.util.AppManager;
import com.system.shuangzhi.util.AsynImageUtil;
import com.system.shuangzhi.util.ConfigUtil;
import com.system.shuangzhi.util.HttpClient;
import com.system.shuangzhi.util.ToastUtil;
import com.system.shuangzhi.view.SlidingMenu;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

public class BaseActivity extends FragmentActivity {

	// ***************************1 常量区******************************************
	public static final String TAG = BaseActivity.class.getSimpleName();

	// ***************************2 变量区******************************************
	private static final String share = "share";
	private static SharedPreferences mshare;
	protected SharedPreferences sp;

	/**
	 * Read from ConfigUtil in onCreate. initSideBar reads its isC field, so the menu can only be
	 * built after onCreate.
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
	 * Created as a field, so it is bound to the looper of the thread that builds the activity.
	 * showLoading and hiddenLoading post onto it, which lets them be called from other threads
	 * such as HTTP callbacks.
	 */
	public Handler mHandler = new MyHandler(this);
	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a finished
	 * activity in memory. A message that arrives after the activity has been collected is dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<BaseActivity> mActivity;

		public MyHandler(BaseActivity activity) {
			mActivity = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity.get() != null) {
				mActivity.get().processMessage(msg);
			}
		}
	}

	/**
	 * Hook for messages sent to mHandler. The base version ignores them, so subclasses override it
	 * to react.
	 */
	protected void processMessage(Message msg) {

	}

	// 旋转动画
	private Animation mRotateAnimation;

	// 声明侧滑菜单对象
	private SlidingMenu menu;
	/** activity管理器 */
	public AppManager appManager;

	public View btn_top_goback;
	public View img_top_personal;
	protected TextView top_title;
	protected ImageView img_verify_driver;

	// 刷新
	protected TextView refreshTV;
	// 搜索， 确定， 清空
	protected TextView tv_search, tv_sure, tv_clear;
	public TopBarClickListener topBarClickListener;

	// ***************************2 方法区******************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must come before setContentView, because Android only accepts window feature requests
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.top_bar);
		appManager = AppManager.getInstance();
		// MainActivity is kept off the AppManager stack. finish applies the same test, so pushes
		// and pops stay paired.
		if (!(this instanceof MainActivity))
			appManager.PushActivity(this);
		configEntity = ConfigUtil.loadConfig(this);
	}

	/**
	 * Looks up views in the content set so far. Call it after any setContentView and before
	 * showLoading, setTitle or initSideBarListener, which use these fields.
	 */
	public void initTopView() {
		btn_top_goback = findViewById(R.id.btn_top_goback);
		img_top_personal = findViewById(R.id.img_top_personal);
		top_title = (TextView) findViewById(R.id.top_title);
		img_verify_driver = (ImageView) findViewById(R.id.img_verify_driver);
		// 刷新
		refreshTV = (TextView) findViewById(R.id.tv_title);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		// loading
		emptyView = findViewById(R.id.empty_view);
		tipTextView = (TextView) findViewById(R.id.tip_text);
		loadView = findViewById(R.id.loading_img);

		// The overlay is only positioned and its animation prepared when both the empty view and
		// its text exist in the current layout.
		if (emptyView != null && tipTextView != null) {
			View view = findViewById(R.id.loading_layout);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
			if (lp != null) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int heightPixels = dm.heightPixels;
				// Pushes the loading block down a quarter of the screen height. For example, 1920
				// px tall gives a 480 px top margin, and the cast drops any fraction.
				lp.topMargin = (int) (heightPixels * 0.25);
				view.setLayoutParams(lp);
			}
			// This is the shared static animation held by AsynImageUtil, so the settings below
			// apply to every other user of that object too.
			mRotateAnimation = AsynImageUtil.mRotateAnimation;
			mRotateAnimation
					.setInterpolator(AsynImageUtil.ANIMATION_INTERPOLATOR);
			// One full cycle every 1500 ms, restarting from the beginning until clearAnimation is
			// called.
			mRotateAnimation.setDuration(1500);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			mRotateAnimation.setRepeatMode(Animation.RESTART);
		}
	}

	/**
	 * 初始化SideBar
	 */
	public void initSideBar() {
		DisplayMetrics metric = getResources().getDisplayMetrics();
		// Half the screen width in whole pixels is used as the behind offset. For example, 1080
		// gives 540, and 1081 also gives 540.
		int menuoffset = metric.widthPixels / 2;
		menu = new SlidingMenu(this);
		menu.setMode(0);
		// 设置触摸屏幕的模式
		menu.setTouchModeAbove(1);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置滑动菜单视图的宽度
		menu.setBehindOffset(menuoffset);
		/**
		 * SLIDING_WINDOW will include the Title/ActionBar in the content
		 * section of the SlidingMenu, while SLIDING_CONTENT does not.
		 */
		menu.attachToActivity(this, 1);

		menu.setMenu(R.layout.leftmenu);
		View rl_modify_pwd = findViewById(R.id.rl_modify_pwd);
		View rl_quit = findViewById(R.id.rl_quit);
		SlideDrawerListener drawerListener = new SlideDrawerListener(this,
				menu);
		rl_modify_pwd.setOnClickListener(drawerListener);
		rl_quit.setOnClickListener(drawerListener);

		View rl_search = findViewById(R.id.rl_search);
		rl_search.setOnClickListener(drawerListener);

		// Only an isC value of 2 shows the search entry. Any other value hides it.
		switch (configEntity.isC) {
		case 2:
			rl_search.setVisibility(View.VISIBLE);
			break;
		default:
			rl_search.setVisibility(View.GONE);
			break;
		}

		// topBarClickListener is only created in initSideBarListener, so that method must run
		// before this one.
		topBarClickListener.setView(menu);
	}

	@Override
	protected void onPause() {
		// Posts the overlay hide so a paused screen does not come back with the spinner still
		// running.
		hiddenLoading();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		// Pops only for non-main screens, matching the push in onCreate.
		if (!(this instanceof MainActivity)) {
			appManager.PopActivity();
		}
		super.finish();
	}

	/**
	 * 设置侧滑菜单和顶部栏按钮点击事件侦听器
	 */
	public void initSideBarListener() {
		// The back button and the personal icon share one listener. initTopView must have run so
		// these views are set.
		topBarClickListener = new TopBarClickListener(this);
		btn_top_goback.setOnClickListener(topBarClickListener);
		img_top_personal.setOnClickListener(topBarClickListener);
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

	/**
	 * msg becomes the overlay text. With load true the loading image is shown and spun. With false
	 * it is stopped and made invisible but keeps its space. Does nothing when the layout has no
	 * empty view.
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
	 * Hides the whole overlay with GONE and stops the spin. It is posted like showLoading, so it
	 * runs after any showLoading posted earlier.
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

	// HTTP ---------------------------------------------------------------
	public void httpGetRequest(final String url, final int action) {
		// The url is logged at error level. action is passed back unchanged to the response hooks
		// so a subclass can tell its requests apart.
		Log.e(TAG, url);
		HttpClient.get(url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				httpResponseHandler(content, action);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The progress dialog is closed here on failure and in httpResponseHandler on
				// success, so a subclass that shows it does not need to dismiss it.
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
		// Same flow as httpGetRequest, with params sent as the POST body.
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

	/**
	 * Only JSON objects with a top-level "state" are parsed as an Error. Any other body goes straight
	 * to httpResponse. State 1 also goes to httpResponse, and -6 goes to httpNoData. The other
	 * listed states only show a toast. States not listed here get no response at all.
	 */
	private void httpResponseHandler(String content, int action) {
		Log.e(TAG, content);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		Error error = Error.fromResponse(content);
		if(error != null){
			switch (error.state) {
			case Error.ERROR_SERVER_EXCEPTION:
				ToastUtil.showShort(this, R.string.error_99);
				break;
			case Error.ERROR_SEND_SMS:
				ToastUtil.showShort(this, R.string.error_14);
				break;
			case Error.ERROR_LOGINNAME_NOTEXSIT:
				ToastUtil.showShort(this, R.string.error_13);
				break;
			case Error.ERROR_LOGINNAME_EXSIT:
				ToastUtil.showShort(this, R.string.error_12);
				break;
			// This state is matched by its literal value rather than by an Error constant.
			case -11:
				ToastUtil.showShort(this, R.string.error_11);
				break;
			case Error.ERROR_CALLING_FAIL:
				ToastUtil.showShort(this, R.string.error_7);
				break;
			case Error.ERROR_NO_DATA: // 无数据
				httpNoData(action);
				break;
			case Error.ERROR_OPERATION_NOTALLOWED:
				ToastUtil.showShort(this, R.string.error_5);
				break;
			case Error.ERROR_LOGIN_FAILURE:
				ToastUtil.showShort(this, R.string.error_4);
				break;
			case Error.ERROR_SIGN_CODE:
				ToastUtil.showShort(this, R.string.error_3);
				break;
			case Error.ERROR_INPUTCHARSET_CODE:
				ToastUtil.showShort(this, R.string.error_2);
				break;
			// The subclass gets the unchanged content string rather than the parsed Error, so it
			// parses the body itself.
			case 1:
				httpResponse(content, action);
				break;
			}
		} else {
			httpResponse(content, action);
		}
	}

	public void httpResponse(String content, int action) {
	}

	public void httpOnSuccess(int action) {
	}

	public void httpNoData(int action) {
	}

	/**
	 * Only 404 produces a message. Every other failure code, including 0, is silent apart from the
	 * dialog dismissal done by the caller.
	 */
	private void httpError(int code, Throwable error) {
		switch (code) {
		case 404:
			ToastUtil.showShort(this, R.string.Error_404);
			break;
		default:
			break;
		}
	}
}
