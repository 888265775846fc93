/*
 * Exercises the merge-waybill screen as shipper S001. mergeTab opens the main screen's second tab
 * through OrderTest.openTab, clicks an inner tab of MergeWayBillFragment and returns the view of
 * the child fragment shown in that fragment's own tabcontent. The tests fill the main and child
 * waybill fields, press merge, and check the toasts, the cleared fields and the rows of the merged
 * group, including taking the child out again. Empty numbers are refused with a toast. One test
 * hosts the fragment alone in a plain FragmentActivity to check that recreating it keeps a single
 * inner tab.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Merging as shipper1: a new group of main 100028 and child 100029. */
@RunWith(RobolectricTestRunner.class)
public class MergeTest {

	static View mergeTab(int innerTab) throws Exception {
		// openTab looks up R.id.tab_2 inside the bottom bar, so the home fragment's own tab_2 is
		// not the one clicked.
		MainActivity main = OrderTest.openTab("S001", 2, R.id.tab_2);
		Fragment merge = main.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
		merge.getView().findViewById(innerTab).performClick();
		// Idling the main looper runs the inner tab's pending transaction, so the child fragment
		// exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The merge tabs are nested fragments, so they are found through the child fragment
		// manager, not the activity's manager.
		return merge.getChildFragmentManager().findFragmentById(R.id.tabcontent).getView();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void mergingListsTheGroupAndAChildCanBeTakenOut() throws Exception {
		View tab = mergeTab(R.id.tab_1);
		EditText main = (EditText) tab.findViewById(R.id.main_waybill);
		EditText child = (EditText) tab.findViewById(R.id.child_waybill);
		main.setText("100028");
		child.setText("100029");
		tab.findViewById(R.id.btn_merge).performClick();
		ListView list = (ListView) tab.findViewById(R.id.merge_list);
		// The rows come after the answer arrives, so the test waits for both the main row and the
		// child row.
		Backend.await(() -> list.getChildCount() == 2);
		assertEquals("合并成功", ShadowToast.getTextOfLatestToast());
		// Both inputs are cleared after a successful merge, ready for the next pair.
		assertEquals("", main.getText().toString());
		assertEquals("", child.getText().toString());
		assertEquals("主单", text(list.getChildAt(0), R.id.tv_type));
		assertEquals("100028", text(list.getChildAt(0), R.id.tv_child_num));
		// The main row has no cancel control; only child rows can be taken out.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_child_cancle).getVisibility());
		assertEquals("子单", text(list.getChildAt(1), R.id.tv_type));
		assertEquals("100029", text(list.getChildAt(1), R.id.tv_child_num));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_child_cancle).getVisibility());

		list.getChildAt(1).findViewById(R.id.tv_child_cancle).performClick();
		// Taking out the only child empties the whole list, main row included.
		Backend.await(() -> list.getChildCount() == 0);
		assertEquals("取消合并运单成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recreatingTheScreenKeepsOneMergeTab() throws Exception {
		OrderTest.login("S001", 2);
		// A bare FragmentActivity hosts the fragment so the main screen's own tabs play no part.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		// The tag lets the test find the fragment again after recreate, when a restored instance
		// has replaced this one.
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MergeWayBillFragment(), "merge").commit();
		host.recreate();
		Fragment merge = host.get().getSupportFragmentManager().findFragmentByTag("merge");
		// Two children here would mean the restored inner tab plus a second one added on creation.
		assertEquals(1, ((ViewGroup) merge.getView().findViewById(R.id.tabcontent)).getChildCount());
	}

	@Test
	public void emptyNumbersAreRefusedBeforeAnyRequest() throws Exception {
		View tab = mergeTab(R.id.tab_1);
		((EditText) tab.findViewById(R.id.child_waybill)).setText("100029");
		// No wait is needed: the refusal toast is shown on the click itself, before any request.
		tab.findViewById(R.id.btn_merge).performClick();
		assertEquals("请先输入主运单号", ShadowToast.getTextOfLatestToast());
		((EditText) tab.findViewById(R.id.main_waybill)).setText("100028");
		((EditText) tab.findViewById(R.id.child_waybill)).setText(" ");
		tab.findViewById(R.id.btn_merge).performClick();
		assertEquals("请先输入子运单号", ShadowToast.getTextOfLatestToast());
	}
}
