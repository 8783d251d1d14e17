/*
 * Stand-in for the framework's string helper, which no registry serves.
 */
package com.modnut.framework2.tool;

public class ToolStr {

	public static boolean equals(String a, String b, boolean ignoreCase) {
		if (a == null || b == null)
			return a == b;
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}
}
