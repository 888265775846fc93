/*
 * Builds a filter screen for waybill searches covering area, a shipping-date range, carrier,
 * waybill number, warehouse, consignee and line. It turns the picks into a query-string fragment
 * and hands it to the screen named by the "CONTEXT" intent extra. Each filter row toggles one
 * expandable panel: initAllView hides every panel and initTag clears the eight open flags. A pick
 * is held twice, as a code field and as the text of one of tv_1 to tv_8, and commitSearch reads
 * both. Most option lists are read from CustomSharedPref under fixed keys, while lines come from a
 * separate picker activity or from line_list. Dates come from a popup of three wheels, and the
 * `start` field records which date a confirm should fill.
 */
package com.system.shuangzhi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.AreaAdapter;
import com.system.shuangzhi.adapter.LineAdapter;
import com.system.shuangzhi.entity.AreaBean;
import com.system.shuangzhi.entity.LineBean;
import com.system.shuangzhi.listener.SlideDrawerListener;
import com.system.shuangzhi.util.CustomSharedPref;
import com.system.shuangzhi.view.ListViewScroll;
import com.system.shuangzhi.view.PulltoRefashinterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Serves as the click listener for every filter row, confirm button and date-popup button, and as
 * the item listener for line_list only; the carrier, warehouse, consignee and area lists get
 * inline listeners in initView. As the pull-to-refresh interface, both callbacks request line
 * data.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,PulltoRefashinterface,AdapterView.OnItemClickListener{

	/**
	 * The open date popup, or null when none is shown; onKeyDown and dismissDateWindow decide what
	 * to do by testing it for null.
	 */
	private PopupWindow datePw;
	private LayoutInflater inflater;
	private LineAdapter mAdapter;//线路Adapter
	private LineAdapter mcysAdapter;//承运商
	private LineAdapter consigneeAdapter;//下拉收货方adapter
	private LineAdapter warehouseAdapter;//下拉仓库adapter
	/**
	 * Created anew each time areas load in getDAta, and the lv_area item listener reads the tapped
	 * entry from it.
	 */
	private AreaAdapter areaAdapter;//区域筛选的adapter
	
	
	/**
	 * Static handle to the live search screen, set in onCreate and cleared in onDestroy. It points
	 * to the newest instance.
	 */
	public static SearchActivity instance=null;
	
/********************start 标识这个二级栏目是否展开 true是展开 false是收起**********************/	
	//区域
	private boolean areaExpanded=false;//控制布局的展开收回的属性
	//开始时间
	private boolean startDateExpanded=false;//控制布局的展开收回的属性
	//结束时间
	private boolean endDateExpanded=false;//控制布局的展开收回的属性
	//承运商
	private boolean carrierExpanded=false;//控制布局的展开收回的属性
	//运单号
	private boolean waybillExpanded=false;//控制布局的展开收回的属性
	//仓库
	private boolean warehouseExpanded=false;//控制布局的展开收回的属性
	//收货方
	private boolean consigneeExpanded=false;//控制布局的展开收回的属性
	//线路
	private boolean lineExpanded=false;//控制布局的展开收回的属性
/********************end 标识这个二级栏目是否展开 true是展开 false是收起**********************/	
	
	/********************start 侧滑菜单视图控件**********************/	
	
	private RelativeLayout sx_area;//区域
	private RelativeLayout sx_time_start;//开始时间
	private RelativeLayout sx_time_end;//结束时间
	private RelativeLayout sx_chenyun;//承运商
	private RelativeLayout sx_yundan;//运单号
	private RelativeLayout sx_cangku;//仓库
	private RelativeLayout sx_shouhuo;//收货方
	private RelativeLayout sx_xianlu;//线路
	//确定按钮
	private Button btn_modify;
	private Button btn_sure_2;//开始时间
	private Button btn_sure_3;//结束时间
	private Button btn_sure_4;//承运商
	private Button btn_sure_5;//运单号
	private Button btn_sure_6;//仓库
	private Button btn_sure_7;//收货方
	
	//container
	private EditText et_year;
	private EditText et_year2;
	private EditText et_yue;
	private EditText et_yue2;
	private EditText et_ri;
	private EditText et_ri2;
	
	private EditText et_4;
	private EditText et_5;
	private EditText et_6;
	private EditText et_7;
	
	private LinearLayout ll_2;
	private LinearLayout ll_3;
	private LinearLayout ll_4;
	private LinearLayout ll_5;
	private LinearLayout ll_6;
	private LinearLayout ll_7;
	
	//显示在tishi上的内容
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private TextView tv_5;
	private TextView tv_6;
	private TextView tv_7;
	private TextView tv_8;
	
	//listview  
	private ListView line_list;//线路上拉列表（选中的线路）
	private ListView lv_ll_4;//承运商下拉列表
	private ListView lv_ll_6;//仓库下拉列表
	private ListView lv_ll_7;//收货方下拉列表
	private ListView lv_area;//区域下拉列表
	
	
	/********************end 侧滑菜单视图控件**********************/	
	
	// 开始时间、结束时间标识
	private static final int tag1=1;
	private static final int tag2=2;
	// 线路 承运商
	private static final int line=3;
	private static final int cys=4;
	
	
	/**
	 * Starts as "-1" and is replaced in onCreate by the "CONTEXT" extra, which may be null; Start
	 * resets it to "-1" before finishing.
	 */
	private String contextName="-1";
	
	/**
	 * Which date the popup fills: tag1 for begin, tag2 for end, 0 for none. The start and end rows
	 * set it before calling showDatePop, and date_sure and date_cancel put it back to 0.
	 */
	private int start=0;
	/**
	 * Holds epoch seconds as a decimal string, or stays empty when no start date is set; end works
	 * the same way.
	 */
	private String begin="";//开始时间
	private String end="";//结束时间
	/**
	 * These codes are what commitSearch sends. Area and dates are tested by their own length,
	 * while carrier, warehouse, consignee and line are tested by the text of tv_4, tv_6, tv_7 and
	 * tv_8.
	 */
	private String lineCode="";//线路
	private String areaCode="";//区域
	private String mcysCode="";//承运商ID
	private String consigneeCode="";//收货方
	private String warehouseCode="";//仓库
	
	private int pageNo=0;
	
	Integer lastLogin = 0;
	/**
	 * Chooses which list getCysData fills: 4 for carrier, 5 for consignee, 7 for warehouse.
	 * Opening the consignee or warehouse row sets it to 5 or 7, and nothing here sets it back to
	 * 4.
	 */
	Integer roleid = 4;//承运商页面，仓库页面，收货方页面
	
	List<LineBean>cyslist=new ArrayList<LineBean>();
	List<LineBean>linelist=new ArrayList<LineBean>();
	List<LineBean>warehouselist=new ArrayList<LineBean>();
	List<LineBean>consigneelist=new ArrayList<LineBean>();
	List<AreaBean>areaList=new ArrayList<AreaBean>();
	
	/**
	 * Query fragment that commitSearch appends to; tv_clear empties it.
	 */
	private String url="";
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
			// Set before the layout loads so that other screens can reach this one through the
			// static handle.
			instance=this;
			setContentView(R.layout.search_menu);
			initTag();
			initView();
			initListener();
			// The constant-first equals checks mean a missing extra (null) simply matches no
			// branch here or in Start.
			contextName = getIntent().getStringExtra("CONTEXT");
			if("MainActivity".equals(contextName)||"WAY".equals(contextName)||"ABWAY".equals(contextName)){
				//隐藏运单号 线路	
				sx_yundan.setVisibility(View.GONE);
				sx_xianlu.setVisibility(View.GONE);
				}
				// configEntity.isC comes from the base class. A value of 1 hides the carrier row
				// and 3 hides the consignee row, and commitSearch uses the same values to send the
				// user's own id instead of a pick.
				if(configEntity.isC==1){
					//承运商隐藏
					sx_chenyun.setVisibility(View.GONE);
				}else if(configEntity.isC==3){
					//收货方隐藏
					sx_shouhuo.setVisibility(View.GONE);
				}
		
		// The adapters are created after the listeners are wired, but still within onCreate, so
		// they exist before any tap can reach getDAta or an item listener.
		mAdapter=new LineAdapter(this);
		mcysAdapter=new LineAdapter(this);
		consigneeAdapter=new LineAdapter(this);
		warehouseAdapter=new LineAdapter(this);
		
	}
	
	
	//获取数据
	private void getDAta(int id){
		
		switch (id) {
		case 1:
			//区域数据
			Log.e("wk", "1111");
		areaList=new ArrayList<AreaBean>();
		
		//获取区域信息
		List<AreaBean>list=new ArrayList<AreaBean>();
		// Areas are read from the "arealist" key and handed straight to a fresh AreaAdapter.
		list= (List<AreaBean>) CustomSharedPref.getData(this, "arealist", list);
		Log.e("list",list+"");
		areaAdapter=new AreaAdapter(this,list);
		lv_area.setAdapter(areaAdapter);
		ListViewScroll.setListViewHeightBasedOnChildren(lv_area);
			
		
			break;
		case 4:
			//承运商 数据
			List<LineBean>mlist=new ArrayList<LineBean>();
				mlist = (List<LineBean>) CustomSharedPref.getData(this, "chengyunshang", mlist);
				mcysAdapter.setmData(mlist);
				lv_ll_4.setAdapter(mcysAdapter);
				ListViewScroll.setListViewHeightBasedOnChildren(lv_ll_4);
			break;
		case 5://收货方
			List<LineBean>consignee=new ArrayList<LineBean>();
			consignee=(List<LineBean>) CustomSharedPref.getData(this, "consignee", consignee);
			
			consigneeAdapter.setmData(consignee);
			lv_ll_7.setAdapter(consigneeAdapter);
			ListViewScroll.setListViewHeightBasedOnChildren(lv_ll_7);
			
			break;
		case 6:
			//线路选择界面
			Intent intent=new Intent(this, ConsigneeListActivity.class);
			startActivityForResult(intent, 100);
			break;
		case 7://仓库
				List<LineBean>warehouse=new ArrayList<LineBean>();
			// Warehouses are stored under "consigneelist". getCysData writes that key for roleid
			// 7, and initData reads it for the warehouse adapter.
			warehouse=(List<LineBean>) CustomSharedPref.getData(this, "consigneelist", warehouse);
			warehouseAdapter.setmData(warehouse);
			lv_ll_6.setAdapter(warehouseAdapter);
			ListViewScroll.setListViewHeightBasedOnChildren(lv_ll_6);
			
			break;

		default:
			break;
		}
		
	}
	
	
	
	/**
	 * Clears all eight open flags; callers run it when a panel closes or a pick completes, usually
	 * together with initAllView.
	 */
	private void initTag() {
		areaExpanded=false;
		startDateExpanded=false;
		endDateExpanded=false;
		carrierExpanded=false;
		waybillExpanded=false;
		warehouseExpanded=false;
		consigneeExpanded=false;
		lineExpanded=false;
	}

	private void initView() {
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// tv_sure and tv_clear are base-class fields, used only after this call.
		initTopView();
		setTitle("筛选条件");
		tv_sure.setVisibility(View.VISIBLE);
		tv_sure.setOnClickListener(this);
		
		tv_clear.setVisibility(View.VISIBLE);
		tv_clear.setOnClickListener(this);
		
		/******************start初始化侧滑菜单控件***************/
		sx_area=(RelativeLayout) findViewById(R.id.sx_area);
		sx_time_start=(RelativeLayout)findViewById(R.id.sx_time_start);
		sx_time_end=(RelativeLayout)findViewById(R.id.sx_time_end);
		sx_chenyun=(RelativeLayout)findViewById(R.id.sx_chenyun);
		sx_yundan=(RelativeLayout)findViewById(R.id.sx_yundan);
		sx_cangku=(RelativeLayout)findViewById(R.id.sx_cangku);
		sx_shouhuo=(RelativeLayout)findViewById(R.id.sx_shouhuo);
		sx_xianlu=(RelativeLayout) findViewById(R.id.sx_xianlu);
		
		btn_sure_2=(Button) findViewById(R.id.btn_sure_2);
		btn_sure_3=(Button) findViewById(R.id.btn_sure_3);
		btn_sure_4=(Button) findViewById(R.id.btn_sure_4);
		btn_sure_5=(Button) findViewById(R.id.btn_sure_5);
		btn_sure_6=(Button) findViewById(R.id.btn_sure_6);
		btn_sure_7=(Button) findViewById(R.id.btn_sure_7);
		
		et_year=(EditText) findViewById(R.id.et_year);
		et_year2=(EditText) findViewById(R.id.et_year2);
		et_yue=(EditText) findViewById(R.id.et_yue);
		et_yue2=(EditText) findViewById(R.id.et_yue2);
		et_ri=(EditText) findViewById(R.id.et_ri);
		et_ri2=(EditText) findViewById(R.id.et_ri2);
		
		// The four entry fields map to the carrier, waybill, warehouse and consignee rows, going
		// by the ids they are found with.
		et_4=(EditText) findViewById(R.id.et_chenyun);
		et_5=(EditText) findViewById(R.id.et_yundan);
		et_6=(EditText) findViewById(R.id.et_cangku);
		et_7=(EditText) findViewById(R.id.et_shouhuo);
		
		ll_2=(LinearLayout) findViewById(R.id.ll_2);
		ll_3=(LinearLayout) findViewById(R.id.ll_3);
		ll_4=(LinearLayout) findViewById(R.id.ll_4);
		ll_5=(LinearLayout) findViewById(R.id.ll_5);
		ll_6=(LinearLayout) findViewById(R.id.ll_6);
		ll_7=(LinearLayout) findViewById(R.id.ll_7);
		
		tv_1=(TextView) findViewById(R.id.tv_1);
		tv_2=(TextView) findViewById(R.id.tv_2);
		tv_3=(TextView) findViewById(R.id.tv_3);
		tv_4=(TextView) findViewById(R.id.tv_4);
		tv_5=(TextView) findViewById(R.id.tv_5);
		tv_6=(TextView) findViewById(R.id.tv_6);
		tv_7=(TextView) findViewById(R.id.tv_7);
		tv_8=(TextView) findViewById(R.id.tv_8);
		
		line_list=(ListView) findViewById(R.id.line_list);
		lv_ll_4=(ListView)findViewById(R.id.lv_ll_4);
		lv_ll_6=(ListView)findViewById(R.id.lv_ll_6);
		lv_ll_7=(ListView)findViewById(R.id.lv_ll_7);
		line_list.setOnItemClickListener(this);
		lv_ll_4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {

				// arg2 is the tapped row's position in the adapter. The name goes to tv_4 for
				// display and the code goes to mcysCode for the request.
				LineBean data = mcysAdapter.getItem(arg2);
				tv_4.setText(data.name);
				mcysCode=data.code;
				initAllView();
			}
		});
		
		lv_ll_6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {

				LineBean data = warehouseAdapter.getItem(arg2);
				tv_6.setText(data.name);
				warehouseCode=data.code;
				initAllView();
				
			}
		});
		
		lv_ll_7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				LineBean data = consigneeAdapter.getItem(arg2);
				tv_7.setText(data.name);
				consigneeCode=data.code;
				initAllView();
			
			}
		});
		
		lv_area=(ListView) findViewById(R.id.lv_area);
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// getName feeds the area label and getCode becomes the &area= value. initTag runs
				// after the panels hide so that the next tap on the area row opens it again.
				tv_1.setText(areaAdapter.getList().get(position).getName());
				areaCode=areaAdapter.getList().get(position).getCode();
				initAllView();
				initTag();
			}
		});
		
		/******************end初始化侧滑菜单控件***************/
	}

	
	private void initListener() {
		initSideBarListener();
/******************start侧滑菜单点击事件监听***************/
		sx_area.setOnClickListener(this);
		sx_time_start.setOnClickListener(this);
		sx_time_end.setOnClickListener(this);
		sx_chenyun.setOnClickListener(this);
		sx_yundan.setOnClickListener(this);
		sx_cangku.setOnClickListener(this);
		sx_shouhuo.setOnClickListener(this);
		sx_xianlu.setOnClickListener(this);
		
		
		
		// The confirm buttons share onClick with the rows and are told apart there by view id.
		btn_sure_2.setOnClickListener(this);
		btn_sure_3.setOnClickListener(this);
		btn_sure_4.setOnClickListener(this);
		btn_sure_5.setOnClickListener(this);
		btn_sure_6.setOnClickListener(this);
		btn_sure_7.setOnClickListener(this);
		
/******************end侧滑菜单点击事件监听***************/
	}

	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Zeroing start means a later confirm cannot write either date until a row sets it again.
		case R.id.date_cancel:
			start = 0;
			dismissDateWindow();
			break;
		// Reads the three wheels and builds two forms of the date. The display form is unpadded,
		// for example "2015-3-7". The request form is zero-padded to yyyyMMdd, for example
		// "20150307", then parsed in the device's default time zone and sent as epoch seconds. A
		// day the month lacks, such as 2-30, fails to parse and is not taken. The window is
		// dismissed first, but the wheel fields still hold the values that are read here.
		case R.id.date_sure:
			dismissDateWindow();
			String nian = yearadapter.getItemText(year.getCurrentItem()).toString();
			String yue = monthadapter.getItemText(month.getCurrentItem()).toString();
			String ri = dayadapter.getItemText(day.getCurrentItem()).toString();
			String dateshow = nian + "-" + yue + "-"
					+ ri;
			//这里是放到网络访问的时间
			if(yue.length()==1){
				yue = "0" + yue;
			}
			if(ri.length()==1){
				ri = "0" + ri;
			}
			String dateStr = nian + yue + ri;
			//将年月日转换为时间戳
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			sdf.setLenient(false);
			String newDate="";
			try {
				long million = sdf.parse(dateStr).getTime();
				Log.e("time","time==="+million);
				newDate+=million/1000;
				Log.e("time","date==="+newDate);
			} catch (ParseException e) {
				e.printStackTrace();
				start = 0;
			}
			Log.e("dddddddd", newDate);
			// After a failed parse start is already 0, so neither begin nor end changes and
			// neither label updates.
			if(start == tag1){
				begin = newDate;
				tv_2.setText(dateshow);
			}
			else if(start==tag2)
			{
				end = newDate;
				tv_3.setText(dateshow);
			}
			start = 0;
			break;
		case R.id.sx_area://区域点击事件

			if(areaExpanded){//这个控件是展开的，点击要变成关闭
				lv_area.setVisibility(View.GONE);
				//将控件展开状态标识改成关闭状态
				initTag();
				
			}else{//要展开控件，将所有的其他控件布局都要隐藏
				// All panels are hidden first so that only the area list is left showing.
				initAllView();
				//加载区域数据并显示区域列表
				getDAta(tag1);
				lv_area.setVisibility(View.VISIBLE);
				//将控件展开状态标识改成开启状态
				areaExpanded=true;
			}
			
			
			
			break;
			
			
		case R.id.sx_time_start://开始时间点击事件
			if(startDateExpanded){//这个控件是展开的，点击要变成关闭
				// Closing through the row only dismisses the popup and clears the flags.
				dismissDateWindow();
				//将控件展开状态标识改成关闭状态
				initTag();
				
			}else{//要展开控件，将所有的其他控件布局都要隐藏
				// start must be set before the popup opens, because date_sure reads it to decide
				// between begin and end.
				start=tag1;
				initAllView();
				showDatePop(tag1);
				//将控件展开状态标识改成开启状态
				startDateExpanded=true;
			}
			
			
			break;
			
			
		case R.id.sx_time_end://结束时间点击事件
			
			if(endDateExpanded){//这个控件是展开的，点击要变成关闭
				dismissDateWindow();
				//将控件展开状态标识改成关闭状态
				initTag();
				
			}else{//要展开控件，将所有的其他控件布局都要隐藏
				start=tag2;
				initAllView();
				showDatePop(tag2);
				//将控件展开状态标识改成开启状态
				endDateExpanded=true;
			}
			
			
			break;
					
		case R.id.sx_chenyun://承运商点击事件
			
			if(carrierExpanded){//这个控件是展开的，点击要变成关闭
				lv_ll_4.setVisibility(View.GONE);
				//将控件展开状态标识改成关闭状态
				initTag();
			}else{//要展开控件，将所有的其他控件布局都要隐藏
				initAllView();
				lv_ll_4.setVisibility(View.VISIBLE);
				//显示承运商布局，同时加载承运商数据
				getDAta(cys);
				//将控件展开状态标识改成开启状态
				carrierExpanded=true;
			}
			break;
		case R.id.btn_sure_4://承运商筛选确定按钮点击事件
			// Typed text serves as both label and code: entering " ABC " stores "ABC" in tv_4 and
			// in mcysCode. Empty or blank input only shows a toast.
			String chenyun = checkEt(et_4);
			if (chenyun.length() > 0) {
				initAllView();
				initTag();
				tv_4.setText(chenyun);
				mcysCode=chenyun;
			}else{
				Toast.makeText(this,"请输入正确的承运商信息",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.sx_yundan://运单号点击事件
			if(waybillExpanded){//这个控件是展开的，点击要变成关闭
				ll_5.setVisibility(View.GONE);
				//将运单号控件设置为未展开属性
				initTag();
			}else{//要展开控件，将所有的其他控件布局都要隐藏
				initAllView();
				ll_5.setVisibility(View.VISIBLE);
				//把运单号控件设置为展开属性
				waybillExpanded=true;
			}
			
			break;
		case R.id.btn_sure_5://运单号确定按钮点击事件
			// The waybill number is kept only as tv_5's text, which commitSearch reads directly
			// for &waybillCode.
			String yundan = checkEt(et_5);
			if (yundan.length() > 0) {
				initAllView();
				initTag();
				tv_5.setText(yundan);
			}else{
				Toast.makeText(this,"请输入正确的运单信息",Toast.LENGTH_SHORT).show();
			}
			break;//结束按钮点击事件case
			
		case R.id.sx_cangku://仓库=============================
			if(warehouseExpanded)
			{//如果是展开状态，点击之后变成收起
				ll_6.setVisibility(View.GONE);
				lv_ll_6.setVisibility(View.GONE);
				//将仓库控件设置为非展开状态
				initTag();
			}else
			{//要展开控件，将所有的其他控件布局都要隐藏
				initAllView();
				lv_ll_6.setVisibility(View.VISIBLE);
				getDAta(7);//获取仓库信息
				// roleid is set after the stored list is shown, so that a later getCysData call
				// refreshes the warehouse list rather than another.
				roleid = 7;
				//把仓库设置为展开状态
				warehouseExpanded=true;
			}
			
			break;
			
		case R.id.btn_sure_6://仓库确定
			String cangku = checkEt(et_6);
			if (cangku.length() > 0) {
				//全部隐藏
				initAllView();
				initTag();
				tv_6.setText(cangku);
				// As with carriers, the typed warehouse text becomes the code sent as &sourceno.
				warehouseCode=cangku;
			}
			else
			{
				Toast.makeText(this,"请输入正确的仓库信息",Toast.LENGTH_SHORT).show();
			}
			break;//=============================仓库case结束
		case R.id.sx_shouhuo://收货方点击事件
			if(consigneeExpanded){//这个控件是展开的，点击要变成关闭
				ll_7.setVisibility(View.GONE);
				lv_ll_7.setVisibility(View.GONE);
				//将收货方控件设置为非展开状态
				initTag();
			}else{//要展开控件，将所有的其他控件布局都要隐藏
				initAllView();
				lv_ll_7.setVisibility(View.VISIBLE);
				getDAta(5);//收货方数据
				// Switches getCysData's target to the consignee list.
				roleid = 5;
				//收货方设置为展开状态
				consigneeExpanded=true;
			}
			
			break;
		case R.id.btn_sure_7://收货方确定
			String shouhuo = checkEt(et_7);
			if (shouhuo.length() > 0) {//如果输入信息条件达到要求
				initAllView();
				initTag();
				tv_7.setText(shouhuo);
				consigneeCode=shouhuo;
			}
			else
			{
				Toast.makeText(this, "请输入正确的收货方信息", Toast.LENGTH_SHORT).show();
			}
			break;
			
			
			
		case R.id.sx_xianlu://线路点击事件
			if(lineExpanded){//这个控件是展开的，点击要变成关闭
				line_list.setVisibility(View.GONE);
				//将线路控件设置为未展开属性
				initTag();
			}else{//要展开控件，将所有的其他控件布局都要隐藏
				initAllView();
				line_list.setVisibility(View.VISIBLE);
				//获取线路
				getDAta(6);
				//把线路控件设置为展开属性
				lineExpanded=true;
			}
			break;
			
			
		case R.id.tv_sure:
			// commitSearch ends in Start, which finishes this screen.
			commitSearch();
			
			break;
		
		case R.id.tv_clear://清空筛选控件选择条件
			// Resets every code, the query fragment and all eight labels, then collapses every
			// panel.
			areaCode="";
			begin = "";
			end = "";
			mcysCode="";
			warehouseCode="";
			consigneeCode="";
			lineCode="";
			url="";
			tv_1.setText("");
			tv_2.setText("");
			tv_3.setText("");
			tv_4.setText("");
			tv_5.setText("");
			tv_6.setText("");
			tv_7.setText("");
			tv_8.setText("");
			initTag();
			initAllView();
			break;
		default:
			break;
		
		}
	}

	

	/**
	 * Appends one "&key=value" pair per active filter in a fixed order and passes the result to
	 * Start. Starting from an empty url, with areaCode "A1", begin "1425657600", nothing else set
	 * and isC not 1, 2 or 3, the result is "&area=A1&beginshipDate=1425657600".
	 */
	private void commitSearch() {

		//判断区域
		if(areaCode.length()>0){
			 url+="&area="+areaCode;
		}
		
		//判断开始
		if(begin.length()>0){
			 url+="&beginshipDate="+begin;
		}
		//判断结束
		if(end.length()>0){
			 url+="&endshipDate="+end;
		}
		//判断承运商
		if(configEntity.isC == 1){
			//用户是承运商时使用自己的ID
			 url+="&supplierno="+configEntity.userId;
		}else{
			// This checks the displayed text but sends mcysCode, which a list pick sets to the
			// picked carrier's code and a confirmed btn_sure_4 to the text typed.
			if(tv_4.getText().toString().trim().length()>0){
				 url+="&supplierno="+mcysCode;
			}
		}
		//用户是发货方时使用自己的ID
		if(configEntity.isC == 2){
			url+="&sendername="+configEntity.userId;
		}
		
		//判断运单号
		if(tv_5.getText().toString().trim().length()>0){
			url+="&waybillCode="+tv_5.getText().toString().trim();		
		}
		
		//判断仓库
		if(tv_6.getText().toString().trim().length()>0){
			 url+="&sourceno="+warehouseCode;
		}
		
		//判断收货方
		if(configEntity.isC == 3){
			url+="&guestno="+configEntity.userId;
		}else{
			if(tv_7.getText().toString().trim().length()>0){
				 url+="&guestno="+consigneeCode;
			}
		}
		
		//判断线路
		if(tv_8.getText().toString().trim().length()>0){
			 // lineCode is set either by a line_list tap or by the picker result, and both of
			 // those also set tv_8.
			 url+="&transportationNo="+lineCode;
		}
		Start(url);
	}

	/**
	 * Hides every inline panel, both the entry layouts and the lists. The date popup is a separate
	 * window and is closed only by dismissDateWindow.
	 */
	private void initAllView(){
		//设置二级栏目全部隐藏
		lv_area.setVisibility(View.GONE);
		ll_2.setVisibility(View.GONE);//开始时间布局全部隐藏
		ll_3.setVisibility(View.GONE);//结束时间布局
		ll_4.setVisibility(View.GONE);//承运商布局
		ll_5.setVisibility(View.GONE);//运单号布局
		ll_6.setVisibility(View.GONE);//仓库布局
		ll_7.setVisibility(View.GONE);//收货方
		line_list.setVisibility(View.GONE);//线路布局		
		lv_ll_4.setVisibility(View.GONE);//承运商布局
		lv_ll_6.setVisibility(View.GONE);//仓库布局
		lv_ll_7.setVisibility(View.GONE);//收货方
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// tv_sure is made visible again and its listener re-registered here because onPause and
		// onStop hide it. Every return to the screen starts with all panels collapsed.
		tv_sure.setVisibility(View.VISIBLE);
		tv_sure.setOnClickListener(this);
		initTag();
		initAllView();
	}

	@Override
	protected void onPause() {
		tv_sure.setVisibility(View.GONE);
		super.onPause();
		initTag();
		initAllView();
	}

	@Override
	protected void onStop() {
		tv_sure.setVisibility(View.GONE);
		super.onStop();
		initTag();
		initAllView();
	}

	@Override
	protected void onDestroy() {
		// The handle is cleared only when it still points to this instance, so a newer instance
		// that set it in its own onCreate keeps it.
		if(instance==this){
			instance=null;
		}
		super.onDestroy();
	}

	/**
	 * 输入只有一位时在前面补0，返回去除首尾空格的字符串
	 */
	private String checkMD(EditText editText) {
		
		// Example: "7" becomes "07", while "12" and "" come back unchanged.
		if (editText.getText().toString().trim().length() == 1) {
			return "0" + editText.getText().toString().trim();
		} else {
			return editText.getText().toString().trim();
		}
	}

	//获取去除首尾空格的输入内容
	private String checkEt(EditText editText) {
		return editText.getText().toString().trim();
	}

	
	/**************************start开启相对应的它的context*******************************/	
	private void Start(String url) {
		
		// For OrderFragment and SchedulingFragment no target is called. Either way the context
		// name is reset and the screen closes.
		if(!("OrderFragment".equals(contextName)||contextName=="OrderFragment")
				&&!("SchedulingFragment".equals(contextName)||contextName=="SchedulingFragment")){
			if("WayBillDetailActivity".equals(contextName)||contextName=="WayBillDetailActivity"){
				// Each target is reached through a static instance field of the target class,
				// which must be non-null when this runs.
				WayBillDetailActivity.instance.loadSearch(url);
			}else if("AbnormalWayBillDetailActivity".equals(contextName)||contextName=="AbnormalWayBillDetailActivity"){
				AbnormalWayBillDetailActivity.instance.loadSearch(url);
			}else if("MainActivity".equals(contextName)||contextName=="MainActivity"){
				// MainActivity, WAY and ABWAY all send the same fragment to both waybill
				// fragments.
				WayBillFragment.instance.loadSearch(url);
				AbnormalWaybillFragment.instance.loadSearch(url);
			}else if("WAY".equals(contextName)||contextName=="WAY"){
				WayBillFragment.instance.loadSearch(url);
				AbnormalWaybillFragment.instance.loadSearch(url);
			}else if("ABWAY".equals(contextName)||contextName=="ABWAY"){
				WayBillFragment.instance.loadSearch(url);
				AbnormalWaybillFragment.instance.loadSearch(url);
			}else{
				Toast.makeText(this, "该页面无法筛选",Toast.LENGTH_SHORT).show();
			}
		}
		// Resets the shared context name on the drawer listener as well as the local one, then
		// closes, whether or not a target was found.
		SlideDrawerListener.instance.setContextName("-1");
		contextName="-1";
		finish();
	}
	/**************************end开启相对应的它的context*******************************/	
	
	WheelView year;
	WheelView month;
	WheelView day;
	DataAdapter yearadapter;
	DataAdapter monthadapter;
	DataAdapter dayadapter;
	
	/**
	 * Each call inflates new wheels and adapters and replaces the year, month and day fields that
	 * date_sure reads.
	 */
	public void showDatePop(int tag){//这一块是时间控件
		View v = inflater.inflate(R.layout.date_selector, null);
		year = (WheelView) v.findViewById(R.id.year);
		month = (WheelView) v.findViewById(R.id.month);
		day = (WheelView) v.findViewById(R.id.day);
		TextView title = (TextView) v.findViewById(R.id.title);
		switch(tag){
		case tag1:
			title.setText("装运日期起");
			break;
		case tag2:
			title.setText("装运日期终");
			break;
		}
		
		//设置年
		List<String> years = new ArrayList<String>();
		// Lists years from 2000 through the current year plus 5; for current year Y that is Y -
		// 1994 entries.
		for(int i = 2000;i<=getCurrentYear()+5;i++){
			years.add(String.valueOf(i));
		}
		yearadapter = new DataAdapter(this);
		yearadapter.setData(years);
		year.setViewAdapter(yearadapter);
		year.setWheelForeground(R.drawable.test_heng);
		year.setWheelBackground(android.R.color.transparent);
		year.setShadowColor(0x88FFFFFF,0x88FFFFFF,0x88FFFFFF);
		year.setCyclic(true);
		// Index 15 is the entry for 2000 + 15, because index 0 holds 2000.
		year.setCurrentItem(15);
		
		//设置月
		List<String> months = new ArrayList<String>();
		for(int i = 1;i<13;i++){
			months.add(String.valueOf(i));
		}
		monthadapter = new DataAdapter(this);
		monthadapter.setData(months);
		month.setViewAdapter(monthadapter);
		month.setWheelForeground(R.drawable.test_heng);
		month.setWheelBackground(android.R.color.transparent);
		month.setShadowColor(0x88FFFFFF,0x88FFFFFF,0x88FFFFFF);
		month.setCyclic(true);
		
		//设置日
		List<String> days = new ArrayList<String>();
		// The day wheel always offers 1 to 31, whatever month is chosen.
		for(int i = 1;i<32;i++){
			days.add(String.valueOf(i));
		}
		 dayadapter = new DataAdapter(this);
		dayadapter.setData(days);
		day.setViewAdapter(dayadapter);
		day.setWheelForeground(R.drawable.test_heng);
		day.setWheelBackground(android.R.color.transparent);
		day.setShadowColor(0x88FFFFFF,0x88FFFFFF,0x88FFFFFF);
		day.setCyclic(true);
		
		TextView cancel = (TextView) v.findViewById(R.id.date_cancel);
		TextView sure = (TextView) v.findViewById(R.id.date_sure);
		
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		// Full-screen and focusable, so it covers the menu until it is confirmed, cancelled or
		// closed with Back.
		datePw = new PopupWindow(v,ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		datePw.setFocusable(true);
		datePw.showAtLocation(v,Gravity.NO_GRAVITY,0,0);
	}
	
	public int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	
	public void dismissDateWindow(){
		// Setting datePw to null after dismissing lets onKeyDown tell that no popup is open.
		if(datePw != null&&datePw!=null){
			datePw.dismiss();
			datePw = null;
		}
	}
	
	
	/**
	 * Wheel adapter over a list of strings; setData must run before the wheel is given the
	 * adapter, because getItemsCount reads datas.
	 */
	public  class DataAdapter
	extends AbstractWheelTextAdapter {
		
		private List<String> datas;
		
		public DataAdapter(Context context) {
		// Each wheel row inflates qingke_wheel, and its text is put in the date_content view.
		super(context, R.layout.qingke_wheel, NO_RESOURCE);
		setItemTextResource(R.id.date_content);
		}
		
		public void setData(List<String> data){
		datas = data;
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
		}
		
		@Override
		public int getItemsCount() {
		return datas.size();
		}
		
		@Override
		public CharSequence getItemText(int index) {
		return datas.get(index);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//实现返回键关闭activity
		// Back first closes an open date popup; only a Back press with no popup open finishes the
		// screen.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(datePw != null)
				dismissDateWindow();
			else
				this.finish();
            return false;
        }else
            return super.onKeyDown(keyCode, event);
	}
	
	//线路的解析
	public void parseLine(String json) {
		//解析
		LineBean obj=JSONObject.parseObject(json, LineBean.class);
		List<LineBean> mlist=obj.getLineBeans();
		CustomSharedPref.setData(this, "linlist", mlist);
	}
	
	/**
	 * Stores and shows the parsed operator beans in the list that roleid selects. For example,
	 * roleid 5 writes the "consignee" key and fills lv_ll_7; values other than 4, 5 and 7 do
	 * nothing.
	 */
	private void getCysData(String json) {
		//解析
		LineBean obj=JSONObject.parseObject(json, LineBean.class);
		List<LineBean> mlist=obj.getOperatorsBeans();
		switch (roleid) {
		case 4:
			mcysAdapter.setmData(mlist);
			CustomSharedPref.setData(this, "chengyunshang", mlist);
			lv_ll_4.setAdapter(mcysAdapter);
			ListViewScroll.setListViewHeightBasedOnChildren(lv_ll_4);
			break;
		case 5:
			consigneeAdapter.setmData(mlist);
			CustomSharedPref.setData(this, "consignee", mlist);
			lv_ll_7.setAdapter(consigneeAdapter);
			ListViewScroll.setListViewHeightBasedOnChildren(lv_ll_7);
			break;
		case 7:
			warehouseAdapter.setmData(mlist);
			CustomSharedPref.setData(this, "consigneelist", mlist);
			lv_ll_6.setAdapter(warehouseAdapter);
			ListViewScroll.setListViewHeightBasedOnChildren(lv_ll_6);
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public  void loadmore() {
		// Both pull callbacks trigger the same line request.
		lineHttp();
	}
	
	@Override
	public  void refash() {
		lineHttp();
	}


	@Override
	public void onItemClick(AdapterView<?> arg0,View arg1 ,int arg2, long arg3) {

		// The line pick sets the same tv_8 and lineCode pair that onActivityResult sets for the
		// picker.
		LineBean data = mAdapter.getItem(arg2);
		tv_8.setText(data.name);
		lineCode=data.code;
		initAllView();
		initTag();
	}

	
	
	/**
	 * 请求线路数据
	 */
	private void lineHttp() {
		String urlLine = "http://server.example:12380/wechat_mvc/carrier/searchLine?lastLogin=0";
		// Sends the request with the tag line (3).
		httpGetRequest(urlLine, line);
	}
	
	/**
	 * Fills the carrier, line, warehouse and consignee adapters from stored lists. consigneelist
	 * is reused, first for warehouses and then for consignees, so afterwards it holds the
	 * consignee list.
	 */
	private void initData() {

		//承运商
		cyslist=(List<LineBean>) CustomSharedPref.getData(this, "chengyunshang", cyslist);	
		mcysAdapter.setmData(cyslist);
		lv_ll_4.setAdapter(mcysAdapter);
		ListViewScroll.setListViewHeightBasedOnChildren(lv_ll_4);
		//线路
		linelist=(List<LineBean>) CustomSharedPref.getData(this, "linlist", linelist);	
		mAdapter.setmData(linelist);
		line_list.setAdapter(mAdapter);
		
		//仓库
		lv_ll_6.setAdapter(warehouseAdapter);
		ListViewScroll.setListViewHeightBasedOnChildren(lv_ll_6);
		
		//仓库
		consigneelist=(List<LineBean>) CustomSharedPref.getData(this, "consigneelist", consigneelist);	
		warehouseAdapter.setmData(consigneelist);
		lv_ll_6.setAdapter(warehouseAdapter);
		ListViewScroll.setListViewHeightBasedOnChildren(lv_ll_6);
		
		//收货方
		consigneelist=(List<LineBean>) CustomSharedPref.getData(this, "consignee", consigneelist);	
		consigneeAdapter.setmData(consigneelist);
		lv_ll_7.setAdapter(consigneeAdapter);
		ListViewScroll.setListViewHeightBasedOnChildren(lv_ll_7);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, such as when the picker closes without returning one, is ignored.
		// resultCode is not checked.
		if(data!=null)
		{
			switch (requestCode) {
			case 100:
				Bundle bundle=data.getExtras();
				// The picker returns "code" and "name" extras: name becomes tv_8's label and code
				// becomes lineCode.
				String code=bundle.getString("code");
				String name=bundle.getString("name");
				tv_8.setText(name);
				lineCode=code;
				break;

			default:
				break;
			}
		}
	}


}
