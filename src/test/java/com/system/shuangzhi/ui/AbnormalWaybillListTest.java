package com.system.shuangzhi.ui;

import static com.system.shuangzhi.Backend.role;
import static com.system.shuangzhi.ui.WaybillListTest.row;
import static com.system.shuangzhi.ui.WaybillListTest.rows;
import static com.system.shuangzhi.ui.WaybillListTest.start;
import static com.system.shuangzhi.ui.WaybillListTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;
import com.system.shuangzhi.adapter.WayBillDetailAdapter;
import com.system.shuangzhi.entity.WayBillDetail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The list an abnormal tile opens (AbnormalWayBillDetailActivity) and its extra line per anomaly. */
@RunWith(RobolectricTestRunner.class)
public class AbnormalWaybillListTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/**
	 * Opens the screen with an empty url and the given total, then waits until exactly that many
	 * rows are listed; any other count ends in the await timeout.
	 */
	static Activity open(String state, String title, int count) {
		Activity activity = start(AbnormalWayBillDetailActivity.class, "state", state, "title", title, "url", "", "num", "" + count);
		Backend.await(() -> rows(activity) == count);
		return activity;
	}

	@Test
	public void overtimeListOpensTheWaybill() {
		role("C001", 1);
		Activity activity = open("13", "司机APP超时", 2);
		assertEquals("司机APP超时明细", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		assertEquals("1/2", text(row(activity, 0), R.id.waybill_num));
		assertEquals("100021", text(row(activity, 0), R.id.waybill_detail_num));
		assertEquals("超时时间：2015-04-20 11:30:00", text(row(activity, 0), R.id.yichang));
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.yichang).getVisibility());
		assertEquals("100027", text(row(activity, 1), R.id.waybill_detail_num));

		// Row index 1 is clicked at list position 2. The started intent must name
		// WayBillInformationActivity and carry that row's code.
		WaybillListTest.list(activity).performItemClick(row(activity, 1), 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WayBillInformationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("100027", next.getStringExtra("waybillCode"));
	}

	@Test
	public void heldDaysFor12And14NoLineFor11() {
		role("C001", 1);
		assertEquals("压车时间：2天", text(row(open("12", "装货压车", 1), 0), R.id.yichang));
		assertEquals("压车时间：1天", text(row(open("14", "收货压车", 1), 0), R.id.yichang));
		Activity activity = open("11", "车辆调度异常", 1);
		assertEquals("100020", text(row(activity, 0), R.id.waybill_detail_num));
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.yichang).getVisibility());

		// A held time of "null天" must show as 0 days.
		WayBillDetail none = new WayBillDetail();
		none.yacheTime = "null天";
		View row = new WayBillDetailAdapter(Arrays.asList(none), activity, "14").getView(0, null, null);
		assertEquals("压车时间：0天", text(row, R.id.yichang));
	}

	@Test
	public void aRecycledRowKeepsNoTimeoutOrDateOfTheRowBefore() {
		WayBillDetail late = new WayBillDetail();
		late.outTime = "2015-04-20 11:30:00";
		late.deliveryTime = "2015-04-18 08:00:00";
		WayBillDetailAdapter adapter = new WayBillDetailAdapter(Arrays.asList(late, new WayBillDetail()), RuntimeEnvironment.getApplication(), "13");
		// Row 0's view is passed back for row 1, which has no timeout and no delivery time, so the
		// reused view must hide the anomaly line and clear the date.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals(View.GONE, row.findViewById(R.id.yichang).getVisibility());
		assertEquals("", text(row, R.id.waybill_detail_time));
	}

	@Test
	public void aFilteredListKeepsItsFilterAfterTheScreenWasLeft() throws Exception {
		role("C001", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AbnormalWayBillDetailActivity.class).putExtra("state", "13").putExtra("title", "司机APP超时").putExtra("url", "&area=A03&stauts=13");
		ActivityController<AbnormalWayBillDetailActivity> screen = Robolectric.buildActivity(AbnormalWayBillDetailActivity.class, intent).setup();
		AbnormalWayBillDetailActivity activity = screen.get();
		Backend.await(() -> rows(activity) == 1);
		// The screen is left and resumed, then refreshed from the start. The url's area and state
		// filter must still apply, so the reload brings back only the one matching waybill.
		screen.pause().stop().restart().resume();
		WaybillListTest.pull(activity, PullToRefreshBase.Mode.PULL_FROM_START);
		Backend.await(() -> activity.mData != null && !activity.mData.isEmpty());
		assertEquals("100027", text(row(activity, 0), R.id.waybill_detail_num));
		assertEquals(1, rows(activity));
	}

	@Test
	public void anEmptyResultShowsTheNoDataText() {
		role("S001", 2);
		// A shipper asking about a single waybill code gets no rows even though the given total is
		// 2, and the no-data text is shown instead.
		Activity activity = start(AbnormalWayBillDetailActivity.class, "state", "13", "title", "司机APP超时", "url", "&waybillCode=100002&stauts=13", "num", "2");
		Backend.await(() -> activity.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(activity));
	}
}
