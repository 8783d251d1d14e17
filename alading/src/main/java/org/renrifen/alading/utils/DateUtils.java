/*
 * Formats dates as text with SimpleDateFormat, building a new formatter on each call, so no
 * formatter is shared between threads.
 */
package org.renrifen.alading.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String dateToStr(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * A null pattern means "yyyy-MM-dd HH:mm:ss".
	 */
	public static String dateToStrWithoutMill(Date date, String pattern) {
		return dateToStr(date, pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern);
	}
}
