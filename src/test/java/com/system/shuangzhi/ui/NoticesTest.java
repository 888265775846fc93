/*
 * Opens the notices tab as carrier, shipper and consignee in turn and checks the notice rows,
 * their text and time, and the hidden no-data view. It then pulls down and pulls up on the list
 * and waits each time for a new adapter, which marks a reload. It reuses MainScreenTest's main,
 * open and text helpers and NoticesListTest's drag and settle. A second test gives the fragment's
 * response handler an empty answer directly and expects the no-data text.
 */
package com.system.shuangzhi.ui;

import static com.system.shuangzhi.ui.MainScreenTest.main;
import static com.system.shuangzhi.ui.MainScreenTest.open;
import static com.system.shuangzhi.ui.MainScreenTest.text;
import static com.system.shuangzhi.view.NoticesListTest.drag;
import static com.system.shuangzhi.view.NoticesListTest.settle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notices tab for every role: the notices with text and time, pulling down and up reloads them, the no-data text. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void everyRoleSeesTheNoticesAndPullsDownOrUpToReloadThem() {
		String[] users = { "C001", "S001", "G001" };
		// role runs 1 to 3 and picks users[role - 1], so role 1 is C001, 2 is S001 and 3 is G001.
		for (int role = 1; role <= 3; role++) {
			View view = open(main(users[role - 1], role), 4).getView();
			ListView list = (ListView) view.findViewById(R.id.news_list);
			// The adapter is set only once the notices arrive.
			Backend.await(() -> list.getAdapter() != null);
			settle(list);
			assertEquals(5, list.getChildCount());
			assertEquals("五一假期期间（5月1日至3日）仓库照常发货，请各承运商提前安排车辆。", text(list.getChildAt(1), R.id.news_content));
			assertEquals("2015-04-28 09:00:00", text(list.getChildAt(1), R.id.news_time));
			assertEquals("系统将于本周六凌晨2点至4点升级维护。", text(list.getChildAt(3), R.id.news_content));
			assertEquals(View.GONE, view.findViewById(R.id.no_data_tv).getVisibility());

			// The current adapter is kept so a reload can be seen as a different instance.
			ListAdapter shown = list.getAdapter();
			drag(list, 100, 300);
			Backend.await(() -> list.getAdapter() != shown);
			settle(list);
			ListAdapter refreshed = list.getAdapter();
			drag(list, 400, -350);
			Backend.await(() -> list.getAdapter() != refreshed);
			assertEquals(3, list.getAdapter().getCount() - 2);
		}
	}

	@Test
	public void anEmptyAnswerShowsTheNoDataText() {
		NewsFragment news = (NewsFragment) open(main("C001", 1), 4);
		// An empty string stands for an answer with no content.
		news.httpResponseHandler("", 1);
		assertEquals(View.VISIBLE, news.getView().findViewById(R.id.no_data_tv).getVisibility());
	}
}
