/*
 * Checks taking orders as carrier C002. The two waiting waybills load into order_list on the
 * second tab; taking one shows a toast and reloads the list without it, and taking the last one
 * leaves no rows and shows the no-data text. login starts the backend and sets the role, and
 * openTab then builds MainActivity, clicks a bottom tab and runs pending main-looper work;
 * MergeTest uses both. row finds a list row by the text of one of its TextViews.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Taking orders: carrier2's waiting waybills 100013 and 100014 on the second tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	static void login(String userId, int isC) throws Exception {
		Backend.start();
		Backend.role(userId, isC);
	}

	static MainActivity openTab(String userId, int isC, int tab) throws Exception {
		login(userId, isC);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((View) main.findViewById(R.id.tab_3).getParent()).findViewById(tab).performClick();
		// Idling the main looper runs the fragment transaction the click posted, so the tab's
		// screen is in place when the method returns.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static View row(ListView list, int numId, String code) {
		// A null list gives null, and only rows currently laid out as children are searched.
		for (int i = 0; list != null && i < list.getChildCount(); i++)
			if (code.equals(((TextView) list.getChildAt(i).findViewById(numId)).getText().toString()))
				return list.getChildAt(i);
		// null means no row carries that code; the assertNull after taking 100013 relies on this.
		return null;
	}

	@Test
	public void takingAnOrderToastsAndReloadsWithoutIt() throws Exception {
		MainActivity main = openTab("C002", 1, R.id.tab_2);
		ListView list = (ListView) main.findViewById(R.id.order_list);
		Backend.await(() -> list.getChildCount() == 2);
		View first = row(list, R.id.order_num, "100013");
		assertEquals("2015-04-03", ((TextView) first.findViewById(R.id.order_time)).getText().toString());
		assertEquals("北京-天津", ((TextView) first.findViewById(R.id.order_way)).getText().toString());

		first.findViewById(R.id.btn_order).performClick();
		// The toast and the reload can arrive in either order, so the test waits for both.
		Backend.await(() -> ShadowToast.getLatestToast() != null && list.getChildCount() == 1);
		assertEquals("接单成功!", ShadowToast.getTextOfLatestToast());
		assertNull(row(list, R.id.order_num, "100013"));

		TextView noData = (TextView) main.findViewById(R.id.no_data_tv);
		assertEquals(View.GONE, noData.getVisibility());
		row(list, R.id.order_num, "100014").findViewById(R.id.btn_order).performClick();
		// The no-data text appears once the last order is taken, and the list is then empty.
		Backend.await(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getChildCount());
	}
}
