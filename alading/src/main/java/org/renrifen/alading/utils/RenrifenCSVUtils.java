/*
 * Writes and reads UTF-8 CSV files through opencsv, with one String array per line. getCsvReader
 * opens a reader that getAllValues then drains and closes, so the two are meant to be used as a
 * pair.
 */
package org.renrifen.alading.utils;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class RenrifenCSVUtils {

	public static void writeCsvFile(String path, ArrayList<String[]> data) {
		// Any existing file is overwritten; try-with-resources closes the writer, which also
		// flushes it.
		try (CSVWriter writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8))) {
			writer.writeAll(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static CSVReader getCsvReader(String path) {
		try {
			// FileNotFoundException is an IOException, so a missing file ends up in the catch
			// below.
			return new CSVReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads every line and closes the reader.
	 */
	public static ArrayList<String[]> getAllValues(CSVReader reader) {
		ArrayList<String[]> values = new ArrayList<String[]>();
		// Declaring the passed reader as a resource makes try-with-resources close the caller's
		// reader.
		try (CSVReader csvReader = reader) {
			// On a read failure readAll throws before anything is added, so the list comes back
			// empty.
			values.addAll(csvReader.readAll());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return values;
	}
}
