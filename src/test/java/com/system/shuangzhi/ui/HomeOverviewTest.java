/*
 * Checks the home screen for each role. The eight status tiles and four abnormal tiles show names
 * with counts, and tapping the title reloads them. A tile opens its list with its code, title and
 * count as extras, and the search box opens a waybill's information screen. tiles() turns the
 * first n tiles into one string, so a single compare covers all of them, and click() returns
 * whatever activity a view started. Some tests feed crafted JSON straight into a fragment's
 * response handler.
 */
package com.system.shuangzhi.ui;

import static com.system.shuangzhi.ui.MainScreenTest.awaitText;
import static com.system.shuangzhi.ui.MainScreenTest.main;
import static com.system.shuangzhi.ui.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home overview: status and abnormal tiles with the user's counts, refresh, tile and search-box navigation. */
@RunWith(RobolectricTestRunner.class)
public class HomeOverviewTest {
	/**
	 * Tile ids in screen order; the abnormal tests read only the first four.
	 */
	static final int[] TILES = { R.id.classification_1, R.id.classification_2, R.id.classification_3, R.id.classification_4,
			R.id.classification_5, R.id.classification_6, R.id.classification_7, R.id.classification_8 };

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/**
	 * Gives "name count" per tile, with commas between tiles and none after the last: for n=2, "A
	 * 1,B 2".
	 */
	static String tiles(View root, int n) {
		String s = "";
		for (int i = 0; i < n; i++)
			s += text(root.findViewById(TILES[i]), R.id.name) + " " + text(root.findViewById(TILES[i]), R.id.size) + (i < n - 1 ? "," : "");
		return s;
	}

	/**
	 * Returns null when the click started nothing.
	 */
	static Intent click(MainActivity activity, View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void carrierSeesStatusCountsRefreshesAndOpensAStatusList() {
		MainActivity activity = main("C001", 1);
		View home = WayBillFragment.instance.getView();
		String expected = "承运商未接收 12,已接收未调度 3,司机未接收 2,装货在途 2,装货中 2,送货在途 2,收货中 2,已签收 2";
		awaitText(() -> tiles(home, 8), expected);

		((TextView) home.findViewById(R.id.classification_2).findViewById(R.id.size)).setText("");
		((TextView) home.findViewById(R.id.classification_8).findViewById(R.id.name)).setText("");
		activity.findViewById(R.id.tv_title).performClick();
		awaitText(() -> tiles(home, 8), expected);

		// Tile 2 sends its code 3, its title and the count it showed.
		Intent list = click(activity, home.findViewById(R.id.classification_2));
		assertEquals(WayBillDetailActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("3", list.getStringExtra("state"));
		assertEquals("已接收未调度", list.getStringExtra("title"));
		assertEquals("3", list.getStringExtra("num"));
	}

	@Test
	public void carrierSeesAbnormalCountsAndOpensAnAbnormalList() {
		MainActivity activity = main("C001", 1);
		HomeFragment.instance.getView().findViewById(R.id.tab_2).performClick();
		View abnormal = AbnormalWaybillFragment.instance.getView();
		awaitText(() -> tiles(abnormal, 4), "车辆调度异常 1,装货压车 1,司机APP超时 2,收货压车 1");
		assertEquals(View.VISIBLE, abnormal.getVisibility());

		Intent list = click(activity, abnormal.findViewById(R.id.classification_4));
		assertEquals(AbnormalWayBillDetailActivity.class.getName(), list.getComponent().getClassName());
		// The fourth abnormal tile sends code 14.
		assertEquals("14", list.getStringExtra("state"));
		assertEquals("收货压车", list.getStringExtra("title"));
	}

	@Test
	public void tilesBeyondAShortTypeListDoNothing() {
		MainActivity activity = main("C001", 1);
		// A type list with one entry leaves tiles 2 to 8 without a code. Tapping tile 8 starts
		// nothing, while tile 1 still opens with code 1.
		WayBillFragment.instance.httpResponse("{\"state\":1,\"waybillType\":[{\"typename\":\"承运商未接收\",\"code\":\"1\"}]}", 0);
		assertNull(click(activity, WayBillFragment.instance.getView().findViewById(R.id.classification_8)));
		assertEquals("1", click(activity, WayBillFragment.instance.getView().findViewById(R.id.classification_1)).getStringExtra("state"));
		AbnormalWaybillFragment.instance.httpResponse("{\"state\":1,\"anomalywaybillType\":[{\"typename\":\"车辆调度异常\",\"code\":\"11\"}]}", 1);
		assertNull(click(activity, AbnormalWaybillFragment.instance.getView().findViewById(R.id.classification_4)));
	}

	@Test
	public void aCountAnswerThatIsNotAnObjectBlanksTheTile() {
		main("C001", 1);
		// A JSON array where an object is expected leaves the first abnormal tile's count empty.
		AbnormalWaybillFragment.instance.httpResponseHandler("[{\"state\":\"11\",\"waybillTypeSize\":\"1\"}]", 21);
		assertEquals("", text(AbnormalWaybillFragment.instance.getView().findViewById(R.id.classification_1), R.id.size));
	}

	@Test
	public void eachRoleCountsItsOwnWaybillsAndTheConsigneeHasNoAbnormalTab() {
		main("S001", 2);
		// The shipper sees the same status and abnormal counts as carrier C001.
		awaitText(() -> tiles(WayBillFragment.instance.getView(), 8), "承运商未接收 12,已接收未调度 3,司机未接收 2,装货在途 2,装货中 2,送货在途 2,收货中 2,已签收 2");
		awaitText(() -> tiles(AbnormalWaybillFragment.instance.getView(), 4), "车辆调度异常 1,装货压车 1,司机APP超时 2,收货压车 1");

		main("G001", 3);
		// G001 with role 3 sees smaller counts.
		awaitText(() -> tiles(WayBillFragment.instance.getView(), 8), "承运商未接收 8,已接收未调度 2,司机未接收 1,装货在途 1,装货中 1,送货在途 1,收货中 1,已签收 1");
		View tab = HomeFragment.instance.getView().findViewById(R.id.tab_2);
		// The consignee's abnormal tab is hidden, and even a forced click leaves the abnormal
		// fragment hidden.
		assertEquals(View.GONE, tab.getVisibility());
		tab.performClick();
		assertEquals(View.GONE, AbnormalWaybillFragment.instance.getView().getVisibility());
	}

	@Test
	public void searchBoxOpensTheWaybillByIconOrKeyboard() {
		MainActivity activity = main("C001", 1);
		View home = HomeFragment.instance.getView();
		EditText search = (EditText) home.findViewById(R.id.et_search);
		// With the box empty, the icon starts nothing. Surrounding spaces are trimmed before the
		// code is sent, so " 100021 " opens 100021.
		assertNull(click(activity, home.findViewById(R.id.iv_search)));
		search.setText(" 100021 ");
		Intent info = click(activity, home.findViewById(R.id.iv_search));
		assertEquals(WayBillInformationActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("100021", info.getStringExtra("waybillCode"));

		search.setText("100026");
		// The keyboard's search action opens the same screen as the icon.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		info = shadowOf(activity).getNextStartedActivity();
		assertEquals(WayBillInformationActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("100026", info.getStringExtra("waybillCode"));
	}
}
