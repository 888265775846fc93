/*
 * Tests ConsigneeListActivity used as a line picker over the lines cached under "linlist". It
 * shows ten lines at a time. A pull up adds the next ten, a pull down goes back to the first ten,
 * and tapping a line finishes with RESULT_OK plus that line's code and name. picker() stores
 * generated lines before building the screen, rows() counts data rows only, and pull() fakes the
 * drag gesture.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.LineBean;
import com.system.shuangzhi.util.CustomSharedPref;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The line picker: the cached lines ten at a time, and the line tapped goes back to the search. */
@RunWith(RobolectricTestRunner.class)
public class LinePickerTest {

	/**
	 * Stores lines with codes L1..Ln before the screen is built, so it starts with them: lines=3
	 * gives L1, L2 and L3.
	 */
	static ConsigneeListActivity picker(int lines) {
		List<LineBean> list = new ArrayList<LineBean>();
		for (int i = 1; i <= lines; i++) {
			LineBean line = new LineBean();
			line.code = "L" + i;
			line.name = "线路" + i;
			list.add(line);
		}
		CustomSharedPref.setData(RuntimeEnvironment.getApplication(), "linlist", list);
		return Robolectric.setupActivity(ConsigneeListActivity.class);
	}

	static ListView list(Activity picker) {
		return ((PullToRefreshListView) picker.findViewById(R.id.ls_listview)).getRefreshableView();
	}

	/**
	 * getCount includes header and footer views, which are subtracted: with 25 lines cached, the
	 * first page gives 10.
	 */
	static int rows(Activity picker) {
		ListView lv = list(picker);
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * First scrolls to the bottom for a pull up (negative dy), or to the top otherwise, so the
	 * drag starts at the edge it pulls from. It then idles 100 ms and sends one down, ten moves of
	 * a tenth of dy each, and an up. Finally it idles two seconds for the refresh to complete.
	 */
	static void pull(Activity picker, int dy) {
		PullToRefreshListView view = (PullToRefreshListView) picker.findViewById(R.id.ls_listview);
		list(picker).setSelection(dy < 0 ? list(picker).getCount() - 2 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2, y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void tappedLineGoesBackWithItsCodeAndName() {
		ConsigneeListActivity picker = picker(3);
		assertEquals(3, rows(picker));
		ListView lv = list(picker);
		// Positions count the header rows, so the second line sits at header count + 1.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 1);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("L2", result.getStringExtra("code"));
		assertEquals("线路2", result.getStringExtra("name"));
	}

	@Test
	public void pullUpShowsTenMoreAndPullDownGoesBackToTen() {
		ConsigneeListActivity picker = picker(25);
		assertEquals(10, rows(picker));
		// With 25 lines, each pull up grows 10 to 20 and then 25 (the last 5), and a pull down
		// resets to 10.
		pull(picker, -600);
		assertEquals(20, rows(picker));
		pull(picker, -600);
		assertEquals(25, rows(picker));
		pull(picker, 600);
		assertEquals(10, rows(picker));
	}

	@Test
	public void noCachedLinesShowsAnEmptyList() {
		// No lines are stored in this test, so the list has no data rows.
		assertEquals(0, rows(Robolectric.setupActivity(ConsigneeListActivity.class)));
	}
}
