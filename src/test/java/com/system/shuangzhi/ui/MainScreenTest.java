/*
 * Drives MainActivity under Robolectric for each of the three roles. It checks the title, which
 * bottom tabs are visible, which fragment each tab places in R.id.tabcontent, and the lists the
 * activity caches in CustomSharedPref. Each test starts the backend in setUp and sets the role
 * with Backend.role before the activity is built, since the screen reads the role while it is
 * created. The helpers find a bottom tab by its place in the view tree, join the title and visible
 * tab labels into one comparable string, and click a tab with its fragment transaction flushed.
 * NoticesTest imports main, open and text statically.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.AreaBean;
import com.system.shuangzhi.entity.LineBean;
import com.system.shuangzhi.util.CustomSharedPref;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen per role: title, bottom tabs, the screen each tab opens, the lists cached at start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/**
	 * isC goes to Backend.role unchanged; in these tests 1 comes with the carrier title, 2 with
	 * the shipper title and 3 with the consignee title.
	 */
	static MainActivity main(String userId, int isC) {
		Backend.role(userId, isC);
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** Bottom tab n of activity_main (the home fragment's tab_1/tab_2 come first in the view tree). */
	static View tab(MainActivity activity, int n) {
		// The parent of tabcontent is the activity's layout root, and the bottom bar is its last
		// child; a lookup by R.id.tab_1 would instead reach the home fragment's own tab_1 first.
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.tabcontent).getParent();
		// n is 1-based, so n = 1 reads child index 0; an n past the bar's children gives null from
		// getChildAt and a NullPointerException in the caller.
		return ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(n - 1);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String title(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.top_title)).getText().toString();
	}

	/**
	 * If the wait gives up with an AssertionError, the assertEquals that follows replaces it with
	 * a message naming the expected text and the text last seen.
	 */
	static void awaitText(Supplier<String> actual, String expected) {
		try {
			Backend.await(() -> expected.equals(actual.get()));
		} catch (AssertionError e) {
			assertEquals(expected, actual.get());
		}
	}

	static String tabs(MainActivity activity) {
		// Builds for example "承运商首页: 首页 接单 调度 公告": the title, a colon, then the labels of the
		// visible tabs in order 1 to 4, each after a space, with hidden tabs left out.
		String s = title(activity) + ":";
		for (int n = 1; n <= 4; n++)
			if (tab(activity, n).getVisibility() == View.VISIBLE)
				s += " " + text(tab(activity, n), R.id.textview);
		return s;
	}

	static Fragment open(MainActivity activity, int n) {
		// The click only schedules the fragment transaction; executePendingTransactions runs it
		// now, so findFragmentById returns the new fragment rather than the one shown before.
		tab(activity, n).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
	}

	static String names(MainActivity activity, String key) {
		String s = "";
		// If the key has not been stored, the null default makes the loop throw, so callers wait
		// for the keys first; any element that is not an AreaBean is cast to LineBean.
		for (Object o : (List<?>) CustomSharedPref.getData(activity, key, null))
			s += (o instanceof AreaBean ? ((AreaBean) o).name : ((LineBean) o).name) + " ";
		// trim removes the trailing space; an empty list gives "".
		return s.trim();
	}

	@Test
	public void carrierMainShowsItsTabsOpensEachScreenAndCachesTheLists() {
		MainActivity activity = main("C001", 1);
		assertEquals("承运商首页: 首页 接单 调度 公告", tabs(activity));
		assertTrue(open(activity, 2) instanceof OrderFragment);
		assertEquals("运单配车通知与接收", title(activity));
		assertTrue(open(activity, 3) instanceof SchedulingFragment);
		assertEquals("运单调度", title(activity));
		assertTrue(open(activity, 4) instanceof NewsFragment);
		assertEquals("通知", title(activity));
		// Going back to tab 1 restores the home title, so each tab sets the title when it is
		// shown.
		assertTrue(open(activity, 1) instanceof HomeFragment);
		assertEquals("承运商首页", title(activity));

		String[] keys = { "arealist", "linlist", "chengyunshang", "consignee", "consigneelist" };
		// The lists are cached after startup without blocking the test, so all five keys must be
		// present before names() can read them.
		Backend.await(() -> Arrays.stream(keys).allMatch(key -> CustomSharedPref.getData(activity, key, null) != null));
		assertEquals("江苏区 华北区 浙江区", names(activity, "arealist"));
		assertEquals("上海-南京 北京-天津 上海-杭州", names(activity, "linlist"));
		assertEquals("顺达物流 宏运运输", names(activity, "chengyunshang"));
		assertEquals("南京华东商贸 天津北方商贸 杭州江南超市", names(activity, "consignee"));
		assertEquals("上海一号仓 北京仓 上海二号仓", names(activity, "consigneelist"));
	}

	@Test
	public void recreatingTheMainScreenShowsTheHomeScreenOnce() {
		Backend.role("S001", 2);
		// buildActivity keeps the controller so the same activity can be recreated; main.get()
		// returns the new instance after recreate.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		open(main.get(), 2);
		main.recreate();
		assertTrue(open(main.get(), 1) instanceof HomeFragment);
		// A single child means the restored fragment was not joined by a second, freshly added
		// one.
		assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.tabcontent)).getChildCount());
		// HomeFragment.instance is read statically; its own nested tabcontent must hold exactly
		// two children after the recreate.
		assertEquals(2, ((ViewGroup) HomeFragment.instance.getView().findViewById(R.id.tabcontent)).getChildCount());
	}

	@Test
	public void shipperAndConsigneeGetTheirOwnTitleAndTabs() {
		MainActivity shipper = main("S001", 2);
		// Only three labels show for the shipper because one bottom tab is hidden.
		assertEquals("发货方首页: 首页 合并运单 公告", tabs(shipper));
		assertTrue(open(shipper, 2) instanceof MergeWayBillFragment);
		assertEquals("合并运单", title(shipper));
		// Index 4 still reaches the notices tab, since tabs are addressed by position in the bar
		// whether or not an earlier one is hidden.
		assertTrue(open(shipper, 4) instanceof NewsFragment);

		MainActivity consignee = main("G001", 3);
		// The consignee sees only the first and the last tab.
		assertEquals("收货方首页: 首页 公告", tabs(consignee));
		assertTrue(open(consignee, 4) instanceof NewsFragment);
		assertEquals("通知", title(consignee));
	}
}
