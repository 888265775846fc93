/*
 * Opens WayBillInformationActivity with title and waybillCode extras for different roles. It
 * checks the detail fields, the time list, the note row and which bottom buttons show, and that
 * the goods and track buttons start their screens with the same code. open waits until the time
 * list has rows; time builds row i through the adapter with no recycled view. The title decides
 * the time rows: 送货在途 gives six with the distance fourth, 装货在途 gives six with it second, and 已签收
 * gives five with none. Other tests cover refusing another party's waybill and answers given to
 * httpResponse directly.
 */
package com.system.shuangzhi.ui;

import static com.system.shuangzhi.Backend.role;
import static com.system.shuangzhi.ui.WaybillListTest.start;
import static com.system.shuangzhi.ui.WaybillListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A waybill's details (WayBillInformationActivity) as a list row opens them. */
@RunWith(RobolectricTestRunner.class)
public class WaybillInformationTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	static Activity open(String title, String waybillCode) {
		Activity activity = start(WayBillInformationActivity.class, "title", title, "waybillCode", waybillCode);
		// The time rows come with the answer, so returning only once there is at least one row
		// means the details have been filled.
		Backend.await(() -> times(activity).getAdapter().getCount() > 0);
		return activity;
	}

	static ListView times(Activity activity) {
		return (ListView) activity.findViewById(R.id.waybill_information_list);
	}

	/**
	 * A null convertView makes the adapter build a fresh row for index i.
	 */
	static View time(Activity activity, int i) {
		return times(activity).getAdapter().getView(i, null, times(activity));
	}

	/**
	 * Returns one of View's visibility constants for comparison with VISIBLE or GONE.
	 */
	static int shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void detailsShowFieldsTimesNoteAndOpenGoodsAndTrack() {
		role("C001", 1);
		Activity activity = open("送货在途", "100026");
		View root = activity.findViewById(android.R.id.content);
		assertEquals("100026", text(root, R.id.waybill_information_num));
		assertEquals("送货在途", text(root, R.id.waybill_information_state));
		assertEquals("李强", text(root, R.id.waybill_information_driver_name));
		assertEquals("13800000002", text(root, R.id.waybill_information_phone));
		assertEquals("沪B22222", text(root, R.id.waybill_information_card_num));
		assertEquals("厢式货车", text(root, R.id.waybill_information_truck));
		assertEquals("顺达物流", text(root, R.id.waybill_information_carrier));
		assertEquals("上海-南京", text(root, R.id.waybill_information_way));
		assertEquals("上海一号仓", text(root, R.id.waybill_information_out_goods));
		assertEquals("南京收货站", text(root, R.id.waybill_information_in_goods));
		assertEquals("陈经理", text(root, R.id.waybill_information_receiver));
		assertEquals("13600000001", text(root, R.id.waybill_information_takeDeliveryMobile));
		// The note row shows, and carries the waybill's note text.
		assertEquals(View.VISIBLE, shown(activity, R.id.rl_child));
		assertEquals("回单需加盖收货章", text(root, R.id.tv_child));

		// The six steps in order for a delivery in transit; the distance to the receiving factory
		// is the fourth row, index 3.
		String[] titles = { "预计发货时间:", "到达装货工厂时间:", "装货完成时间:", "距离收货工厂:", "到达收货工厂时间:", "收货完成时间:" };
		assertEquals(6, times(activity).getAdapter().getCount());
		for (int i = 0; i < 6; i++)
			assertEquals(titles[i], text(time(activity, i), R.id.waybill_information_time_title));
		assertEquals("2015-04-24 07:00:00", text(time(activity, 0), R.id.waybill_information_time));
		assertEquals("2015-04-24 11:00:00", text(time(activity, 2), R.id.waybill_information_time));
		// The distance value is not fixed, so only its kilometre suffix is checked.
		assertTrue(text(time(activity, 3), R.id.waybill_information_time).endsWith("公里"));

		assertEquals(View.VISIBLE, shown(activity, R.id.bottom));
		assertEquals(View.VISIBLE, shown(activity, R.id.tv_modify_driver));
		assertEquals(View.VISIBLE, shown(activity, R.id.tv_show_track));
		assertEquals(View.VISIBLE, shown(activity, R.id.tv_show_shop));
		activity.findViewById(R.id.tv_show_shop).performClick();
		// getNextStartedActivity takes the started intents in order, so the goods intent is read
		// before the track button is pressed.
		Intent goods = shadowOf(activity).getNextStartedActivity();
		assertEquals(WaybillInfoProductActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("100026", goods.getStringExtra("waybillCode"));
		activity.findViewById(R.id.tv_show_track).performClick();
		Intent track = shadowOf(activity).getNextStartedActivity();
		assertEquals(TrackActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("100026", track.getStringExtra("waybillCode"));
	}

	@Test
	public void loadingTransitPutsTheDistanceSecondOtherStatesHaveNone() {
		role("C001", 1);
		Activity loading = open("装货在途", "100021");
		assertEquals(6, times(loading).getAdapter().getCount());
		// While loading is in transit, the distance to the shipping factory is the second row.
		assertEquals("距离发货工厂:", text(time(loading, 1), R.id.waybill_information_time_title));
		assertTrue(text(time(loading, 1), R.id.waybill_information_time).endsWith("公里"));
		assertEquals(View.GONE, shown(loading, R.id.rl_child));
		// Row 0's view is passed in again for row 2, and the time still comes back empty, so a
		// step not yet reached shows no time even in a reused row.
		View unreached = times(loading).getAdapter().getView(2, time(loading, 0), times(loading));
		assertEquals("", text(unreached, R.id.waybill_information_time));

		Activity signed = open("已签收", "100030");
		// A signed waybill has five rows with no distance row, so receipt completion is index 4.
		assertEquals(5, times(signed).getAdapter().getCount());
		assertEquals("到达装货工厂时间:", text(time(signed, 1), R.id.waybill_information_time_title));
		assertEquals("收货完成时间:", text(time(signed, 4), R.id.waybill_information_time_title));
		assertEquals("2015-03-29 09:00:00", text(time(signed, 4), R.id.waybill_information_time));
	}

	@Test
	public void buttonsFollowRoleAndTitle() {
		role("C001", 1);
		Activity signed = open("已签收", "100031");
		// A carrier sees the track button of a signed waybill but may not change its driver.
		assertEquals(View.VISIBLE, shown(signed, R.id.tv_show_track));
		assertEquals(View.GONE, shown(signed, R.id.tv_modify_driver));
		role("S001", 2);
		Activity notTaken = open("承运商未接收", "100002");
		// For the shipper and a waybill the carrier has not taken, only the goods button shows.
		assertEquals(View.GONE, shown(notTaken, R.id.tv_show_track));
		assertEquals(View.GONE, shown(notTaken, R.id.tv_modify_driver));
		assertEquals(View.VISIBLE, shown(notTaken, R.id.tv_show_shop));
		role("G001", 3);
		Activity abnormal = open("运单明细", "100024");
		assertEquals(View.VISIBLE, shown(abnormal, R.id.tv_show_track));
		assertEquals(View.GONE, shown(abnormal, R.id.tv_modify_driver));
		role("C001", 1);
		// The same title and waybill as for the consignee now show the driver button for the
		// carrier, so that button depends on the role.
		abnormal = open("运单明细", "100024");
		assertEquals(View.VISIBLE, shown(abnormal, R.id.tv_modify_driver));
	}

	@Test
	public void anotherCarriersOrConsigneesWaybillIsRefused() {
		role("C001", 1);
		Activity carrier = start(WayBillInformationActivity.class, "title", "承运商未接收", "waybillCode", "100013");
		// The screen closes itself after the refusal toast, which arrives with the answer.
		Backend.await(carrier::isFinishing);
		assertEquals("无权查看该订单", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the consignee's refusal be checked on its own.
		ShadowToast.reset();
		role("G001", 3);
		Activity consignee = start(WayBillInformationActivity.class, "title", "承运商未接收", "waybillCode", "100001");
		Backend.await(consignee::isFinishing);
		assertEquals("无权查看该订单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWaybillWithoutAnomalyReasonIsShownAnEmptyAnswerIsNot() {
		role("S001", 2);
		WayBillInformationActivity activity = start(WayBillInformationActivity.class, "title", "运单明细", "waybillCode", "999999");
		// Neither the empty answer nor the state-only answer fills the screen.
		activity.httpResponse("", 2);
		activity.httpResponse("{\"state\":1}", 2);
		// An answer with a ViewBillInfoBean but no anomaly field still fills the state, and the
		// anomaly text stays empty.
		activity.httpResponse("{\"state\":1,\"ViewBillInfoBean\":{\"waybillCode\":100026,\"waybillstate\":\"送货在途\"}}", 2);
		assertEquals("送货在途", text(activity.findViewById(android.R.id.content), R.id.waybill_information_state));
		assertEquals("", text(activity.findViewById(android.R.id.content), R.id.waybill_information_anomaly));
	}
}
