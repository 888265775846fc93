/*
 * Drives WayBillDetailActivity under Robolectric, after Backend.start(), to check four things: its
 * paged rows, both pull directions, a filter that lasts past leaving the screen, and the empty
 * state. It also checks the tap that opens WayBillInformationActivity. The helpers build the
 * screen from key/value extras and reach the ListView inside the PullToRefreshListView. They count
 * and render data rows past the list's header, and fire the screen's refresh listener by
 * reflection instead of by touch. Each test sets a role first, then waits with Backend.await on a
 * condition about the list before asserting.
 */
package com.system.shuangzhi.ui;

import static com.system.shuangzhi.Backend.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The status list a home tile opens (WayBillDetailActivity); pull() calls the listener the screen registered, as the library does. */
@RunWith(RobolectricTestRunner.class)
public class WaybillListTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/**
	 * Extras come as key, value pairs, so start(X, "state", "1") puts state=1, and an odd count
	 * throws at extras[i + 1]. setup() takes the activity through create, start and resume, so it
	 * is on screen when returned.
	 */
	static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * The R.id.waybill_detail_list view is a PullToRefreshListView, and the rows live in the
	 * ListView it wraps.
	 */
	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.waybill_detail_list)).getRefreshableView();
	}

	/**
	 * Counts only data rows: the ListView's adapter is a HeaderViewListAdapter, so its own count
	 * would include header and footer views.
	 */
	static int rows(Activity activity) {
		return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Data row i sits at list position i + 1 because one header view comes first. The view is
	 * built fresh from the adapter, not taken from the screen.
	 */
	static View row(Activity activity, int i) {
		return list(activity).getAdapter().getView(i + 1, null, list(activity));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Fires a pull without touch events. It first writes the direction into the view's private
	 * mCurrentMode, so a listener that asks the view for its mode sees it. Then it calls the
	 * private mOnRefreshListener the screen set. A renamed field in the library makes this throw
	 * NoSuchFieldException.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void pull(Activity activity, PullToRefreshBase.Mode from) throws Exception {
		PullToRefreshBase view = (PullToRefreshBase) activity.findViewById(R.id.waybill_detail_list);
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		mode.setAccessible(true);
		mode.set(view, from);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
	}

	@Test
	public void tileListPagesAndOpensTheWaybill() throws Exception {
		role("C001", 1);
		Activity activity = start(WayBillDetailActivity.class, "state", "1", "title", "承运商未接收", "url", "", "num", "12");
		// The first page holds 10 of the 12 waybills.
		Backend.await(() -> rows(activity) == 10);
		// The heading is the title extra with 明细 appended.
		assertEquals("承运商未接收明细", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		assertEquals("1/12", text(row(activity, 0), R.id.waybill_num));
		assertEquals("100001", text(row(activity, 0), R.id.waybill_detail_num));
		assertEquals("2015-03-02", text(row(activity, 0), R.id.waybill_detail_time));
		assertEquals("上海-杭州", text(row(activity, 0), R.id.waybill_detail_way));
		assertEquals("顺达物流", text(row(activity, 0), R.id.waybill_detail_carrier));
		// BOTH means the list accepts pulls from the top and from the bottom, which the two pulls
		// below rely on.
		assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshListView) activity.findViewById(R.id.waybill_detail_list)).getMode());

		// Pulling from the end appends the next page: rows 11 and 12 join the first ten, the last
		// being 12/12 with waybill 100012.
		pull(activity, PullToRefreshBase.Mode.PULL_FROM_END);
		Backend.await(() -> rows(activity) == 12);
		assertEquals("12/12", text(row(activity, 11), R.id.waybill_num));
		assertEquals("100012", text(row(activity, 11), R.id.waybill_detail_num));
		// Pulling from the start reloads page one and replaces the rows, so the count drops from
		// 12 back to 10.
		pull(activity, PullToRefreshBase.Mode.PULL_FROM_START);
		Backend.await(() -> rows(activity) == 10);
		assertEquals("100001", text(row(activity, 0), R.id.waybill_detail_num));
		assertEquals(View.GONE, activity.findViewById(R.id.no_data_tv).getVisibility());

		// List position 2 is data row 1 behind the header, which is waybill 100002. The started
		// intent must carry its code and the screen's title extra.
		list(activity).performItemClick(row(activity, 1), 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WayBillInformationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("100002", next.getStringExtra("waybillCode"));
		assertEquals("承运商未接收", next.getStringExtra("title"));
	}

	@Test
	public void aFilteredListKeepsItsFilterAfterTheScreenWasLeftAndASearchReplacesIt() throws Exception {
		role("C001", 1);
		// The url extra holds a filter as query text; area A03 with stauts 1 gives 4 waybills.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WayBillDetailActivity.class).putExtra("state", "1").putExtra("title", "承运商未接收").putExtra("url", "&area=A03&stauts=1");
		ActivityController<WayBillDetailActivity> screen = Robolectric.buildActivity(WayBillDetailActivity.class, intent).setup();
		WayBillDetailActivity activity = screen.get();
		Backend.await(() -> rows(activity) == 4);
		// Leaves the screen and returns to the same instance. The refresh after it must still
		// apply the A03 filter, so the count stays 4.
		screen.pause().stop().restart().resume();
		pull(activity, PullToRefreshBase.Mode.PULL_FROM_START);
		Backend.await(() -> activity.mData != null && !activity.mData.isEmpty());
		assertEquals(4, rows(activity));
		// The A01 search replaces the A03 filter and yields 8 rows.
		activity.loadSearch("&area=A01");
		Backend.await(() -> rows(activity) == 8);
	}

	@Test
	public void anEmptyResultShowsTheNoDataText() {
		role("S001", 2);
		Activity activity = start(WayBillDetailActivity.class, "state", "3", "title", "已接收未调度", "url", "&waybillCode=100002&stauts=3", "num", "3");
		// Waits on the no-data text, not on a row count of zero, since zero rows already holds
		// before any answer arrives.
		Backend.await(() -> activity.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(activity));
	}
}
