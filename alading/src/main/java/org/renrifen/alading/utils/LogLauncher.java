/*
 * Sends standard error and standard output to one pair of files per day under the logs directory,
 * and removes old pairs. startup begins a background thread that computes the start of the current
 * day. When that differs from todayStart, the thread stores the new file names in the shared
 * atomic fields, then calls initLogs to open the files and deleteLogs to prune older ones.
 * initLogs must run after the names are set, because it reads them back from errorLogName and
 * consoleLogName.
 */
package org.renrifen.alading.utils;

import com.modnut.framework2.tool.ToolDate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.renrifen.alading.constvalue.ConstValue;

public class LogLauncher	{

	/**
	 * Holds the day start for which the log names were last set; it starts at 0.
	 */
	private static AtomicLong todayStart = new AtomicLong();
	private static AtomicReference<String> errorLogName = new AtomicReference<String>(null);
	private static AtomicReference<String> consoleLogName = new AtomicReference<String>(null);

	public static void startup(boolean debug) {
		if(debug)	{
			// The thread runs the check once and then ends; when debug is false nothing is
			// redirected.
			new Thread(()->{
				long start = ToolDate.getDayStart(ToolDate.now());
				if(start != todayStart.get())	{
					todayStart.set(start);
					String logName = ToolDate.format(ToolDate.now(), "yyyy-MM-dd");
					errorLogName.set(logName + "_error.log");
					consoleLogName.set(logName + "_console.log");
					initLogs();
					deleteLogs();
				}
			}).start();
		}
	}

	private static void initLogs()	{
		String logDir = ConstValue.getPath("logs") + File.separator;
		if(!FileUtils.isExist(logDir))	{
			FileUtils.createDictory(logDir);
		}
		try {
			// Both files are opened in append mode, so a restart on the same day adds to the
			// existing files instead of truncating them.
			System.setErr(new PrintStream(new FileOutputStream(new File(logDir +
					errorLogName.get()), true)));
			System.setOut(new PrintStream(new FileOutputStream(new File(logDir +
					consoleLogName.get()), true)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	// removes daily logs from seven days back and earlier, until a day without a log is found
	private static void deleteLogs()	{
		try {
			// 86400000 ms is one day, so this is the same clock time seven days ago; 86400000 * 7
			// = 604800000, which still fits in an int.
			long times = ToolDate.now() - 86400000 * 7;
			String logName = ToolDate.format(times, "yyyy-MM-dd");
			String logDir = ConstValue.getPath("logs") + File.separator;
			String errorLogPath = logDir + logName + "_error.log";
			String consoleLogPath = logDir + logName + "_console.log";
			// Only the error log's presence drives the loop; the console file for the same day is
			// deleted alongside it.
			while(FileUtils.isExist(errorLogPath))	{
				FileUtils.deleteFile(errorLogPath);
				FileUtils.deleteFile(consoleLogPath);
				times -= 86400000;
				logName = ToolDate.format(times, "yyyy-MM-dd");
				errorLogPath = logDir + logName + "_error.log";
				consoleLogPath = logDir + logName + "_console.log";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
