/*
 * Hosts the main screen: a bottom bar of up to four tabs whose labels, icons, title and visibility
 * depend on the configured role flag isC, plus background downloads of lookup lists. onCreate
 * initializes the map SDK, builds the Volley queue, binds the tab views and listeners, fires the
 * list requests, then loads the config and shows the home tab. Replies come back to httpResponse
 * keyed by action code and are saved into CustomSharedPref under fixed keys. Each tab click runs
 * one fragment transaction: the home fragment is hidden and kept, while every other tab fragment
 * is removed and rebuilt on each visit.
 */
package com.system.shuangzhi.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.AreaList;
import com.system.shuangzhi.entity.LineBean;
import com.system.shuangzhi.listener.SlideDrawerListener;
import com.system.shuangzhi.util.ConfigUtil;
import com.system.shuangzhi.util.CustomSharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序主页面
 */
public class MainActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    private View homePage;
    private View orderPage;
    private View schedulingPage;
    private View newsPage;
    private ImageView img_home;
    private ImageView img_order;
    private ImageView img_scheduling;
    private ImageView img_news;
    // 消息提示
    private View tipview;
    private TextView txt_home;
    private TextView txt_order;
    private TextView txt_scheduling;
    private TextView txt_news;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private OrderFragment orderFragment;
    private SchedulingFragment schedulingFragment;
    private NewsFragment newsFragment;
    private MergeWayBillFragment mergeWayBillFragment;
    /**
     * Unselected tab icons by slot: 0 home, 1 orders, 2 scheduling, 3 news, 4 merged waybills.
     * Slot 4 is used on the order tab when isC is 2 or 3.
     */
    private int[] mNorImageViewArray = {
            R.drawable.bg_btn_ic_tab_home_style,
            R.drawable.bg_btn_ic_tab_orders_style,
            R.drawable.bg_btn_ic_tab_scheduling_style,
            R.drawable.bg_btn_ic_tab_news_style,
            R.drawable.bg_btn_ic_tab_merge_tracking_style};
    /**
     * Selected icons in the same slot order as mNorImageViewArray, so index i of both arrays must
     * describe the same tab.
     */
    private int[] mPressImageViewArray = {R.drawable.ic_tab_home_selected,
            R.drawable.ic_tab_orders_selected,
            R.drawable.ic_tab_scheduling_selected,
            R.drawable.ic_tab_news_selected,
            R.drawable.ic_tab_merge_tracking_selected};
    /**
     * Tab labels in the same slot order. The order tab shows slot 1 or slot 4 depending on isC.
     */
    private String[] mTextviewArray = {"首页", "接单", "调度", "公告", "合并运单"};
    private final static int cys = 100;
    /**
     * Action code for the line request. It must differ from the role ids 4, 5 and 7, which also
     * serve as action codes in httpResponse.
     */
    private final static int line = 101;
    private Integer roleid = 4;
    private Integer lastLogin = 0;
    List<LineBean> cyslist = new ArrayList<LineBean>();
    List<LineBean> linelist = new ArrayList<LineBean>();
    List<LineBean> warehouselist = new ArrayList<LineBean>();
    List<LineBean> consigneelist = new ArrayList<LineBean>();
    List<LineBean> arealist = new ArrayList<LineBean>();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized with the application context before setContentView, because
        // the map library needs initializing before any of its views are inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        // Created before getList, which queues the area request on it, and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        initView();
        initListener();
        getList();
        // setData must follow initView because it reads the tab views. It also loads configEntity,
        // which clearSelection and setTabSelection both read.
        setData();
    }

    /**
     * Starts five independent requests that may finish in any order. Each reply writes its own
     * storage key, so no order between them is needed. The area request uses its own Volley
     * request; the rest go through httpGetRequest with an action code.
     */
    private void getList() {
        getArea();
        getDAta(4);
        getDAta(5);
        getDAta(7);
        String urlLine = "http://service.example:12380/wechat_mvc/carrier/searchLine?lastLogin=0";
        httpGetRequest(urlLine, line);
    }

    private void getArea() {
        String url = "http://service.example:12380/wechat_mvc/carrier/searchArea?lastLogin=0";
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                Log.e("wk", json);
                // Gson maps the body onto AreaList. Only a state of "1" stores the area beans
                // under "arealist", so any other state keeps whatever was stored before.
                AreaList areaList = new Gson().fromJson(json, AreaList.class);

                if ("1".equals(areaList.getState())) {
                    CustomSharedPref.setData(MainActivity.this, "arealist", areaList.getAreaBeans());
                }
            }
        }, new Response.ErrorListener() {
            // A failure stores nothing, so any area list saved earlier stays in place.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(stringRequest);
    }

    private void getDAta(int id) {
        // The role id is both the query parameter and the action code. For example, getDAta(5)
        // requests roleid=5, and its reply reaches httpResponse as action 5.
        String finalUrl = "http://service.example:12380/wechat_mvc/carrier/searchOperatorByStauts?roleid=" + id + "&lastLogin=" + lastLogin.toString();
        httpGetRequest(finalUrl, id);
    }

    @Override
    public void httpResponse(String json, int action) {
        super.httpResponse(json, action);
        // Role replies 4, 5 and 7 share one parser that picks the storage key by role. Action 101
        // goes to the line parser, and any other code is handled only by the base class call
        // above.
        switch (action) {
            case 4:
                getCysData(json, 4);
                break;
            case 5:
                getCysData(json, 5);
                break;
            case 7:
                getCysData(json, 7);
                break;
            case line:
                parseLine(json);
                break;
            default:
                break;
        }
    }

    /**
     * 调度页面 线路选择数据
     *
     * @param json
     */
    public void parseLine(String json) {
        // fastjson reads the reply into a LineBean wrapper, and its line list is stored under
        // "linlist". A null or empty list leaves the stored value untouched.
        LineBean obj = JSONObject.parseObject(json, LineBean.class);
        List<LineBean> mlist = obj.getLineBeans();
        if (mlist != null && mlist.size() > 0) {
            CustomSharedPref.setData(MainActivity.this, "linlist", mlist);
        }
    }

    /**
     * The roleid parameter shadows the field of the same name, and the switch uses the parameter.
     * Role 4 is stored under "chengyunshang", 5 under "consignee" and 7 under "consigneelist",
     * each only when the operator list is non-empty.
     */
    private void getCysData(String json, int roleid) {
        LineBean obj = JSONObject.parseObject(json, LineBean.class);
        List<LineBean> mlist = obj.getOperatorsBeans();
        if (mlist != null && mlist.size() > 0) {
            switch (roleid) {
                case 4:
                    CustomSharedPref.setData(MainActivity.this, "chengyunshang", mlist);
                    break;
                case 5:
                    CustomSharedPref.setData(MainActivity.this, "consignee", mlist);
                    break;
                case 7:
                    CustomSharedPref.setData(MainActivity.this, "consigneelist", mlist);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 获取控件
     */
    private void initView() {
        initTopView();
        setBackButtonDismiss();
        setPersionButton();
        // 第一个页面
        homePage = findViewById(R.id.tab_1);
        // Every tab layout reuses the child ids imageview and textview, so each lookup is scoped
        // to its tab view rather than the whole activity.
        img_home = (ImageView) homePage.findViewById(R.id.imageview);
        txt_home = (TextView) homePage.findViewById(R.id.textview);
        // 第二个页面
        orderPage = findViewById(R.id.tab_2);
        img_order = (ImageView) orderPage.findViewById(R.id.imageview);
        txt_order = (TextView) orderPage.findViewById(R.id.textview);
        // 第三个页面
        schedulingPage = findViewById(R.id.tab_3);
        img_scheduling = (ImageView) schedulingPage
                .findViewById(R.id.imageview);
        txt_scheduling = (TextView) schedulingPage.findViewById(R.id.textview);
        // 第四个页面
        newsPage = findViewById(R.id.tab_4);
        img_news = (ImageView) newsPage.findViewById(R.id.imageview);
        txt_news = (TextView) newsPage.findViewById(R.id.textview);
        tipview = newsPage.findViewById(R.id.tipview);
        // The news badge starts visible and is hidden only when the news tab is opened.
        tipview.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化
     */
    public void initListener() {
        homePage.setOnClickListener(this);
        orderPage.setOnClickListener(this);
        schedulingPage.setOnClickListener(this);
        newsPage.setOnClickListener(this);

        initSideBarListener();
        initSideBar();
        // Clicks on refreshTV go to this activity's onClick.
        refreshTV.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records "MainActivity" as the current screen name on the shared drawer listener each
        // time the activity comes back to the foreground.
        SlideDrawerListener.instance.setContextName("MainActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    private void setData() {
        configEntity = ConfigUtil.loadConfig(this);
        txt_home.setText(mTextviewArray[0]);
        txt_scheduling.setText(mTextviewArray[2]);
        txt_news.setText(mTextviewArray[3]);

        // isC 1 keeps all four tabs. isC 2 hides scheduling and relabels the order tab as merged
        // waybills. isC 3 hides scheduling and orders, leaving home and news. Any other value sets
        // no title and keeps every tab visible.
        if (configEntity.isC == 1) {
            setTitle("承运商首页");
            txt_order.setText(mTextviewArray[1]);
        } else if (configEntity.isC == 2) {
            setTitle("发货方首页");
            schedulingPage.setVisibility(View.GONE);
            txt_order.setText(mTextviewArray[4]);
        } else if (configEntity.isC == 3) {
            setTitle("收货方首页");
            schedulingPage.setVisibility(View.GONE);
            orderPage.setVisibility(View.GONE);
        }
        clearSelection();
        fragmentManager = getSupportFragmentManager();
        // 界面重建时取回已恢复的Fragment,避免重复添加
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        orderFragment = (OrderFragment) fragmentManager.findFragmentByTag("order");
        schedulingFragment = (SchedulingFragment) fragmentManager.findFragmentByTag("scheduling");
        newsFragment = (NewsFragment) fragmentManager.findFragmentByTag("news");
        mergeWayBillFragment = (MergeWayBillFragment) fragmentManager.findFragmentByTag("merge");
        setTabSelection(0);
    }

    /**
     * 清除选中
     */
    private void clearSelection() {
        txt_home.setTextColor(Color.parseColor("#666666"));
        txt_order.setTextColor(Color.parseColor("#666666"));
        txt_scheduling.setTextColor(Color.parseColor("#666666"));
        txt_news.setTextColor(Color.parseColor("#666666"));
        // 配置底部图标
        img_home.setBackgroundResource(mNorImageViewArray[0]);
        // 判断显示不同的底部图标
        if (configEntity.isC == 1) {
            img_order.setBackgroundResource(mNorImageViewArray[1]);
        } else if (configEntity.isC == 2) {
            img_order.setBackgroundResource(mNorImageViewArray[4]);
        } else if (configEntity.isC == 3) {
            img_order.setBackgroundResource(mNorImageViewArray[4]);
        }
        img_scheduling.setBackgroundResource(mNorImageViewArray[2]);
        img_news.setBackgroundResource(mNorImageViewArray[3]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_1:
                setTabSelection(0);
                break;
            case R.id.tab_2:
                setTabSelection(1);
                break;
            case R.id.tab_3:
                setTabSelection(2);
                break;
            case R.id.tab_4:
                setTabSelection(3);
                break;
            case R.id.tv_title:
                // Refreshes the home fragment through its static instance. That instance exists
                // only after the home tab has been shown, which setData does at startup.
                HomeFragment.instance.update();
                break;
            default:
                break;
        }
    }

    /**
     * Handles index 0 home, 1 orders or merged waybills, 2 scheduling and 3 news in one
     * transaction: it resets all tab styles, detaches the previous tab, then highlights and
     * attaches the chosen one. For example, with isC 2, index 1 sets the title to 合并运单, paints the
     * order tab with selected slot 4 and adds a new MergeWayBillFragment tagged "merge".
     */
    private void setTabSelection(int index) {
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有的Fragment,避免重叠
        hideFragments(transaction);
        switch (index) {
            case 0:
                refreshTV.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.GONE);
                setPersionButton();
                if (configEntity.isC == 1) {
                    setTitle("承运商首页");
                } else if (configEntity.isC == 2) {
                    setTitle("发货方首页");
                } else if (configEntity.isC == 3) {
                    setTitle("收货方首页");
                }
                txt_home.setTextColor(Color.parseColor("#614722"));
                img_home.setBackgroundResource(mPressImageViewArray[0]);
                // Home is the only tab that is reused: hideFragments only hides it, so its state
                // survives tab switches.
                if (homeFragment == null) {
                    // 如果HomeFragment为空，则创建一个并添加到界面上
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.tabcontent, homeFragment, "home");
                } else {
                    // 如果HomeFragment不为空，则直接将它显示出来
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                refreshTV.setVisibility(View.GONE);
                tv_search.setVisibility(View.GONE);
                setPersionButton();
                // With isC 3 neither branch runs, so the transaction only hides or removes
                // fragments. The order tab is already hidden for that role.
                if (configEntity.isC == 1) {

                    setTitle("运单配车通知与接收");
                    txt_order.setTextColor(Color.parseColor("#614722"));
                    img_order.setBackgroundResource(mPressImageViewArray[1]);
                    // A fresh fragment is added on every visit because hideFragments removed the
                    // previous instance.
                    orderFragment = new OrderFragment();
                    transaction.add(R.id.tabcontent, orderFragment, "order");
                } else if (configEntity.isC == 2) {
                    setTitle("合并运单");
                    txt_order.setTextColor(Color.parseColor("#614722"));
                    img_order.setBackgroundResource(mPressImageViewArray[4]);
                    mergeWayBillFragment = new MergeWayBillFragment();
                    transaction.add(R.id.tabcontent, mergeWayBillFragment, "merge");

                }
                break;
            case 2:
                tv_search.setVisibility(View.GONE);

                refreshTV.setVisibility(View.GONE);
                setPersionButton();
                setTitle("运单调度");
                txt_scheduling.setTextColor(Color.parseColor("#614722"));
                img_scheduling.setBackgroundResource(mPressImageViewArray[2]);
                schedulingFragment = new SchedulingFragment();
                transaction.add(R.id.tabcontent, schedulingFragment, "scheduling");
                break;
            case 3:
                tv_search.setVisibility(View.GONE);
                tipview.setVisibility(View.GONE);
                refreshTV.setVisibility(View.GONE);
                setPersionButton();
                setTitle("通知");
                txt_news.setTextColor(Color.parseColor("#614722"));
                img_news.setBackgroundResource(mPressImageViewArray[3]);
                newsFragment = new NewsFragment();
                transaction.add(R.id.tabcontent, newsFragment, "news");
                break;
        }
        // The adds, hides and removals queued above take effect together when the manager runs
        // this committed transaction.
        transaction.commit();
    }

    /**
     * Hides the home fragment but removes all the others, which is why setTabSelection recreates
     * every non-home tab each time it is opened.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (orderFragment != null) {
            transaction.remove(orderFragment);
        }
        if (schedulingFragment != null) {
            transaction.remove(schedulingFragment);
        }
        if (newsFragment != null) {
            transaction.remove(newsFragment);
        }

        if (mergeWayBillFragment != null) {
            transaction.remove(mergeWayBillFragment);
        }
    }

}
