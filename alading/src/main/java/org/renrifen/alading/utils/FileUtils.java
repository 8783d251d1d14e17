/*
 * Thin wrappers over java.io.File and java.nio.file.Files that check, create, delete, read and
 * write files by path. createFile makes missing parent folders first. createAndOpen builds on it,
 * so callers get a File whether or not the creation succeeded.
 */
package org.renrifen.alading.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

	public static boolean isExist(String path) {
		return new File(path).exists();
	}

	public static boolean createDictory(String path) {
		return new File(path).mkdirs();
	}

	/**
	 * Creates the file and its folders when absent.
	 */
	public static boolean createFile(String path) {
		File file = new File(path);
		// A bare file name has no parent, so in that case the folder step is skipped.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try {
			// Returns false when the file already existed; an I/O failure is printed and also
			// gives false.
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static File createAndOpen(String path) {
		createFile(path);
		return new File(path);
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static byte[] readFile(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Writes the text as the whole content of the file.
	 */
	public static void writeFile(String text, File file) throws IOException {
		// The text is encoded as UTF-8, and Files.write with no options creates the file or
		// truncates an existing one.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
