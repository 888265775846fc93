/*
 * Drives the cancel tab of the merge screen, reached through MergeTest.mergeTab. A search with no
 * number is refused with a toast. Searching the child waybill lists the whole group, main row
 * first. Cancelling the child row empties the list. Backend.await holds each check until the
 * asynchronous answer has updated the list.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Cancelling a merge as shipper1: the seeded group joinid 1 (main 100015, child 100016). */
@RunWith(RobolectricTestRunner.class)
public class CancelMergeTest {

	@Test
	public void searchingListsTheGroupAndCancelTakesTheChildOut() throws Exception {
		View tab = MergeTest.mergeTab(R.id.tab_2);
		EditText number = (EditText) tab.findViewById(R.id.canale_waybill);
		tab.findViewById(R.id.btn_search).performClick();
		assertEquals("请先输入运单号", ShadowToast.getTextOfLatestToast());

		number.setText("100016");
		tab.findViewById(R.id.btn_search).performClick();
		ListView list = (ListView) tab.findViewById(R.id.merge_list);
		Backend.await(() -> list.getChildCount() == 2);
		assertEquals("主单", MergeTest.text(list.getChildAt(0), R.id.tv_type));
		assertEquals("100015", MergeTest.text(list.getChildAt(0), R.id.tv_child_num));
		// The main row hides its cancel control, so only the child row's control is clicked below.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_child_cancle).getVisibility());
		assertEquals("子单", MergeTest.text(list.getChildAt(1), R.id.tv_type));
		assertEquals("100016", MergeTest.text(list.getChildAt(1), R.id.tv_child_num));

		// Resetting drops the empty-search toast, so the final assert can only see the message
		// raised by the cancel.
		ShadowToast.reset();
		list.getChildAt(1).findViewById(R.id.tv_child_cancle).performClick();
		Backend.await(() -> list.getChildCount() == 0);
		assertEquals("取消合并运单成功", ShadowToast.getTextOfLatestToast());
	}
}
