/*
 * Checks the track map that TrackActivity draws for a waybill with a full track, for waybills with
 * no track, and for answers with an empty or partial track. Activities start through
 * WaybillListTest.start with a waybillCode extra. map reads the Baidu map from the MapView, and
 * markers lists as "lat,lng" the positions of the marker overlays that use a given icon. Until the
 * track has been drawn, both the back button and the back key are refused with a loading toast, so
 * tests that only leave retry back inside Backend.await.
 */
package com.system.shuangzhi.ui;

import static com.system.shuangzhi.Backend.role;
import static com.system.shuangzhi.ui.WaybillListTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The track map (TrackActivity) the details' track button opens; the stand-in answers only when its class lock is free. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	static BaiduMap map(TrackActivity activity) {
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	/**
	 * Markers are matched by icon resource id; other overlays and markers with other icons are
	 * skipped, and positions keep overlay order.
	 */
	static List<String> markers(TrackActivity activity, int icon) {
		List<String> out = new ArrayList<String>();
		for (OverlayOptions o : map(activity).getOverlays())
			if (o instanceof MarkerOptions && ((MarkerOptions) o).getIcon().getResourceId() == icon)
				out.add(at(((MarkerOptions) o).getPosition()));
		return out;
	}

	static String at(LatLng p) {
		// Doubles are concatenated, so 32.0 prints as "32.0" and not "32".
		return p.latitude + "," + p.longitude;
	}

	@Test
	public void trackIsDrawnAndBackWaitsForIt() {
		role("C001", 1);
		TrackActivity activity;
		// While this block holds the class lock no answer is delivered, so both back attempts
		// below happen before the map has loaded.
		synchronized (backend.BackendServer.class) {
			activity = start(TrackActivity.class, "waybillCode", "100026");
			activity.findViewById(R.id.btn_top_goback).performClick();
			assertEquals("地图加载中...", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			// The hardware back key is refused the same way as the title-bar button.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("地图加载中...", ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());
		}
		TrackActivity shown = activity;
		Backend.await(() -> map(shown).getOverlays().size() > 0);
		// Ten overlays: five location_start markers, the polyline, and one marker each for the
		// starting point, finish, tag and home.
		assertEquals(10, map(activity).getOverlays().size());
		// The markers follow the polyline's order: the first is the finish position 32.0,119.1 and
		// the last is the starting point 31.23,121.47.
		assertEquals(List.of("32.0,119.1", "31.9,119.6", "31.57,120.3", "31.4,120.95", "31.23,121.47"), markers(activity, R.drawable.location_start));
		PolylineOptions line = (PolylineOptions) map(activity).getOverlays().get(5);
		assertEquals(5, line.getPoints().size());
		assertEquals(List.of("31.23,121.47"), markers(activity, R.drawable.ic_view_track_starting_point));
		assertEquals(List.of("32.0,119.1"), markers(activity, R.drawable.ic_view_track_finish));
		assertEquals(List.of("31.26,121.4"), markers(activity, R.drawable.icon_tag));
		assertEquals(List.of("32.06,118.79"), markers(activity, R.drawable.icon_home));
		// The span covers every drawn point: the south-west takes the lowest latitude 31.23
		// (start) and lowest longitude 118.79 (home), and the north-east takes 32.06 (home) and
		// 121.47 (start).
		assertEquals("31.23,118.79", at(map(activity).getSpanSouthWest()));
		assertEquals("32.06,121.47", at(map(activity).getSpanNorthEast()));

		activity.findViewById(R.id.btn_top_goback).performClick();
		// Once the track is drawn, back finishes the screen at once.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWaybillWithoutTrackDrawsNothingAndLetsBack() {
		role("C001", 1);
		TrackActivity activity = start(TrackActivity.class, "waybillCode", "100022");
		// Back is retried until it is accepted, since it is refused until the answer for 100022
		// arrives; no overlays are drawn.
		Backend.await(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) && activity.isFinishing());
		assertEquals(0, map(activity).getOverlays().size());
		// An unknown code also ends with back accepted.
		TrackActivity unknown = start(TrackActivity.class, "waybillCode", "999999");
		Backend.await(() -> unknown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) && unknown.isFinishing());
	}

	@Test
	public void anEmptyAnswerOrTooFewDepotsDrawsTheTrackAndLetsBack() {
		role("C001", 1);
		TrackActivity activity = start(TrackActivity.class, "waybillCode", "999999");
		// The answers are handed to httpResponse directly: an empty one, a track of one point with
		// no depots, then one point with one depot.
		activity.httpResponse("", 1);
		activity.httpResponse("{\"state\":1,\"trajectorys\":[{\"lat\":31.2,\"lng\":121.4}]}", 1);
		activity.httpResponse("{\"state\":1,\"trajectorys\":[{\"lat\":31.2,\"lng\":121.4}],\"trajectorys_depot\":[{\"lat\":31.3,\"lng\":121.5}]}", 1);
		// The screen draws these answers without failing, leaving eight overlays.
		assertEquals(8, map(activity).getOverlays().size());
		activity.findViewById(R.id.btn_top_goback).performClick();
		assertTrue(activity.isFinishing());
	}
}
