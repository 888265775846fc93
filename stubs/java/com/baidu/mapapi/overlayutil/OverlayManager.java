package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map demo's OverlayManager: adds a subclass's overlays to a map. */
public abstract class OverlayManager {
	private final BaiduMap mBaiduMap;
	private final List<OverlayOptions> mAdded = new ArrayList<OverlayOptions>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public abstract boolean onMarkerClick(Marker marker);

	/**
	 * Earlier overlays stay on the map and a null list throws here, unlike the SDK demo, which
	 * removes them first and skips null.
	 */
	public void addToMap() {
		for (OverlayOptions options : getOverlayOptions()) {
			mBaiduMap.addOverlay(options);
			mAdded.add(options);
		}
	}

	/** Zooms the map to the bounds of the markers added. */
	public void zoomToSpan() {
		double s = Double.MAX_VALUE, w = Double.MAX_VALUE, n = -Double.MAX_VALUE, e = -Double.MAX_VALUE;
		for (OverlayOptions options : mAdded) {
			if (options instanceof MarkerOptions) {
				LatLng p = ((MarkerOptions) options).getPosition();
				s = Math.min(s, p.latitude);
				n = Math.max(n, p.latitude);
				w = Math.min(w, p.longitude);
				e = Math.max(e, p.longitude);
			}
		}
		if (s <= n) {
			mBaiduMap.zoomToSpan(new LatLng(s, w), new LatLng(n, e));
		}
	}
}
