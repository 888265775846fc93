/*
 * Looks up a waybill's merge records and lets the user cancel a merge from the list. A search
 * click clears the list, sends a GET for the typed waybill number and shows the loading overlay.
 * httpResponse then routes each reply by its action code, and a search reply fills CancleAdapter
 * with the parsed JoinorderBean list. The adapter calls canaleHttp with a chosen row, which sends
 * the cancel request; its reply empties the list and notifies VerifyMergeFragment's static
 * instance. The overlay views and mHandler come from BaseFragment, and showLoading and
 * hiddenLoading post their view changes through mHandler.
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
import com.system.shuangzhi.entity.SearchBillInfo;
import com.system.shuangzhi.entity.SearchBillInfoBean;
import com.system.shuangzhi.util.AsynImageUtil;

import java.util.List;

public class CancleMergeFragment extends BaseFragment implements View.OnClickListener,CancleAdapter.CanaleHttp{
    private View mView;
    private Button btn_search;
    private EditText canale_waybill;
    private ListView merge_list;
    private CancleAdapter cancleAdapter;
    private Animation mRotateAnimation;
    private View loadView;
    /**
     * Row most recently passed to canaleHttp.
     */
    private SearchBillInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mBundle) {
        // Only the inflation is skipped when the root view is reused; the find, listener and
        // adapter setup below runs on every call, so a new CancleAdapter replaces any previous
        // one.
        if (mView == null) {
            mView = inflater.inflate(R.layout.tab_cancle_merge, container, false);
        }
        initView(mView);
        initTopBar(mView);
        initListener();
        setData();
        return mView;
    }

    /**
     * msg is shown in the overlay; load true starts the spinning icon, while false stops it and
     * hides the icon but leaves the overlay visible. Nothing happens when initTopBar found no
     * empty_view.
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
    public void hiddenLoading() {
        // Posted through mHandler like showLoading, so it runs after any showLoading call posted
        // before it.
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
    public void initTopBar(View view) {
        btn_top_goback = view.findViewById(R.id.btn_top_goback);
        img_top_personal = view.findViewById(R.id.img_top_personal);
        top_title = (TextView) view.findViewById(R.id.top_title);
        img_verify_driver = (ImageView) view.findViewById(R.id.img_verify_driver);

        // 设置加载提示-为根加载界面设置高度
        emptyView = view.findViewById(R.id.empty_view);
        tipTextView = (TextView) view.findViewById(R.id.tip_text);
        loadView = view.findViewById(R.id.loading_img);
        if (emptyView != null && tipTextView != null) {
            View loadingLayout = view.findViewById(R.id.loading_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingLayout
                    .getLayoutParams();
            if (params != null) {
                // Pushes the loading block down by a quarter of the screen height; a 1920 px tall
                // screen gives a topMargin of 480 px. The cast requires loading_layout's parent to
                // be a RelativeLayout.
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int height = dm.heightPixels;
                params.topMargin = (int) (height * 0.25);
                loadingLayout.setLayoutParams(params);
            }
            // 初始化加载图标动画
            mRotateAnimation = AsynImageUtil.mRotateAnimation;
            mRotateAnimation.setInterpolator(AsynImageUtil.ANIMATION_INTERPOLATOR);
            mRotateAnimation.setDuration(1500);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setRepeatMode(Animation.RESTART);
        }
    }
    private void initView(View view) {
        canale_waybill = (EditText) view.findViewById(R.id.canale_waybill);
        btn_search = (Button) view.findViewById(R.id.btn_search);
        merge_list = (ListView) view.findViewById(R.id.merge_list);
    }


    private void initListener() {
        btn_search.setOnClickListener(this);
    }


    private void setData() {
        // The adapter starts with no data, and rows arrive only through setData after a search.
        // Registering this fragment lets the adapter request a cancel through canaleHttp.
        cancleAdapter = new CancleAdapter(null,getActivity());
        cancleAdapter.setCanaleHttp(this);
        merge_list.setAdapter(cancleAdapter);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                String waybill = canale_waybill.getText().toString().trim();
                // Trimming turns whitespace-only input into an empty string, which gets the prompt
                // toast instead of a request.
                if(waybill == null || waybill.isEmpty()){
                    Toast.makeText(getActivity(),"请先输入运单号",Toast.LENGTH_SHORT).show();
                }else{
                    // Old results are cleared before the request, so they are not shown while the
                    // new search runs or when it returns no rows.
                    cancleAdapter.setData(null);
                    cancleAdapter.notifyDataSetChanged();
                    searchData(waybill);
                    showLoading(getString(R.string.tip_loading),true);
                }
                break;
        }
    }

    private void searchData(String waybillNo) {
        String url = CancleMergeApi.searchWayBill(waybillNo);
        httpGetRequest(url,CancleMergeApi.API_SEARCH_WAYBILL);
    }
    private void cancleData(String id,String joinid) {
        String url = CancleMergeApi.cancleMerge(id,joinid);
        httpGetRequest(url,CancleMergeApi.API_CANCLE_MERGE);
    }


    public void httpResponseHandler(String response, int action) {
        super.httpResponseHandler(response, action);
       hiddenLoading();
    }

    public void httpResponse(String response, int action) {
        super.httpResponse(response, action);
        switch (action) {
            case CancleMergeApi.API_SEARCH_WAYBILL:
                // searchHander runs before the overlay is hidden, so the list is already filled
                // when the spinner disappears.
                searchHander(response);
                hiddenLoading();
                break;
            case CancleMergeApi.API_CANCLE_MERGE:
                homeHander(response);
                break;
        }
    }
    //查找运单
    private void searchHander(String response) {
        Gson gson=new Gson();
        SearchBillInfoBean searchBillInfoBean=gson.fromJson(response, SearchBillInfoBean.class);
        List<SearchBillInfo> JoinorderBean = searchBillInfoBean.JoinorderBean;
        // An empty or missing JoinorderBean leaves the list as onClick cleared it, so a search
        // with no matches shows an empty list.
        if(JoinorderBean != null && JoinorderBean.size()>0){
            cancleAdapter.setData(JoinorderBean);
            cancleAdapter.notifyDataSetChanged();
        }

    }
    //取消合并成功后清空列表
    private void homeHander(String response) {
        Toast.makeText(getActivity(),"取消合并运单成功",Toast.LENGTH_SHORT).show();

        // Clearing removes the cancelled row along with any others, and cancleHander on
        // VerifyMergeFragment's static instance is called with an empty string.
        cancleAdapter.setData(null);
        cancleAdapter.notifyDataSetChanged();
        VerifyMergeFragment.instance.cancleHander("");


    }

    @Override
    public void canaleHttp(SearchBillInfo info) {
        this.info=info;

        // Concatenating with "" turns id and joinid into strings whatever their field types, and
        // they become the two arguments of the cancel URL.
        cancleData(info.id + "",info.joinid + "");
    }
}
