/*
 * Stand-in for the framework's date helper, which no registry serves.
 */
package com.modnut.framework2.tool;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Date;

public class ToolDate {

	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * The local midnight that starts the day of the given time.
	 */
	public static long getDayStart(long time) {
		ZoneId zone = ZoneId.systemDefault();
		return Instant.ofEpochMilli(time).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
	}

	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
