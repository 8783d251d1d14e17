/*
 * Writes prefixed messages to standard error; error and debug print only while
 * BeautyEyeLNFHelper.debug is true, while info always prints.
 */
package org.jb2011.lnf.beautyeye.utils;

import org.jb2011.lnf.beautyeye.BeautyEyeLNFHelper;

public class LogHelper
{
	public static void error(String msg)
	{
		if(BeautyEyeLNFHelper.debug) System.err.println("[BE-ERROR] - " + msg);
	}

	public static void debug(String msg)
	{
		if(BeautyEyeLNFHelper.debug) System.err.println("[BE-DEBUG] - " + msg);
	}

	public static void info(String msg)
	{
		System.err.println("[BE-INFO] - " + msg);
	}
}
