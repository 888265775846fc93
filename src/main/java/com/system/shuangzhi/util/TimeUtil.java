package com.system.shuangzhi.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/** Parses the text with the pattern; text that does not parse gives null. */
	public static Date getTimeFromString(String time, String pattern) {
		try {
			// A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the
			// default locale and time zone.
			return new SimpleDateFormat(pattern).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	/** Formats the date with the pattern; null gives an empty string. */
	public static String getStringFromTime(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
