/*
 * Loads and stores java.util.Properties files. Reading tolerates a missing file, and lookups go
 * straight to getProperty. Saving first copies every entry into a new Properties as strings, so
 * values added with put instead of setProperty still reach the file.
 */
package org.renrifen.alading.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

public class RenrifenPropertiesUtils {

	/**
	 * Empty properties when the file is absent or unreadable.
	 */
	public static Properties getPropertiesFromCommonFilePath(File file) {
		Properties properties = new Properties();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return properties;
	}

	public static String getValue(Properties properties, String key) {
		return properties.getProperty(key);
	}

	public static boolean getBoolean(Properties properties, String key) {
		// parseBoolean ignores case and gives false for a missing key, so only "true" in any
		// letter case reads as true.
		return Boolean.parseBoolean(properties.getProperty(key));
	}

	/**
	 * Values that are not strings, such as Booleans, are written as their text.
	 */
	public static void savePropertiesFile(Properties properties, String path, String comments) {
		Properties text = new Properties();
		for (Map.Entry<Object, Object> entry : properties.entrySet()) {
			// Properties.store expects string entries; String.valueOf turns Boolean.TRUE into
			// "true", for example.
			text.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
		// Makes the parent folders first, since FileOutputStream fails when the folder is missing.
		FileUtils.createFile(path);
		try (OutputStream out = new FileOutputStream(path)) {
			text.store(out, comments);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
