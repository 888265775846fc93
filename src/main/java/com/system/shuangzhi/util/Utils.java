package com.system.shuangzhi.util;

import android.content.Context;

public class Utils {
	/** dp to whole pixels, rounded, e.g. 40 dp at density 1.5 gives 60 px. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds non-negative values to the nearest whole pixel.
		return (int) (dpValue * scale + 0.5f);
	}
}
