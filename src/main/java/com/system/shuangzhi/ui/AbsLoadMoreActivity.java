/*
 * Base activity for a paged pull-to-refresh list. The subclass supplies the refresh view and
 * loadData. onRefresh calls loadData, and the subclass then passes the fetched page to appendData,
 * which advances mPager and adds the rows to mData. Pulling from the start resets the page and the
 * list first; pulling from the end adds the next page.
 */
package com.system.shuangzhi.ui;

import android.text.format.DateUtils;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.system.shuangzhi.adapter.AbsBaseAdapter;
import com.system.shuangzhi.entity.Pager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsLoadMoreActivity<V extends AbsListView, T> extends BaseActivity implements PullToRefreshBase.OnRefreshListener<V> {

	protected List<T> mData;
	protected AbsBaseAdapter<T> mAdapter;
	protected Pager mPager = new Pager();
	protected abstract PullToRefreshAdapterViewBase<V> getRefreshView();

	protected abstract void loadData();

	/**
	 * 追加数据并使PullToRefreshAdapterViewBase停止刷新(主要用于加载更多)
	 * 
	 * @param data
	 * @param start 用于页面过渡时的loading显示
	 */
	public void appendData(final List<T> data, long start, final String num) {
		long end = System.currentTimeMillis();

		// Pads the load to at least 500 ms after start; for example, if start was 200 ms ago, the
		// thread sleeps 300 ms. The sleep blocks whichever thread calls appendData.
		if (end - start < 500) {
			try {
				Thread.sleep(500 + start - end);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// A null page only ends the refresh; the page number and the list stay unchanged.
		if (data == null) {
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
			// The page number advances right away on the calling thread, while the list change is
			// posted to run on the view's thread.
			mPager.setPage(mPager.getPage() + 1);
			getRefreshView().post(new Runnable() {
				@Override
				public void run() {
					mData.addAll(data);
					mAdapter.setData(mData);
					// The adapter gets the same accumulated list plus the count string passed in.
					mAdapter.setNum(num);
					mAdapter.notifyDataSetChanged();
				}
			});
			// The refresh indicator and loading display are cleared 1 s later, after the posted
			// list update.
			getRefreshView().postDelayed(new Runnable() {
				@Override
				public void run() {
					getRefreshView().onRefreshComplete();
					hiddenLoading();
				}
			}, 1000);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<V> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull down starts again from the first page; pull up loads the next one.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			mPager.setPage(1);
			// Clearing mData makes the next appendData start a new list instead of adding to the
			// old rows.
			mData = null;
		}
		loadData();
	}
}
