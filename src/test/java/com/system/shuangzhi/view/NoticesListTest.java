/*
 * Checks Pulltorefashandloadmore by feeding it raw MotionEvents and counting how often its
 * PulltoRefashinterface callbacks run. Drags of set dp lengths either side of a threshold show
 * that a short pull springs back and a long one fires once. After each finish call, the tests read
 * the first child's top padding and the last child's bottom padding. settle() stands in for the
 * frames that would run the list's scroll.
 */
package com.system.shuangzhi.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.system.shuangzhi.util.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notices list's rules: a pull past its threshold refreshes or loads more once, a shorter one springs back. */
@RunWith(RobolectricTestRunner.class)
public class NoticesListTest {
	/**
	 * These are callback counts. JUnit makes a new instance per test, so each test starts at zero,
	 * while lists built within one test share them.
	 */
	int refreshes, loads;

	/** A drag on the list from y0 down by dy pixels (up when negative), released there. */
	public static void drag(View list, int y0, int dy) {
		// All four events share one timestamp. The first MOVE repeats the DOWN point and the
		// second jumps the whole dy, so the distance arrives in a single step.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y0 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y0 + dy, 0));
	}

	/** What the screen's frames would do meanwhile (Robolectric draws none): time passes and the list runs its scroll. */
	public static void settle(ListView list) {
		// idleFor runs main-looper work posted up to two seconds ahead. Then computeScroll is
		// called by hand, and idle runs whatever that posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		list.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the list inside a bare Activity with rows copies of one string and wires the
	 * callbacks to the counters. It then idles the main looper so the list is laid out before any
	 * drag.
	 */
	Pulltorefashandloadmore list(int rows) {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Pulltorefashandloadmore list = new Pulltorefashandloadmore(activity);
		String[] items = new String[rows];
		java.util.Arrays.fill(items, "notice");
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		list.setPulltoRefashinterface(new PulltoRefashinterface() {
			public void refash() {
				refreshes++;
			}

			public void loadmore() {
				loads++;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	int dp(View view, int dp) {
		return Utils.dip2px(view.getContext(), dp);
	}

	@Test
	public void pullingDownRefreshesOnlyPastTheThresholdAndTheHeaderHidesWhenDone() {
		Pulltorefashandloadmore list = list(3);
		// A 150dp pull is short of the refresh threshold and 170dp is past it, so the threshold
		// lies between the two.
		drag(list, 100, dp(list, 150));
		settle(list);
		assertEquals(0, refreshes);
		drag(list, 100, dp(list, 170));
		// Counted right after the release, with no settle, so the callback fires on ACTION_UP.
		assertEquals(1, refreshes);
		list.updatefinish();
		settle(list);
		// After updatefinish, the header (first child) is hidden by a top padding of minus 60dp,
		// and the last child by a bottom padding of minus 40dp.
		assertEquals(-dp(list, 60), list.getChildAt(0).getPaddingTop());
		assertEquals(-dp(list, 40), list.getChildAt(list.getChildCount() - 1).getPaddingBottom());
		assertEquals(0, loads);
	}

	@Test
	public void aShortPullLeavesTapsToTheRowsAndAListWithoutListenerStillPulls() {
		Pulltorefashandloadmore list = list(3);
		int[] tapped = { -1 };
		// Records the tapped position; -1 means no tap reached the list.
		list.setOnItemClickListener((parent, view, position, id) -> tapped[0] = position);
		drag(list, 100, dp(list, 150));
		settle(list);
		View row = list.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		// A tap on the third child after a short pull must still report position 2, so the earlier
		// drag left no pulled state that takes over touches.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, row.getTop() + 5, 0));
		// Advances the looper so posted click work can run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, tapped[0]);

		// With no callback set, pulls past both thresholds must run without failing and count
		// nothing.
		list.setPulltoRefashinterface(null);
		drag(list, 100, dp(list, 170));
		drag(list, 400, -dp(list, 210));
		assertEquals(0, refreshes + loads);
	}

	@Test
	public void pullingUpLoadsMoreOnlyPastTheThresholdOnAShortListAndAtTheEndOfALongOne() {
		Pulltorefashandloadmore list = list(3);
		// For upward pulls, 190dp is short of the load-more threshold and 210dp is past it.
		drag(list, 400, -dp(list, 190));
		settle(list);
		assertEquals(0, loads);
		drag(list, 400, -dp(list, 210));
		assertEquals(1, loads);
		list.loadmorefinish();
		settle(list);
		assertEquals(-dp(list, 40), list.getChildAt(list.getChildCount() - 1).getPaddingBottom());

		Pulltorefashandloadmore longList = list(50);
		// On 50 rows the bottom is reached only after scrolling there; idle lays the list out at
		// its last row before the upward drag.
		longList.setSelection(longList.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(longList, 400, -dp(longList, 210));
		// loads is 2, not 1, because the count from the short list earlier in this test carries
		// over.
		assertEquals(2, loads);
		assertEquals(0, refreshes);
	}
}
