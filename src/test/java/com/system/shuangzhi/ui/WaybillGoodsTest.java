/*
 * Starts WaybillInfoProductActivity with title and waybillCode extras through
 * WaybillListTest.start, then checks the header and the product rows. goods waits for the adapter,
 * asserts the row count and returns an array whose slot 0 is the content root and whose later
 * slots are row views built from the adapter. Tests cover a signed waybill with planned, loaded
 * and signed quantities, a waybill not yet loaded, and answers given to httpResponse directly.
 */
package com.system.shuangzhi.ui;

import static com.system.shuangzhi.Backend.role;
import static com.system.shuangzhi.ui.WaybillListTest.start;
import static com.system.shuangzhi.ui.WaybillListTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A waybill's goods (WaybillInfoProductActivity) as the details' goods button opens them. */
@RunWith(RobolectricTestRunner.class)
public class WaybillGoodsTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	static View[] goods(String title, String waybillCode, int count) {
		Activity activity = start(WaybillInfoProductActivity.class, "title", title, "waybillCode", waybillCode);
		ListView list = (ListView) activity.findViewById(R.id.waybill_product_list);
		Backend.await(() -> list.getAdapter() != null);
		assertEquals(count, list.getAdapter().getCount());
		// Slot 0 holds the root, so rows[i] is product i - 1; for a count of 2, rows[1] and
		// rows[2] are the two products.
		View[] rows = new View[count + 1];
		rows[0] = activity.findViewById(android.R.id.content);
		for (int i = 0; i < count; i++)
			rows[i + 1] = list.getAdapter().getView(i, null, list);
		return rows;
	}

	@Test
	public void signedWaybillShowsPlannedLoadedAndSigned() {
		role("C001", 1);
		View[] rows = goods("已签收", "100030", 2);
		assertEquals("货物详情", text(rows[0], R.id.top_title));
		assertEquals("100030", text(rows[0], R.id.waybill_information_num));
		assertEquals("南京市玄武区中山路1号", text(rows[0], R.id.waybill_information_address));
		// rows[2] is the second product of waybill 100030.
		assertEquals("P1002", text(rows[2], R.id.waybill_information_productno));
		assertEquals("橙汁 1L*12", text(rows[2], R.id.waybill_information_productname));
		assertEquals("150", text(rows[2], R.id.waybill_information_planquantity));
		assertEquals("150", text(rows[2], R.id.waybill_information_real_put));
		assertEquals("148", text(rows[2], R.id.waybill_information_real_get));
	}

	@Test
	public void notYetLoadedGoodsLeaveQuantitiesBlankAndNoDriverRows() {
		role("C001", 1);
		View[] rows = goods("承运商未接收", "100001", 2);
		assertEquals("400", text(rows[1], R.id.waybill_information_planquantity));
		// Before loading, the loaded and signed quantities are blank rather than 0.
		assertEquals("", text(rows[1], R.id.waybill_information_real_put));
		assertEquals("", text(rows[1], R.id.waybill_information_real_get));
		// For this title the driver row is hidden.
		assertEquals(View.GONE, rows[0].findViewById(R.id.rl_waybill_information_driver_name).getVisibility());
	}

	@Test
	public void anEmptyOrRecordlessAnswerLeavesTheScreenEmpty() {
		role("C001", 1);
		WaybillInfoProductActivity activity = start(WaybillInfoProductActivity.class, "waybillCode", "999999");
		activity.httpResponse("", 1);
		activity.httpResponse("{\"state\":1}", 1);
		// Neither the empty answer nor the one without records sets an adapter.
		assertEquals(null, ((ListView) activity.findViewById(R.id.waybill_product_list)).getAdapter());
	}
}
