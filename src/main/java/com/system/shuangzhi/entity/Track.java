/*
 * Track data with size, state, trajectory points and depot start places.
 */
package com.system.shuangzhi.entity;

import java.util.List;

public class Track {
	public String size;
	public String state;
	public List<TrackBean> trajectorys;
	public List<StartPlace> trajectorys_depot;
}
