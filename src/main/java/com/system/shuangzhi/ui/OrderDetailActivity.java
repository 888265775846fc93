/*
 * Lets a user assign a driver and vehicle to one waybill passed in through the intent. The header
 * shows the waybill's code, delivery time and route. Typing a phone number and tapping search
 * queries the driver service through a Volley queue, and a reply with state 1 opens a full-screen
 * list of matching drivers. Picking one fills the name, ID card, plate and model fields and sets
 * canClick, which save needs along with an 11-digit phone. Save posts the fields as form
 * parameters, and when the reply arrives it shows a toast and closes. Editing the phone clears
 * canClick and the filled fields, so a save needs a driver picked after the last phone edit.
 */
package com.system.shuangzhi.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.DriverAdapter;
import com.system.shuangzhi.api.OrderApi;
import com.system.shuangzhi.entity.Driver;
import com.system.shuangzhi.entity.DriverBean;
import com.system.shuangzhi.entity.WayBillDetail;
import com.system.shuangzhi.util.AsynImageUtil;
import com.system.shuangzhi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_search;
	private Button btn_save;
	private TextView order_detail_num;
	private TextView order_detail_time;
	private TextView order_detail_way;
	private EditText order_detail_car_num;
	private EditText order_detail_car_model;
	private EditText order_detail_car_driver;
	private EditText order_detail_car_phone;
	private EditText order_detail_car_card_num;
	private WayBillDetail wayBillDetail;
	private EditText order_tel;
	/**
	 * Becomes true only when a driver is tapped in the popup; cancelling the popup, a search state
	 * other than 1, or any phone edit sets it back to false.
	 */
	private boolean canClick = false;
	private ScrollView scrollView;
	/**
	 * Sent as orderStates with the save; onCreate falls back to "3" when the intent extras lack
	 * this key.
	 */
	private String orderStates;
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		requestQueue = Volley.newRequestQueue(this);
		wayBillDetail = (WayBillDetail) getIntent().getSerializableExtra("wayBillDetail");
		orderStates = getIntent().getExtras().getString("orderStates","3");
		initView();
		initListener();
		setData();
		// Runs after the fields are filled, so the screen opens scrolled to its top.
		scrollView.smoothScrollTo(0, 0);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers, so no further driver lookups are processed once the
		// activity is destroyed.
		requestQueue.stop();
		super.onDestroy();
	}

	private void initView() {
		initTopView();
		setTitle("");
		order_detail_num = (TextView) findViewById(R.id.order_detail_num);
		order_detail_time = (TextView) findViewById(R.id.order_detail_time);
		order_detail_way = (TextView) findViewById(R.id.order_detail_way);
		order_detail_car_num = (EditText) findViewById(R.id.order_detail_car_num);
		order_detail_car_model = (EditText) findViewById(R.id.order_detail_car_model);
		order_detail_car_driver = (EditText) findViewById(R.id.order_detail_car_driver);
		order_detail_car_card_num = (EditText) findViewById(R.id.order_detail_car_card_num);
		order_tel = (EditText) findViewById(R.id.order_detail_et_tel);
		// Any change to the phone invalidates the driver found earlier: both callbacks clear
		// canClick and the four filled fields, so those values cannot be saved under a different
		// number.
		order_tel.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				canClick = false;
				order_detail_car_num.setText("");
				order_detail_car_model.setText("");
				order_detail_car_driver.setText("");
				order_detail_car_card_num.setText("");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				canClick = false;
				order_detail_car_num.setText("");
				order_detail_car_model.setText("");
				order_detail_car_driver.setText("");
				order_detail_car_card_num.setText("");
			}
		});
		scrollView = (ScrollView) findViewById(R.id.order_scroll);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		btn_save = (Button) findViewById(R.id.btn_save);
	}

	/**
	 * Wires the loading overlay. Only when emptyView and tipTextView are found does it move the
	 * spinner a quarter of the screen down and set the rotation to repeat every 1.5 s.
	 */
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
				params.topMargin = (int) (screenHeight * 0.25);
				loadingView.setLayoutParams(params);
			}

			mRotateAnimation = AsynImageUtil.mRotateAnimation;
			mRotateAnimation.setInterpolator(AsynImageUtil.ANIMATION_INTERPOLATOR);
			mRotateAnimation.setDuration(1500L);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			mRotateAnimation.setRepeatMode(Animation.RESTART);
		}
	}
	public void showLoading(final String msg, final boolean load) {
		// The Volley callbacks and the click handlers all update the overlay through mHandler;
		// nothing happens when the layout has no empty view.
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

	public void initListener() {
		initSideBarListener();
		btn_save.setOnClickListener(this);
		ll_search.setOnClickListener(this);
	}

	//设置默认值
	@SuppressLint("NewApi")
	private void setData(){
		// waybillCode is joined to an empty string because it is numeric, and TextView.setText
		// with an int would be read as a resource id.
		order_detail_num.setText(wayBillDetail.waybillCode+ "");
		order_detail_time.setText(wayBillDetail.deliveryTime);
		order_detail_way.setText(wayBillDetail.transportationLine);
		// Loads the model names that showDialog offers; showDialog depends on this having run.
		carModel = getResources().getStringArray(R.array.car_model);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_search:
			String tel = order_tel.getText().toString().trim();
			
			// Empty input and a bad format get different toasts; only a number matching the
			// pattern starts the lookup and shows the spinner.
			if(tel.length() == 0 ){
				Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();;
			}else{
				// Eleven digits: 1, then one of 3, 5, 7 or 8, then nine more. 13800000000 passes;
				// 12800000000 and the ten-digit 1380000000 fail.
				String telForm = "[1][3578]\\d{9}";
				if(tel.matches(telForm)){
					showLoading(getString(R.string.tip_loading), true);
					loadAllData(tel, wayBillDetail.waybillCode);
				}else{
					Toast.makeText(this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_save:
			String car_num = order_detail_car_num.getText().toString().trim();
			String car_model = order_detail_car_model.getText().toString().trim();
			String car_driver = order_detail_car_driver.getText().toString().trim();
			String card_num = order_detail_car_card_num.getText().toString().trim();
			String car_phone = order_tel.getText().toString().trim();
			// The format is not checked again here, only the length; any phone edit after the pick
			// would already have cleared canClick.
			if (!canClick || car_phone.length()!=11) {
				Toast.makeText(this, "请查询司机信息后再保存", Toast.LENGTH_SHORT).show();
			} else {
				register(car_num, car_model, car_driver, car_phone, card_num);
			}
			break;
		}
	}

	private void register(String car_num, String car_model, String car_driver,
			String car_phone, String card_num) {
		showLoading(getString(R.string.tip_loading), true);
		httpPostRequest(OrderApi.getOrderUrl(),
				getRequestParams(car_num, car_model, car_driver, car_phone, card_num), OrderApi.API_ORDER);
	}

	private RequestParams getRequestParams(String car_num, String car_model, String car_driver,
			String car_phone, String card_num) {
		RequestParams params = new RequestParams();
		// waybillCode is always sent. Every other field is added only when isNotEmpty accepts it,
		// so blank fields are left out of the form.
		params.put("waybillCode",  wayBillDetail.waybillCode+"");
		if (isNotEmpty(car_num)) {
			params.put("carNo", car_num);
		}
		if (isNotEmpty(car_model)) {
			params.put("carModels", car_model);
		}
		if (isNotEmpty(car_driver)) {
			params.put("driver", car_driver);
		}
		if (isNotEmpty(car_phone)) {
			params.put("mobile", car_phone);
		}
		if (isNotEmpty(card_num)) {
			params.put("idCard", card_num);
		}
		if (isNotEmpty(orderStates)) {
			params.put("orderStates", orderStates);
		}
		return params;
	}

	/**
	 * Treats blank, whitespace-only and the literal text null as empty. For example, "  null "
	 * gives false and "A123" gives true.
	 */
	private boolean isNotEmpty(String data) {
		boolean flag = true;
		if (data.trim() == null || data.trim().length() == 0
				|| data.trim().equals("null")) {
			flag = false;
		}
		return flag;
	}
	public void httpResponse(String json, int action) {
		super.httpResponse(json, action);
		switch (action) {
		// Any reply tagged API_ORDER counts as a successful save; memberHander never reads the
		// JSON.
		case OrderApi.API_ORDER:
			memberHander(json);
			break;
		default:
			break;
		}
	}

	private void memberHander(String json) {
		hiddenLoading();
		Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	RequestQueue requestQueue;
	private View emptyView;

	private Animation mRotateAnimation;

	DriverAdapter mAdapter;
	private String mobile;
	private View loadView;

	// 根据手机号查询司机信息
	private void loadAllData(String tel, int code) {
		// The overlay is hidden first in both the success and error listeners. Volley delivers
		// both on the main thread, so they can touch views directly.
		StringRequest stringRequest = new StringRequest(
				OrderApi.getDriverUrl(tel, code),
				new Response.Listener<String>() {
					public void onResponse(String json) {
						hiddenLoading();
						/*
						 * 当state=1的时候则有list
						 */
						DriverBean driverBean = new Gson().fromJson(json, DriverBean.class);
						List<Driver> driver =  driverBean.DriverBeans;
						Log.e("wk", driverBean.state+"");
						// State 1 opens the driver list and leaves canClick for the pick or cancel
						// to set. States 0, 4 and any other value clear canClick and show a
						// reason.
						switch (driverBean.state) {
						case 1:
							initCompositePop(driver);
							break;
						case 0:
							canClick = false;
							ToastUtil.showShort(OrderDetailActivity.this, "该司机不在本承运商下");
							break;
						case 4:
							canClick = false;
							ToastUtil.showShort(OrderDetailActivity.this, "该司机在送货途中不能派单");
							break;
						default:
							canClick = false;
							ToastUtil.showShort(OrderDetailActivity.this, "未查到该手机号");
							break;
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						hiddenLoading();
						ToastUtil.showShort(OrderDetailActivity.this,
								"服务器异常，请稍后再试");
					}
				});
		requestQueue.add(stringRequest);
	}
	private String[] carModel;
	private ListView lvComposite;
	private PopupWindow popupWindowComposite;
	private View popupCompositeView;
public int  compositeIndex = 0;
	/**
	 * 车型选择
	 */
	private void showDialog() {
		// Offers the carModel names and copies the tapped entry into the model field. The switch
		// has only a default branch, so every position is handled the same way.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(carModel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				switch (position) {
				default:
					order_detail_car_model.setText(carModel[position]);
					break;
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}
	private List<Driver> drivers = new ArrayList<Driver>();
	/**
	 * 初始化司机选择弹框
	 */
	private void initCompositePop(List<Driver> list) {
		// A new popup view, adapter and window are built for each state-1 reply, so each search
		// lists only its own drivers.
		if (popupCompositeView != null) {
			popupCompositeView = null;
		}
		popupCompositeView = LayoutInflater.from(this).inflate(
				R.layout.modify_driver_pop, null);
		lvComposite = (ListView) popupCompositeView.findViewById(R.id.lvComposite);
		mAdapter = new DriverAdapter(this);
		mAdapter.setmData(list);
		lvComposite.setAdapter(mAdapter);
		lvComposite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (popupWindowComposite != null) {
					popupWindowComposite.dismiss();
				}
				canClick = true;
				// The driver is read from the adapter's current data at the tapped position, and
				// canClick is set before the fields are filled.
				setEdittext(mAdapter.getmData().get(position));
			}
		});
		View vCancel = popupCompositeView.findViewById(R.id.vCancel);
		vCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindowComposite != null) {
					popupWindowComposite.dismiss();
				}
				canClick = false;
			}
		});
		// A focusable full-screen window. The background drawable together with outside touch lets
		// touches outside the content and the back key dismiss it. The window is centred on the
		// screen, anchored to order_detail_num.
		popupWindowComposite = new PopupWindow(popupCompositeView,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindowComposite.setOutsideTouchable(true);
		popupWindowComposite.setTouchable(true);
		popupWindowComposite.setBackgroundDrawable(new BitmapDrawable());
		popupWindowComposite.showAtLocation(order_detail_num, Gravity.CENTER, 0, 0);
	}

	/**
	 * Copies only non-null driver fields, so a missing value keeps whatever the field held before.
	 * The phone field is not touched, so the watcher leaves canClick set.
	 */
	protected void setEdittext(Driver driver) {
		if (driver.name != null) {
			order_detail_car_driver.setText(driver.name);//司机姓名
		}
		if (driver.idcard != null) {
			order_detail_car_card_num.setText(driver.idcard);
		}
		if (driver.carNo != null) {
			order_detail_car_num.setText(driver.carNo);//车牌号
		}
		if (driver.trucktype != null) {
			order_detail_car_model.setText(driver.trucktype);//车型
		}
	}
}
