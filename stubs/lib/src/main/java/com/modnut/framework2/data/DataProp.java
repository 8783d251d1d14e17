/*
 * Stand-in for the framework's settings file reader, which no registry serves: key=value lines.
 */
package com.modnut.framework2.data;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class DataProp {
	private final Properties properties = new Properties();

	public void load(File file) throws IOException {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			properties.load(reader);
		}
	}

	public String get(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
