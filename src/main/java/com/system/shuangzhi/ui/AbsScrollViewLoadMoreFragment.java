/*
 * Fragment base for a pull-to-refresh scroll view backed by a paged adapter. onRefresh records the
 * update time and calls the subclass's loadData. The subclass returns rows through appendData,
 * which increments mPager and appends them to mData on the view's thread. Nothing here resets the
 * page or the list, so every pull adds the next page.
 */
package com.system.shuangzhi.ui;

import android.text.format.DateUtils;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.system.shuangzhi.adapter.AbsBaseAdapter;
import com.system.shuangzhi.entity.Pager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsScrollViewLoadMoreFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	protected Pager mPager = new Pager();
	protected AbsBaseAdapter<T> mAdapter;
	protected List<T> mData;
	protected abstract PullToRefreshScrollView getRefreshView();
	protected abstract void loadData();
	/**
	 * 追加数据并使PullToRefreshScrollView停止刷新(主要用于加载更多)
	 * 
	 * @param infos
	 * @param start 用于页面过渡时的loading显示
	 */
	public void appendData(final List<T> infos, long start) {
		long end = System.currentTimeMillis();
		// Pads the load to at least 500 ms after start; for example, an elapsed time of 120 ms
		// means a 380 ms sleep on the calling thread.
		if (end - start < 500) {
			try {
				Thread.sleep(500 + start - end);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// A null result only stops the refresh indicator; the page and the list are left
		// unchanged.
		if (infos == null) {
			getRefreshView().post(new Runnable() {
				@Override
				public void run() {
					getRefreshView().onRefreshComplete();
				}
			});
		} else {
			if (mData == null) {
				mData = new ArrayList<T>();
			}
			// Increments the page before the posted append runs, so the next loadData already sees
			// the new page number.
			mPager.setPage(mPager.getPage() + 1);
			getRefreshView().post(new Runnable() {
				@Override
				public void run() {
					mData.addAll(infos);
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();
				}
			});
			// Ends the refresh 1 s later, giving the posted list update time to appear first.
			getRefreshView().postDelayed(new Runnable() {
				@Override
				public void run() {
					getRefreshView().onRefreshComplete();
				}
			}, 1000);
		}
	}
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Neither pull direction clears mData or mPager here.
		loadData();
	}
}
