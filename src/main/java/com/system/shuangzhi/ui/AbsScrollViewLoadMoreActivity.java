/*
 * Activity base for a pull-to-refresh scroll view whose content comes from a paged adapter.
 * onRefresh stamps the update time and calls the subclass's loadData. The subclass then passes the
 * fetched rows to appendData, which advances mPager and adds them to mData on the view's thread.
 * Neither pull direction resets the page or the list here.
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

public abstract class AbsScrollViewLoadMoreActivity<T> extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	protected List<T> mData;
	protected AbsBaseAdapter<T> mAdapter;
	protected Pager mPager = new Pager();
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
		// Pads the load to at least 500 ms after start; if start was 200 ms ago, the calling
		// thread sleeps 300 ms.
		if (end - start < 500) {
			try {
				Thread.sleep(500 + start - end);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// A null result only ends the refresh, with no page change.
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
			// The page number advances immediately, while the list change waits for the posted
			// runnable.
			mPager.setPage(mPager.getPage() + 1);
			getRefreshView().post(new Runnable() {
				@Override
				public void run() {
					mData.addAll(infos);
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();
				}
			});
			// The indicator stops 1 s after the data is posted.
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
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The page and list are not reset, so repeated pulls keep appending the next page.
		loadData();
	}
}
