/*
 * Checks that LogPanel puts each new log row on top, colours the message column by level, and
 * trims old rows under a row limit. The helpers reach the JTable through the panel's first child,
 * a scroll pane, and read each row's foreground colour as the renderer prepares it.
 */
package org.renrifen.alading.component;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;
import org.renrifen.alading.message.MessageReport;

public class LogPanelTest {

	private static JTable table(LogPanel panel) {
		return (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
	}

	private static Color colour(JTable table, int row) {
		return table.prepareRenderer(table.getCellRenderer(row, 2), row, 2).getForeground();
	}

	@Test
	public void newestRowComesFirstWithItsLevelColour() {
		LogPanel panel = new LogPanel();
		panel.setColumnEditable(2, true);
		panel.log("started", MessageReport.Message.INFO);
		panel.log("failed", MessageReport.Message.ERROR);
		JTable table = table(panel);
		assertEquals(2, table.getRowCount());
		// Column 0 shows the level label of the newest row, here the error row.
		assertEquals("失败", table.getValueAt(0, 0));
		assertEquals("failed", table.getValueAt(0, 2));
		assertEquals(new Color(0XF90000), colour(table, 0));
		assertEquals(new Color(0X60606), colour(table, 1));
	}

	@Test
	public void rowLimitDropsTheOldestRowAndKeepsTheColours() {
		LogPanel panel = new LogPanel();
		panel.setMaxRows(2);
		panel.info("a");
		panel.success("b");
		panel.warn("c");
		panel.error("d");
		JTable table = table(panel);
		// setMaxRows(2) still leaves three of the four rows: only the oldest, a, is dropped.
		assertEquals(3, table.getRowCount());
		assertEquals("d", table.getValueAt(0, 2));
		assertEquals("b", table.getValueAt(2, 2));
		// Each remaining row keeps its own colour after the shift, so trimming does not move
		// colours between rows.
		assertEquals(new Color(0XF90000), colour(table, 0));
		assertEquals(new Color(0XFF6600), colour(table, 1));
		assertEquals(new Color(0X6600), colour(table, 2));
	}
}
