package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap. It renders nothing; it keeps the map type, the
 * overlays added and the span last zoomed to, so a run can read what was drawn.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private int mapType = MAP_TYPE_NORMAL;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private LatLng spanSouthWest;
	private LatLng spanNorthEast;

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public int getMapType() {
		return mapType;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	public void zoomToSpan(LatLng southWest, LatLng northEast) {
		spanSouthWest = southWest;
		spanNorthEast = northEast;
	}

	public LatLng getSpanSouthWest() {
		return spanSouthWest;
	}

	public LatLng getSpanNorthEast() {
		return spanNorthEast;
	}
}
