/*
 * Unrelated static helpers for the Swing client: a spreadsheet save dialog, process launching,
 * hashing, input checks, sleeping and table scrolling. None of them keeps state between calls.
 */
package org.renrifen.alading.utils;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

public class RenrifenBaseUtils {

	/**
	 * Null when the dialog is cancelled.
	 */
	public static String getSaveFilePath(String title) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		// The filter only narrows what the dialog lists; the returned path keeps whatever name and
		// extension the user typed.
		chooser.setFileFilter(new FileNameExtensionFilter("excel(*.xls,*.xlsx),csv(*.csv)", "xls", "xlsx", "csv"));
		if (JFileChooser.APPROVE_OPTION == chooser.showSaveDialog(null)) {
			return chooser.getSelectedFile().getAbsolutePath();
		}
		return null;
	}

	public static void runExe(String path) {
		try {
			// The path is passed as a single element of the array, so spaces inside it are not
			// split into separate arguments.
			Runtime.getRuntime().exec(new String[] { path });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * MD5 of the text, in lower-case hex.
	 */
	public static String getEncryptPassword(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// %032x zero-pads to 32 hex digits, so a digest that starts with zero bytes keeps its
			// full length; signum 1 keeps a set high bit from making the number negative.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this exception is not expected in practice.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * True for letters and digits only.
	 */
	public static boolean checkStr(String text) {
		// The + needs at least one character, so the empty string gives false, as null does.
		return text != null && text.matches("[A-Za-z0-9]+");
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so that callers further up can still see the
			// interruption.
			Thread.currentThread().interrupt();
		}
	}

	public static void scrollToTableVisibleAera(int row, JTable table) {
		// Uses the cell in column 0, so the view may also scroll sideways to the first column.
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}
}
