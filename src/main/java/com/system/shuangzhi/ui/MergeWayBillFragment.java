/*
 * Shows two sub-tabs, merge and cancel merge, inside the tab_home layout with its search row
 * hidden, and switches between two child fragments through the child fragment manager.
 * onCreateView rebinds views, listeners and data each time it runs, while the inflated view itself
 * is cached and reused. A switch hides both children, then shows the chosen one or adds it on
 * first use, so each child is created once and keeps its state.
 */
package com.system.shuangzhi.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.shuangzhi.R;

/***
 *合并运单
 */
public class MergeWayBillFragment extends BaseFragment implements
        View.OnClickListener {


    private View mView;

    private View verifyMergeView;
    private View cancleMergeView;


    private TextView text_verifyMerge;
    private TextView text_cancleMerge;


    private FragmentManager fragmentManager;

    private VerifyMergeFragment verifyMergeFragment ;


    private CancleMergeFragment cancleMergeFragment;
    /**
     * Slot 0 serves as the unselected tab background and slot 1 as the selected one.
     */
    private int[] mNorImageViewArray = {R.drawable.bg_button_home_style,
            R.drawable.btn_home_selected};
    private String[] mTextviewArray = {"合并运单", "取消合并运单"};

    private View rl_search;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in mView. Later calls reuse it and rebind the
        // listeners and the selected tab.
        if (mView == null) {
            mView = inflater.inflate(
                    R.layout.tab_home, container, false);
        }
        initView(mView);
        initListener();
        setData();

        return mView;
    }

    /**
     * 获取控件
     *
     * @param view
     */
    private void initView(View view) {
        rl_search = view.findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        verifyMergeView = view.findViewById(R.id.tab_1);
        text_verifyMerge = (TextView) verifyMergeView.findViewById(R.id.textview);
        cancleMergeView = view.findViewById(R.id.tab_2);
        text_cancleMerge = (TextView) cancleMergeView
                .findViewById(R.id.textview);

    }


    private void initListener() {
        verifyMergeView.setOnClickListener(this);
        cancleMergeView.setOnClickListener(this);


    }

    private void setData() {
        text_verifyMerge.setText(mTextviewArray[0]);
        text_cancleMerge.setText(mTextviewArray[1]);
        clearSelection();
        // The child manager ties the sub-tab fragments to this fragment rather than to the host
        // activity.
        fragmentManager = getChildFragmentManager();
        // 界面重建时取回已恢复的Fragment,避免重复添加
        verifyMergeFragment = (VerifyMergeFragment) fragmentManager.findFragmentByTag("verify");
        cancleMergeFragment = (CancleMergeFragment) fragmentManager.findFragmentByTag("cancle");
        // 初始化界面
        setTabSelection(0);
    }


    /**
     * 清除选中
     */
    private void clearSelection() {
        // Leaves merge on slot 0 and cancel on slot 1, so cancel looks selected until
        // setTabSelection sets both again.
        verifyMergeView.setBackgroundResource(mNorImageViewArray[0]);
        cancleMergeView.setBackgroundResource(mNorImageViewArray[1]);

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

        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示合并运单，1表示取消合并运单
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清除掉上次的选中状态
        clearSelection();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有的Fragment,避免重叠
        hideFragments(transaction);
        switch (index) {
            case 0:

                // Index 0 gives merge slot 1 and cancel slot 0. Index 1 is the mirror: tapping
                // tab_2 leaves merge on slot 0 and cancel on slot 1.
                cancleMergeView
                        .setBackgroundResource(mNorImageViewArray[0]);
                verifyMergeView.setBackgroundResource(mNorImageViewArray[1]);
                // The first visit adds the fragment with tag "verify". Later visits only show it,
                // because hideFragments hides the children rather than removing them.
                if (verifyMergeFragment == null) {
                    verifyMergeFragment = new VerifyMergeFragment();
                    transaction.add(R.id.tabcontent, verifyMergeFragment, "verify");
                } else {
                    transaction.show(verifyMergeFragment);
                }
                break;
            case 1:
                verifyMergeView.setBackgroundResource(mNorImageViewArray[0]);
                cancleMergeView
                        .setBackgroundResource(mNorImageViewArray[1]);
                if (cancleMergeFragment == null) {
                    cancleMergeFragment = new CancleMergeFragment();
                    transaction.add(R.id.tabcontent, cancleMergeFragment, "cancle");
                } else {
                    transaction.show(cancleMergeFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (verifyMergeFragment != null) {
            transaction.hide(verifyMergeFragment);
        }
        if (cancleMergeFragment != null) {
            transaction.hide(cancleMergeFragment);
        }
    }


}
