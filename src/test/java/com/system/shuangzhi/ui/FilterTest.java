/*
 * Drives SearchActivity, the filter screen, opened from the side menu and from the waybill and
 * abnormal list screens. Confirming a filter can recount the home tiles, reload the open list to
 * only the matching waybill codes, or put the filter into the url extra of the next list a tile
 * opens. The helpers build that flow. home sets the role and waits until the cached lookup lists
 * and the tile names are filled. open builds the activity the opener last started and pauses the
 * opener. pick and date operate the row panels, and codes reads the waybill codes out of a list's
 * adapter. setUp calls Backend.start before each test.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.WayBillDetail;
import com.system.shuangzhi.util.CustomSharedPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The search screen: filters the home tiles and the waybill lists (counts avoid carrier2's waybills: A02, L02, W02, G002). */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
	/**
	 * Filter rows in screen order; rows() walks them to report which ones a role and opener show.
	 */
	static final int[] ROWS = { R.id.sx_area, R.id.sx_time_start, R.id.sx_time_end, R.id.sx_chenyun, R.id.sx_yundan, R.id.sx_cangku, R.id.sx_shouhuo, R.id.sx_xianlu };
	/**
	 * Labels that show each row's chosen value, in the same order as ROWS: tv_1 for the area, tv_5
	 * for the number and tv_8 for the line.
	 */
	static final int[] LABELS = { R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8 };

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/**
	 * Sets the user id and role code through Backend.role, and must run before any screen is
	 * built.
	 */
	static void login(int isC, String id) {
		Backend.role(id, isC);
	}

	/**
	 * The wait needs all five cached lists stored, the first status tile named and the fourth
	 * abnormal tile named, so a test starts from a fully loaded home.
	 */
	static MainActivity home(int isC, String id) {
		login(isC, id);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Backend.await(() -> {
			for (String key : new String[] { "arealist", "linlist", "chengyunshang", "consignee", "consigneelist" })
				if (CustomSharedPref.getData(main, key, null) == null)
					return false;
			return text(tile(WayBillFragment.instance, 1).findViewById(R.id.name)).length() > 0
					&& text(tile(AbnormalWaybillFragment.instance, 4).findViewById(R.id.name)).length() > 0;
		});
		return main;
	}

	/**
	 * Tiles are numbered from 1, so tile 1 maps to classification_1; any number outside 1..4
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static View tile(Fragment f, int tile) {
		int[] ids = { R.id.classification_1, R.id.classification_2, R.id.classification_3, R.id.classification_4 };
		return f.getView().findViewById(ids[tile - 1]);
	}

	static String size(Fragment f, int tile) {
		return text(tile(f, tile).findViewById(R.id.size));
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * The list wraps its adapter to add header and footer views, and the wrapper's count includes
	 * those. Items are therefore counted and read from the wrapped adapter.
	 */
	static List<Integer> codes(Activity list) {
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.waybill_detail_list)).getRefreshableView();
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		List<Integer> out = new ArrayList<Integer>();
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++)
			out.add(((WayBillDetail) a.getWrappedAdapter().getItem(i)).waybillCode);
		return out;
	}

	/**
	 * The opener is paused and stopped before the new screen is built, as a real screen switch
	 * would do. Callers keep the opener's controller so the list can be checked again after the
	 * search confirms.
	 */
	static <T extends Activity> T open(Class<T> type, ActivityController<?> from) {
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		from.pause().stop();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Opens the side menu, then its search entry, and builds the SearchActivity that was started.
	 */
	static SearchActivity searchFromMenu(MainActivity main) {
		main.findViewById(R.id.img_top_personal).performClick();
		main.findViewById(R.id.rl_search).performClick();
		return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Clicking the row opens its panel list, and the item is then clicked by position with a null
	 * view.
	 */
	static void pick(Activity a, int row, int list, int position) {
		a.findViewById(row).performClick();
		((ListView) a.findViewById(list)).performItemClick(null, position, position);
	}

	/**
	 * Opens the number row, types the number and confirms it; an empty string is refused with a
	 * toast.
	 */
	static void typeNumber(SearchActivity search, String number) {
		search.findViewById(R.id.sx_yundan).performClick();
		((EditText) search.findViewById(R.id.et_yundan)).setText(number);
		search.findViewById(R.id.btn_sure_5).performClick();
	}

	/**
	 * Each step sends a down and an up at the month wheel's bottom edge, moving it one item. The
	 * day wheel is then set by index, so dayIndex 0 is the first day of the chosen month and 8 the
	 * ninth.
	 */
	static void date(SearchActivity search, int row, int monthSteps, int dayIndex) {
		search.findViewById(row).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		WheelView month = (WheelView) pop.findViewById(R.id.month);
		for (int i = 0; i < monthSteps; i++) {
			month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, month.getHeight(), 0));
			month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, month.getHeight(), 0));
		}
		((WheelView) pop.findViewById(R.id.day)).setCurrentItem(dayIndex);
		pop.findViewById(R.id.date_sure).performClick();
	}

	/**
	 * Parses the day at local midnight and divides the milliseconds by 1000, the unit that
	 * beginshipDate and endshipDate carry in the url.
	 */
	static String seconds(String day) throws Exception {
		return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000);
	}

	/**
	 * Opens the search for user X with the given role and a CONTEXT extra naming the opener. It
	 * joins, with spaces, the first child's text of each visible row.
	 */
	static String rows(int isC, String context) {
		login(isC, "X");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("CONTEXT", context);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		StringBuilder out = new StringBuilder();
		for (int row : ROWS)
			if (search.findViewById(row).getVisibility() == View.VISIBLE)
				out.append(text(((ViewGroup) search.findViewById(row)).getChildAt(0))).append(' ');
		return out.toString().trim();
	}

	@Test
	public void sideMenuFiltersTheHomeTilesAndATileOpensTheFilteredList() {
		MainActivity main = home(2, "S001");
		SearchActivity search = searchFromMenu(main);
		// Picking the first area and confirming finishes the search and recounts the home tiles
		// for that area.
		pick(search, R.id.sx_area, R.id.lv_area, 0);
		assertEquals("江苏区", text(search.findViewById(R.id.tv_1)));
		search.findViewById(R.id.tv_sure).performClick();
		assertTrue(search.isFinishing());
		Backend.await(() -> "8".equals(size(WayBillFragment.instance, 1)) && "2".equals(size(WayBillFragment.instance, 2))
				&& "0".equals(size(AbnormalWaybillFragment.instance, 1)) && "1".equals(size(AbnormalWaybillFragment.instance, 4)));
		tile(WayBillFragment.instance, 1).performClick();
		WayBillDetailActivity list = Robolectric.buildActivity(WayBillDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The tile opens a list already filtered to that area: the same eight codes its count
		// showed.
		Backend.await(() -> codes(list).equals(List.of(100002, 100003, 100005, 100006, 100008, 100009, 100011, 100012)));
	}

	@Test
	public void waybillListReloadsFilteredByTheLinePicked() {
		MainActivity main = home(1, "C001");
		// The carrier's main screen hides the search entry, so this test enters the search from
		// the list screen.
		assertEquals(View.GONE, main.findViewById(R.id.rl_search).getVisibility());
		tile(WayBillFragment.instance, 1).performClick();
		// The controller is kept so open() can pause and stop the list while the search runs.
		ActivityController<WayBillDetailActivity> detail = Robolectric.buildActivity(WayBillDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		WayBillDetailActivity list = detail.get();
		Backend.await(() -> codes(list).size() == 10);
		list.findViewById(R.id.tv_search).performClick();
		SearchActivity search = open(SearchActivity.class, detail);
		search.findViewById(R.id.sx_xianlu).performClick();
		// The line row starts the picker for a result. The picker is built from that intent, and
		// its result is handed back to the search through receiveResult.
		ShadowActivity.IntentForResult forResult = shadowOf(search).getNextStartedActivityForResult();
		ConsigneeListActivity picker = Robolectric.buildActivity(ConsigneeListActivity.class, forResult.intent).setup().get();
		((PullToRefreshListView) picker.findViewById(R.id.ls_listview)).getRefreshableView().performItemClick(null, 3, 3);
		shadowOf(search).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("上海-杭州", text(search.findViewById(R.id.tv_8)));
		search.findViewById(R.id.tv_sure).performClick();
		// Confirming reloads the open list in place, leaving only the four waybills on the chosen
		// line.
		Backend.await(() -> codes(list).equals(List.of(100001, 100004, 100007, 100010)));
	}

	@Test
	public void abnormalListReloadsFilteredForTheShipper() {
		MainActivity main = home(2, "S001");
		// The abnormal tiles are on the home fragment's second tab.
		HomeFragment.instance.getView().findViewById(R.id.tab_2).performClick();
		tile(AbnormalWaybillFragment.instance, 3).performClick();
		ActivityController<AbnormalWayBillDetailActivity> detail = Robolectric.buildActivity(AbnormalWayBillDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		AbnormalWayBillDetailActivity list = detail.get();
		Backend.await(() -> codes(list).equals(List.of(100021, 100027)));
		list.findViewById(R.id.tv_search).performClick();
		SearchActivity search = open(SearchActivity.class, detail);
		// Area index 2 narrows the two abnormal waybills down to one.
		pick(search, R.id.sx_area, R.id.lv_area, 2);
		search.findViewById(R.id.tv_sure).performClick();
		Backend.await(() -> codes(list).equals(List.of(100027)));
	}

	@Test
	public void rowsFollowTheRoleAndTheOpener() {
		// From home, role 2 shows neither sx_yundan nor sx_xianlu, and from the abnormal list it
		// shows all eight rows. Role 1 lacks sx_chenyun and role 3 lacks sx_shouhuo.
		assertEquals("区域 装运日期起 装运日期终 承运商 仓库 收货方", rows(2, "MainActivity"));
		assertEquals("区域 装运日期起 装运日期终 承运商 运单号 仓库 收货方 线路", rows(2, "AbnormalWayBillDetailActivity"));
		assertEquals("区域 装运日期起 装运日期终 运单号 仓库 收货方 线路", rows(1, "WayBillDetailActivity"));
		assertEquals("区域 装运日期起 装运日期终 承运商 运单号 仓库 线路", rows(3, "WayBillDetailActivity"));
	}

	@Test
	public void eachRowOpensItsPanelAndConfirmSendsEveryChoice() throws Exception {
		MainActivity main = home(2, "S001");
		SearchActivity search = searchFromMenu(main);
		// Opening one row's panel closes any other, and tapping the open row again closes its own.
		search.findViewById(R.id.sx_area).performClick();
		search.findViewById(R.id.sx_chenyun).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.lv_area).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.lv_ll_4).getVisibility());
		search.findViewById(R.id.sx_chenyun).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.lv_ll_4).getVisibility());
		pick(search, R.id.sx_chenyun, R.id.lv_ll_4, 0);
		pick(search, R.id.sx_cangku, R.id.lv_ll_6, 0);
		pick(search, R.id.sx_shouhuo, R.id.lv_ll_7, 0);
		// Picking an item also closes its panel.
		assertEquals(View.GONE, search.findViewById(R.id.lv_ll_7).getVisibility());
		date(search, R.id.sx_time_start, 3, 0);
		// Both dates use the same month steps, so the end day is eight days after the start day.
		date(search, R.id.sx_time_end, 3, 8);
		// Rows never set keep an empty label: area, number and line.
		String[] shown = { "", "2015-4-1", "2015-4-9", "顺达物流", "", "上海一号仓", "南京华东商贸", "" };
		for (int i = 0; i < LABELS.length; i++)
			assertEquals(shown[i], text(search.findViewById(LABELS[i])));
		search.findViewById(R.id.tv_sure).performClick();
		Backend.await(() -> "2".equals(size(WayBillFragment.instance, 1)) && "0".equals(size(WayBillFragment.instance, 2)));
		tile(WayBillFragment.instance, 1).performClick();
		// The url holds the dates as epoch seconds, the picked codes, the shipper's own id as
		// sendername and the first tile's status, in this fixed order.
		assertEquals("&beginshipDate=" + seconds("2015-04-01") + "&endshipDate=" + seconds("2015-04-09") + "&supplierno=C001&sendername=S001&sourceno=W01&guestno=G001&stauts=1",
				shadowOf(main).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void typedCarrierWarehouseAndConsigneeAreSentForTheShipper() {
		MainActivity main = home(2, "S001");
		SearchActivity search = searchFromMenu(main);
		// The warehouse picked here is replaced by the typed W03, which is the value sent.
		pick(search, R.id.sx_cangku, R.id.lv_ll_6, 0);
		int[][] typed = { { R.id.et_chenyun, R.id.btn_sure_4 }, { R.id.et_cangku, R.id.btn_sure_6 }, { R.id.et_shouhuo, R.id.btn_sure_7 } };
		String[] codes = { "C001", "W03", "G003" };
		for (int i = 0; i < typed.length; i++) {
			((EditText) search.findViewById(typed[i][0])).setText(codes[i]);
			search.findViewById(typed[i][1]).performClick();
		}
		search.findViewById(R.id.tv_sure).performClick();
		tile(WayBillFragment.instance, 1).performClick();
		// With no dates picked, the url starts at supplierno.
		assertEquals("&supplierno=C001&sendername=S001&sourceno=W03&guestno=G003&stauts=1", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		Backend.await(() -> "4".equals(size(WayBillFragment.instance, 1)) && "1".equals(size(WayBillFragment.instance, 2)));
	}

	@Test
	public void typedNumberClearAndNoScreenToFilter() {
		MainActivity main = home(2, "S001");
		tile(WayBillFragment.instance, 1).performClick();
		ActivityController<WayBillDetailActivity> detail = Robolectric.buildActivity(WayBillDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		WayBillDetailActivity list = detail.get();
		Backend.await(() -> codes(list).size() == 10);
		list.findViewById(R.id.tv_search).performClick();
		SearchActivity search = open(SearchActivity.class, detail);
		// An empty number is refused with a toast.
		typeNumber(search, "");
		assertEquals("请输入正确的运单信息", ShadowToast.getTextOfLatestToast());
		typeNumber(search, "100002");
		pick(search, R.id.sx_area, R.id.lv_area, 2);
		date(search, R.id.sx_time_start, 4, 0);
		assertEquals("100002", text(search.findViewById(R.id.tv_5)));
		// Clear empties every label, including the typed number, the picked area and the start
		// date.
		search.findViewById(R.id.tv_clear).performClick();
		for (int label : LABELS)
			assertEquals("", text(search.findViewById(label)));
		// Only the number is then confirmed. The open list reloads to that single waybill, while
		// the home tile keeps its count of 12.
		typeNumber(search, "100003");
		search.findViewById(R.id.tv_sure).performClick();
		Backend.await(() -> codes(list).equals(List.of(100003)));
		assertEquals("12", size(WayBillFragment.instance, 1));

		// A search screen started without a CONTEXT extra refuses to confirm.
		Robolectric.setupActivity(SearchActivity.class).findViewById(R.id.tv_sure).performClick();
		assertEquals("该页面无法筛选", ShadowToast.getTextOfLatestToast());
		// The record is reset so the next assert sees a toast raised by the main screen's click
		// and not the one just checked.
		ShadowToast.reset();
		main.findViewById(R.id.rl_search).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("该页面无法筛选", ShadowToast.getTextOfLatestToast());
	}
}
