/*
 * Builds a sparse sheet starting at row index 2 in a temporary xlsx file and pins down how the
 * three RenrifenExcelUtils readers treat its gaps.
 */
package org.renrifen.alading.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class RenrifenExcelUtilsTest {

	@Test
	public void rowsAndCellsAreReadWhereverTheSheetStarts() throws Exception {
		File file = new File(Files.createTempDirectory("excel").toFile(), "sheet.xlsx");
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet sheet = book.createSheet("sheet1");
			sheet.createRow(2).createCell(0).setCellValue("head");
			Row row = sheet.createRow(3);
			row.createCell(1).setCellValue("b");
			row.createCell(3).setCellValue("d");
			sheet.createRow(4);
			sheet.createRow(5).createCell(0).setCellValue("last");
			book.write(out);
		}
		String path = file.getPath();
		// Rows 2 to 5 in order: the gap at cell 2 becomes an empty string, the missing cell 0 adds
		// nothing, and empty row 4 gives an empty list.
		assertEquals(Arrays.asList(Arrays.asList("head"), Arrays.asList("b", "", "d"), Collections.emptyList(),
				Arrays.asList("last")), RenrifenExcelUtils.getListDataFromExcel(path));
		// As an array, the same gap is null.
		assertArrayEquals(new String[] { "b", null, "d" }, RenrifenExcelUtils.getArrayDataFromExcel(path).get(1));
		// Three values for rows 3 to 5, so the head row is skipped.
		assertEquals(Arrays.asList(null, null, "last"), RenrifenExcelUtils.getFistColumn(path));
	}
}
