/*
 * Main tab screen holding two child fragments, WayBillFragment and AbnormalWaybillFragment, which
 * are switched by two tab views and shown in the tabcontent container. setData loads the user
 * config, recovers any child fragments the child FragmentManager restored, and selects tab 1 and
 * then tab 0, so both are added and the first is visible. setState then hides the second tab when
 * the stored role code isC is 3, and a click on that tab then only sets the drawer's context name.
 * The search box, by keyboard action or the icon, opens WayBillInformationActivity with the
 * trimmed waybill code.
 */
package com.system.shuangzhi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.shuangzhi.R;
import com.system.shuangzhi.listener.SlideDrawerListener;
import com.system.shuangzhi.util.ConfigUtil;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the HomeFragment whose onCreateView ran last.
     */
    public static HomeFragment instance = null;
    private View mView;
    // 获取FragmentManager对象，然后就可以用它在定义Fragment事务了
    private FragmentManager fragmentManager;

    // 承载根界面
    private View wayBillView;
    private View abnormalWaybillView;

    private View loadView;

    private TextView text_wayBill;
    private TextView text_abnormalWaybill;

    /**
     * Index 0 is the normal tab background and index 1 the selected one, as setTabSelection
     * applies them.
     */
    private int[] mNorImageViewArray = {R.drawable.bg_button_home_style,
            R.drawable.btn_home_selected};
    private String[] mTextviewArray = {"运单信息反馈", "异常运单信息反馈"};
    private EditText et_search;
    private ImageView iv_search;
    // 滑动页面数据
    private WayBillFragment wayBillFragment;
    private AbnormalWaybillFragment abnormalWaybillFragment;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        instance = this;
        if (mView == null) {
            mView = inflater.inflate(R.layout.tab_home, container, false);
        }
        // 界面控件初始化
        initView(mView);

        // 初始化topbar
        initTopBar(mView);

        // 监听器初始化
        initListener();

        // 初始化加载
        setData();
        // Must run after setData, which loads the configEntity that setState reads.
        setState();
        return mView;
    }

    private void setState() {
        switch (configEntity.isC){
            case 3:
                abnormalWaybillView.setVisibility(View.GONE);
                text_abnormalWaybill.setVisibility(View.GONE);
                break;
            default:
                abnormalWaybillView.setVisibility(View.VISIBLE);
                text_abnormalWaybill.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Forwards the update to the static instance fields of both child fragment classes.
     */
    public void update() {
        WayBillFragment.instance.update();
        AbnormalWaybillFragment.instance.update();
    }

    private void initView(View view) {
        wayBillView = view.findViewById(R.id.tab_1);
        text_wayBill = (TextView) wayBillView.findViewById(R.id.textview);

        abnormalWaybillView = view.findViewById(R.id.tab_2);
        text_abnormalWaybill = (TextView) abnormalWaybillView
                .findViewById(R.id.textview);

        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.setFocusable(true);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_search.setFocusable(true);
    }

    private void initListener() {
        wayBillView.setOnClickListener(this);
        abnormalWaybillView.setOnClickListener(this);
        et_search.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard and IME_ACTION_SEARCH the
                // soft keyboard's search key; either opens the details only for non-empty trimmed
                // text.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = et_search.getText().toString().trim();
                    if (searchText.length() > 0) {
                        Intent intent = new Intent(getActivity(), WayBillInformationActivity.class);
                        intent.putExtra("waybillCode",searchText);
                        getActivity().startActivity(intent);
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void setData() {
        configEntity = ConfigUtil.loadConfig(getActivity());
        text_wayBill.setText(mTextviewArray[0]);
        text_abnormalWaybill.setText(mTextviewArray[1]);
        clearSelection();
        // The child FragmentManager keeps the tab fragments nested in this fragment rather than in
        // the activity.
        fragmentManager = getChildFragmentManager();
        // 界面重建时取回已恢复的Fragment,避免重复添加
        wayBillFragment = (WayBillFragment) fragmentManager.findFragmentByTag("waybill");
        abnormalWaybillFragment = (AbnormalWaybillFragment) fragmentManager.findFragmentByTag("abnormal");
        // 设置第二个tab
        setTabSelection(1);
        // 设置第一个tab
        setTabSelection(0);
    }

    private void clearSelection() {
        wayBillView.setBackgroundResource(mNorImageViewArray[0]);
        abnormalWaybillView.setBackgroundResource(mNorImageViewArray[1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_1:
                SlideDrawerListener.instance.setContextName("WAY");
                setTabSelection(0);
                break;
            case R.id.tab_2:
                SlideDrawerListener.instance.setContextName("ABWAY");
                // With role 3 the context name still changes to "ABWAY", but the content stays on
                // the current tab.
                if(configEntity.isC != 3){
                    setTabSelection(1);
                }
                break;
            case R.id.iv_search:
                String content = et_search.getText().toString().trim();
                if (content.length() > 0) {
                    Intent intent = new Intent(getActivity(), WayBillInformationActivity.class);
                    intent.putExtra("waybillCode",content);
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    /**
     * Each call hides whichever fragments exist and then adds or shows only the chosen one, so
     * only that one is visible once the transaction runs.
     */
    private void setTabSelection(int index) {
        clearSelection();
        // 开启一个Fragment事物
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                // 第一个标签被设置 属于自己的
                abnormalWaybillView.setBackgroundResource(mNorImageViewArray[0]);
                wayBillView.setBackgroundResource(mNorImageViewArray[1]);
                // A null field means that neither this view's setup nor a restored state has
                // created the fragment yet, so it is added with the tag that setData looks up.
                if (wayBillFragment == null) {
                    // 界面不存在就添加进事物
                    wayBillFragment = new WayBillFragment();
                    transaction.add(R.id.tabcontent, wayBillFragment, "waybill");
                } else {
                    // 界面显示
                    transaction.show(wayBillFragment);
                }
                break;
            case 1:
                // 第二个标签被设置 属于自己的
                wayBillView.setBackgroundResource(mNorImageViewArray[0]);
                abnormalWaybillView.setBackgroundResource(mNorImageViewArray[1]);
                if (abnormalWaybillFragment == null) {
                    // 界面不存在就添加进事物
                    abnormalWaybillFragment = new AbnormalWaybillFragment();
                    transaction.add(R.id.tabcontent, abnormalWaybillFragment, "abnormal");
                } else {
                    // 界面显示
                    transaction.show(abnormalWaybillFragment);
                }
                break;
        }
        // commit is asynchronous: the fragments change when the manager runs the transaction, not
        // at this line.
        transaction.commit();
    }

    /**
     * 对所有的Fragment不为空，进行隐藏
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (wayBillFragment != null) {
            transaction.hide(wayBillFragment);
        }
        if (abnormalWaybillFragment != null) {
            transaction.hide(abnormalWaybillFragment);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Resets the drawer's context name each time this fragment resumes, replacing the "WAY" or
        // "ABWAY" set by tab clicks.
        SlideDrawerListener.instance.setContextName("MainActivity");
    }

}
