/*
 * Null-tolerant string checks: blank means null or only whitespace, and endWithOr matches any one
 * of several suffixes.
 */
package org.renrifen.alading.utils;

public class StringUtils {

	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	public static boolean endWithOr(String text, String... endings) {
		if (text == null)
			return false;
		for (String ending : endings) {
			if (text.endsWith(ending))
				return true;
		}
		return false;
	}
}
