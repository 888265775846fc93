package com.system.shuangzhi.util;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The stack of open screens: BaseActivity pushes each screen but MainActivity when it is created
 * and pops it in finish().
 */
public class AppManager {
	private static AppManager instance;
	private Deque<Activity> activityStack = new ArrayDeque<Activity>();

	public static AppManager getInstance() {
		// Lazy and unsynchronized: call only from the main thread.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void PushActivity(Activity activity) {
		// push and poll both act at the head, so the newest screen leaves first.
		activityStack.push(activity);
	}

	/** Removes the top screen; an empty stack is left as it is. */
	public void PopActivity() {
		activityStack.poll();
	}
}
