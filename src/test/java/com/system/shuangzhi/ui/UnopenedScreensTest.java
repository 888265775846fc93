/*
 * Starts ModifyDriverActivity and LoadingPressureActivity on their own, with no backend started
 * and no role set, and checks that each shows its layout. The first shows the order-detail number,
 * car number and driver fields with a save button. The second shows its titled pull-to-refresh
 * list with an empty adapter.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.system.shuangzhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two declared screens nothing opens: each shows its layout on its own. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

	@Test
	public void modifyDriverShowsTheOrderDetailForm() {
		ModifyDriverActivity activity = Robolectric.setupActivity(ModifyDriverActivity.class);
		for (int id : new int[] { R.id.order_detail_num, R.id.order_detail_car_num, R.id.order_detail_car_driver, R.id.btn_save })
			assertTrue(activity.findViewById(id).isShown());
	}

	@Test
	public void loadingPressureShowsAnEmptyList() {
		LoadingPressureActivity activity = Robolectric.setupActivity(LoadingPressureActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.waybill_detail_list);
		assertTrue(list.isShown());
		assertEquals("运单明细", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		// mAdapter is read as a field; it holds no rows because nothing loads them.
		assertEquals(0, activity.mAdapter.getCount());
	}
}
