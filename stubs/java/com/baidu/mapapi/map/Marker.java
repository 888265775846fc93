package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Marker (only passed to OverlayManager.onMarkerClick). */
public class Marker {
}
