/*
 * Lets the user pick a line from a list stored locally under the "linlist" key and returns the
 * choice to the calling screen. The whole stored list is handed to ConsigneeAdapter, and paging
 * works by changing the adapter's size value: a pull from the top resets it to at most 10, and a
 * pull from the bottom raises it by up to 10. Tapping a row puts that row's code and name in the
 * result intent and finishes the activity.
 */
package com.system.shuangzhi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.ConsigneeAdapter;
import com.system.shuangzhi.entity.LineBean;
import com.system.shuangzhi.util.CustomSharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 线路
 */
public class ConsigneeListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView ls_ListView;
    private ConsigneeAdapter consigneeAdapter;
    /**
     * Set while a pull is being handled; a pull that arrives while it is set only ends the refresh
     * animation.
     */
    private boolean isRefreshing = false;
    private int pageNo = 1;
    private int pageSize = 10;
    private List<LineBean>  consignee = new ArrayList<LineBean>();
    private List<LineBean>  mBeans = new ArrayList<LineBean>();
    private int AllSize = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consignee_list_activity);
        consignee = (List<LineBean>) CustomSharedPref.getData(this, "linlist", consignee);
        Log.e("wk",consignee.size() + "");
        initList();
        initTopView();
        initView();
    }
    private void initList(){
        mBeans.clear();
        if(consignee.size()>= 10){
            for(LineBean bean : consignee){
                if(mBeans.size() > 10){
                    break;
                }
                mBeans.add(bean);
            }
        }else{
            for(LineBean bean : consignee){
                mBeans.add(bean);
            }
        }

    }


    private void initView() {
        ls_ListView = (PullToRefreshListView) findViewById(R.id.ls_listview);
        consigneeAdapter = new ConsigneeAdapter(this);
        consigneeAdapter.setmData(consignee);
        ls_ListView.setAdapter(consigneeAdapter);
        ls_ListView.setOnItemClickListener(this);
        ls_ListView.setOnRefreshListener(this);
        // BOTH enables pulls from either end, which onRefresh tells apart through getCurrentMode.
        ls_ListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void loadfinish() {
        //加载成功调用的方法
        ls_ListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ls_ListView.onRefreshComplete();
            }
        }, 1000);
        isRefreshing = false;
    }

    private void loadmore() {
        // With 23 stored lines and a size of 10, 13 remain, so the size becomes 20; from 20 only 3
        // remain, so it becomes 23, and further pulls keep it at 23.
        int count = consigneeAdapter.getSize();
        //获得适配器里面数据的个数
        if (consignee.size() - count >= 10) {
            consigneeAdapter.setSize(count + 10);
        } else {
            consigneeAdapter.setSize(consignee.size());
        }
        consigneeAdapter.notifyDataSetChanged();
        loadfinish();
    }

    private void refresh() {
        // Returns to the first page: 10 lines, or all of them when fewer than 10 are stored.
        if (consignee.size() >= 10) {
            consigneeAdapter.setSize(10);
        } else {
            consigneeAdapter.setSize(consignee.size());
        }
        consigneeAdapter.notifyDataSetChanged();
        loadfinish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // PullToRefreshListView counts its header row in position, so position - 1 is the index
        // into the adapter's data.
        bundle.putString("code",consigneeAdapter.getmData().get(position - 1).getCode());
        bundle.putString("name",consigneeAdapter.getmData().get(position - 1).getName());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isRefreshing) {
            isRefreshing = true;
            if (ls_ListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                refresh();
            } else if (ls_ListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                loadmore();
            }
        } else {
            loadfinish();
        }
    }
}
