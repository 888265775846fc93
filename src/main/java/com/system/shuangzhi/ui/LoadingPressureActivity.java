/*
 * Shows a waybill detail list built on AbsLoadMoreActivity. onCreate sets the title, binds the
 * PullToRefreshListView with this activity as its refresh and item-click listener, and installs a
 * LoadingPressureAdapter that starts with no data. loadData is called on every resume, not only
 * after the first creation.
 */
package com.system.shuangzhi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.LoadingPressureAdapter;

/**
 * 运单明细
 */
public class LoadingPressureActivity extends AbsLoadMoreActivity<ListView, Error> implements
        AdapterView.OnItemClickListener {
    private PullToRefreshListView waybill_detail_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_detail);
        // 界面控件初始化
        initView();
        // 监听器初始化
        initListener();
        // 适配器设置
        setAdapter();

    }

    private void initView() {
        initTopView();
        setTitle("运单明细");
        waybill_detail_list = (PullToRefreshListView) findViewById(R.id.waybill_detail_list);
    }
    private void initListener() {
        initSideBarListener();
        waybill_detail_list.setOnRefreshListener(this);
        // Lets the user keep scrolling the list while a refresh is running.
        waybill_detail_list.setScrollingWhileRefreshingEnabled(true);
        waybill_detail_list.setOnItemClickListener(this);
    }
    public void setAdapter(){
        // mAdapter is not declared here; it is the field inherited from AbsLoadMoreActivity.
        mAdapter = new LoadingPressureAdapter(null, this);
        waybill_detail_list.setAdapter(mAdapter);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        loadData();
    }

    public void loadData() {
    }

    /**
     * listview 点击监听
     */
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

    }
    /**
     * Returns the list bound in initView, or null before initView has run.
     */
    public PullToRefreshListView getRefreshView() {
        return waybill_detail_list;
    }

    public void httpResponse(String response, int action) {
        super.httpResponse(response, action);
    }

    public void listAttentionHander(String response) {
    }
}
