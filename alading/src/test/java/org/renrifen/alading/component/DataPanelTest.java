/*
 * Drives a two-column DataPanel and checks its rows, selection, sorting, deduplication and export
 * to CSV and Excel. The panel helper adds three rows in which x appears twice with counts 3 and 2,
 * and the sort and dedup steps depend on that.
 */
package org.renrifen.alading.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.renrifen.alading.utils.RenrifenCSVUtils;
import org.renrifen.alading.utils.RenrifenExcelUtils;

public class DataPanelTest {

	private static DataPanel panel() {
		DataPanel panel = new DataPanel("");
		panel.setColumns(new String[] { "name", "count" }, new int[] { 100, 60 });
		panel.setBounds(0, 0, 400, 300);
		panel.addData("x", 3);
		panel.addData("y", 1);
		panel.addData("x", 2);
		return panel;
	}

	@Test
	public void rowsAreAddedSelectedSortedAndDeduplicated() {
		DataPanel panel = panel();
		assertEquals(3, panel.getDataCount());
		assertEquals(3, panel.getSelectedRowsCount());
		// In the JTable only the last added row, index 2, is selected, while the panel counts all
		// three rows as selected.
		assertArrayEquals(new int[] { 2 }, panel.getDataTable().getSelectedRows());
		// Each row gains a leading selection column, so row 0 reads true, x, 3 and the data
		// columns start at index 1.
		assertEquals(Arrays.asList("true", "x", "3"), panel.getRowData(0));
		// contains looks in row 0, which holds 3 but not 1.
		assertTrue(panel.contains(0, "3"));
		assertFalse(panel.contains(0, "1"));
		panel.setSelect(1, false);
		assertEquals(2, panel.getSelectedRowsCount());

		// Column 2 holds numbers, so ascending order is 1, 2, 3, and the names move with their
		// rows to y, x, x.
		panel.sortByColumn(2, true);
		assertEquals(Arrays.asList("1", "2", "3"), panel.getDataOfColumn(2));
		assertEquals(Arrays.asList("y", "x", "x"), panel.getDataOfColumn(1));

		// After the sort, the first x met has count 2; it is kept and the later x with count 3 is
		// dropped.
		panel.uniqByColumn(1);
		assertEquals(Arrays.asList("y", "x"), panel.getDataOfColumn(1));
		assertEquals(Arrays.asList("1", "2"), panel.getDataOfColumn(2));
	}

	@Test
	public void textColumnsSortAndHeaderSortedRowsAreDeduplicated() {
		DataPanel panel = new DataPanel("");
		panel.setColumns(new String[] { "name", "count" }, new int[] { 100, 60 });
		// The counts are given as strings, yet the sort gives 9, 10, 11 and not the text order in
		// which 10 would come first.
		panel.addData("x", "10");
		panel.addData("y", "9");
		panel.addData("x", "11");
		panel.sortByColumn(2, true);
		assertEquals(Arrays.asList("9", "10", "11"), panel.getDataOfColumn(2));

		// Sorting the view by name orders the rows x(10), x(11), y(9); dedup keeps the first x, so
		// counts 9 and 10 remain in model order.
		panel.getDataTable().getRowSorter().toggleSortOrder(1);
		panel.uniqByColumn(1);
		assertEquals(Arrays.asList("9", "10"), panel.getDataOfColumn(2));
	}

	@Test
	public void tableIsWrittenToCsvAndExcelAndReadBack() throws Exception {
		DataPanel panel = panel();
		File dir = Files.createTempDirectory("data").toFile();
		String csv = new File(dir, "rows.csv").getPath();
		String xlsx = new File(dir, "rows.xlsx").getPath();
		// The same method writes both CSV and xlsx, choosing the format from the path's extension.
		panel.writeDataToExcelQuitely(csv);
		panel.writeDataToExcelQuitely(xlsx);

		ArrayList<String[]> csvRows = RenrifenCSVUtils.getAllValues(RenrifenCSVUtils.getCsvReader(csv));
		// A header row plus three data rows; the selection column is not exported.
		assertEquals(4, csvRows.size());
		assertArrayEquals(new String[] { "name", "count" }, csvRows.get(0));
		// Index 2 is the second data row, y 1, so the export keeps insertion order.
		assertArrayEquals(new String[] { "y", "1" }, csvRows.get(2));

		List<ArrayList<String>> excelRows = RenrifenExcelUtils.getListDataFromExcel(xlsx);
		assertEquals(Arrays.asList(Arrays.asList("name", "count"), Arrays.asList("x", "3"), Arrays.asList("y", "1"),
				Arrays.asList("x", "2")), excelRows);
		// getListDataFromExcel also reads the CSV file and gives the same lists as the xlsx file.
		assertEquals(excelRows, RenrifenExcelUtils.getListDataFromExcel(csv));
	}
}
