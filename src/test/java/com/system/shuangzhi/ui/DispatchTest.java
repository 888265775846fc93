/*
 * Tests the dispatch screen, OrderDetailActivity, for carrier C002, opened from the third tab or
 * from a waybill's information screen. The helpers run in a fixed order. lookUp types a phone
 * number and searches, popup finds the popup that is showing, pick chooses the first driver, and
 * pickAndSave then saves and waits for the screen to finish. A refused lookup shows a toast and no
 * popup, which lookUp reports as null. After saving, WayBillInformationActivity is reopened to
 * read the stored driver and status.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.WayBillDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Dispatching carrier2's 100018 and changing the driver of 100023 (drivers 13900000006 free, 13900000007 on 100023). */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The toast record is reset first so the wait ends on this lookup's own outcome, a toast or a
	 * showing popup, and not on an older toast; returns null when only a toast appeared.
	 */
	static PopupWindow lookUp(OrderDetailActivity detail, String tel) {
		ShadowToast.reset();
		((EditText) detail.findViewById(R.id.order_detail_et_tel)).setText(tel);
		detail.findViewById(R.id.ll_search).performClick();
		Backend.await(() -> ShadowToast.getLatestToast() != null || popup() != null);
		return popup();
	}

	/**
	 * The latest popup may already be dismissed, so only one that is still showing is returned;
	 * null means none is on screen.
	 */
	static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/**
	 * Waits for the driver rows to be laid out, because getChildAt(0) is null until then, and then
	 * clicks the first row as position 0.
	 */
	static ListView pick(PopupWindow popup) {
		ListView drivers = (ListView) popup.getContentView().findViewById(R.id.lvComposite);
		Backend.await(() -> drivers.getChildCount() > 0);
		drivers.performItemClick(drivers.getChildAt(0), 0, 0);
		return drivers;
	}

	/**
	 * The success toast is checked only after isFinishing turns true, so a save that keeps the
	 * screen open fails at the wait.
	 */
	static void pickAndSave(OrderDetailActivity detail, String tel) {
		pick(lookUp(detail, tel));
		detail.findViewById(R.id.btn_save).performClick();
		Backend.await(() -> detail.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Waits until the number field shows the requested code, so later reads see the loaded waybill
	 * and not the empty layout.
	 */
	static WayBillInformationActivity information(String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WayBillInformationActivity.class).putExtra("waybillCode", code);
		WayBillInformationActivity info = Robolectric.buildActivity(WayBillInformationActivity.class, intent).setup().get();
		Backend.await(() -> text(info, R.id.waybill_information_num).equals(code));
		return info;
	}

	/**
	 * Checks that the intent the activity started targets OrderDetailActivity before building it,
	 * so a wrong navigation fails here and not later in a view lookup.
	 */
	static OrderDetailActivity next(android.app.Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
	}

	@Test
	public void dispatchingFromTheThirdTabGivesTheWaybillItsDriver() throws Exception {
		// Rows load asynchronously, so the row for 100018 is awaited before its dispatch button is
		// clicked.
		MainActivity main = OrderTest.openTab("C002", 1, R.id.tab_3);
		Backend.await(() -> OrderTest.row((ListView) main.findViewById(R.id.order_list), R.id.scheduling_num, "100018") != null);
		OrderTest.row((ListView) main.findViewById(R.id.order_list), R.id.scheduling_num, "100018").findViewById(R.id.btn_scheduling).performClick();

		OrderDetailActivity detail = next(main);
		assertEquals("100018", text(detail, R.id.order_detail_num));
		assertEquals("2015-05-13 08:00:00", text(detail, R.id.order_detail_time));
		assertEquals("北京-天津", text(detail, R.id.order_detail_way));
		PopupWindow popup = lookUp(detail, "13900000006");
		ListView drivers = pick(popup);
		// Exactly one driver matches this number.
		assertEquals(1, drivers.getChildCount());
		assertEquals("赵磊", ((TextView) drivers.getChildAt(0).findViewById(R.id.driver_name)).getText().toString());
		// Picking closes the popup and copies the driver's car number, model, name and identity
		// number into the form.
		assertFalse(popup.isShowing());
		assertEquals("京A66666", text(detail, R.id.order_detail_car_num));
		assertEquals("厢式货车", text(detail, R.id.order_detail_car_model));
		assertEquals("赵磊", text(detail, R.id.order_detail_car_driver));
		assertEquals("110101198606060066", text(detail, R.id.order_detail_car_card_num));
		detail.findViewById(R.id.btn_save).performClick();
		Backend.await(() -> detail.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Reopening the waybill shows the new driver, the driver's phone and the status the
		// waybill moved to.
		WayBillInformationActivity info = information("100018");
		assertEquals("司机未接收", text(info, R.id.waybill_information_state));
		assertEquals("赵磊", text(info, R.id.waybill_information_driver_name));
		assertEquals("13900000006", text(info, R.id.waybill_information_phone));
	}

	@Test
	public void changingTheDriverKeepsTheStatus() throws Exception {
		OrderTest.login("C002", 1);
		// 100023 starts with the second driver. Switching to the free driver and back checks that
		// the status stays the same across a driver change.
		WayBillInformationActivity info = information("100023");
		info.findViewById(R.id.tv_modify_driver).performClick();
		pickAndSave(next(info), "13900000006");
		// A new information screen is opened to read what the save stored.
		info = information("100023");
		assertEquals("装货在途", text(info, R.id.waybill_information_state));
		assertEquals("赵磊", text(info, R.id.waybill_information_driver_name));
		assertEquals("京A66666", text(info, R.id.waybill_information_card_num));
		info.findViewById(R.id.tv_modify_driver).performClick();
		pickAndSave(next(info), "13900000007");
		assertEquals("孙涛", text(information("100023"), R.id.waybill_information_driver_name));
	}

	@Test
	public void lookupAnswersAndSaveBeforeAPick() throws Exception {
		OrderTest.login("C002", 1);
		// Builds the screen straight from an intent that carries only a waybill code, with no list
		// navigation.
		WayBillDetail waybill = new WayBillDetail();
		waybill.waybillCode = 100018;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("wayBillDetail", waybill);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();

		// Saving before any lookup is refused with a toast.
		detail.findViewById(R.id.btn_save).performClick();
		assertEquals("请查询司机信息后再保存", ShadowToast.getTextOfLatestToast());
		// Each of these four numbers is refused with its own toast and no popup; 13900000007 is
		// the driver already on 100023.
		assertNull(lookUp(detail, "12900000006"));
		assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
		assertNull(lookUp(detail, "13800000001"));
		assertEquals("该司机不在本承运商下", ShadowToast.getTextOfLatestToast());
		assertNull(lookUp(detail, "13900000007"));
		assertEquals("该司机在送货途中不能派单", ShadowToast.getTextOfLatestToast());
		assertNull(lookUp(detail, "13700000000"));
		assertEquals("未查到该手机号", ShadowToast.getTextOfLatestToast());

		// Cancelling the popup without picking leaves no driver chosen, so saving is still refused
		// and the screen stays open.
		lookUp(detail, "13900000006").getContentView().findViewById(R.id.vCancel).performClick();
		assertNull(popup());
		detail.findViewById(R.id.btn_save).performClick();
		assertEquals("请查询司机信息后再保存", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}
}
