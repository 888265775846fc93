/*
 * Fragment base for a paged pull-to-refresh list. The subclass supplies the refresh view and
 * loadData, and it passes each fetched page to appendData, which advances mPager and adds the rows
 * to mData on the view's thread. Unlike the activity version, onRefresh resets neither the page
 * nor the list, whichever direction is pulled.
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

public abstract class AbsLoadMoreFragment<V extends AbsListView, T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener<V> {
	protected Pager mPager = new Pager();
	protected AbsBaseAdapter<T> mAdapter;
	protected List<T> mData;
	protected abstract PullToRefreshAdapterViewBase<V> getRefreshView();
	protected abstract void loadData();
	public void appendData(final List<T> infos, long start) {
		long end = System.currentTimeMillis();
		// Pads the load to at least 500 ms after start, for example sleeping 300 ms if start was
		// 200 ms ago; the calling thread is blocked meanwhile.
		if (end - start < 500) {
			try {
				Thread.sleep(500 + start - end);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// A null page only stops the refresh indicator; the page number and the list stay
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
			// The page number advances on the calling thread before the posted append runs.
			mPager.setPage(mPager.getPage() + 1);
			getRefreshView().post(new Runnable() {
				@Override
				public void run() {
					mData.addAll(infos);
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();
				}
			});
			// The refresh indicator ends 1 s later; nothing here hides a loading display.
			getRefreshView().postDelayed(new Runnable() {
				@Override
				public void run() {
					getRefreshView().onRefreshComplete();
				}
			}, 1000);
		}
	}
	@Override
	public void onRefresh(PullToRefreshBase<V> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The page and list are never reset here, so each pull continues from the current page.
		loadData();
	}
}
