/*
 * Shows log entries in a read-only three-column table for level, time and message, with the newest
 * entry in row 0. The levels list runs parallel to the rows: index i holds the level of row i, and
 * LogTableCellRender colours row i's text from it. Each entry method first trims the table through
 * checkMaxRows, then inserts the level and the row at index 0, then scrolls. log maps a
 * MessageReport type onto those methods, and the setBounds override resizes the scroll pane and
 * table to fill the panel.
 */
package org.renrifen.alading.component;

import com.renrifen.craky.component.JCPanel;
import com.renrifen.craky.componentc.CTableCellRenderer;
import com.renrifen.craky.componentc.JCScrollPane;
import com.renrifen.craky.componentc.JCTable;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.renrifen.alading.message.MessageReport;
import org.renrifen.alading.utils.DateUtils;
import org.renrifen.alading.utils.RenrifenBaseUtils;

public class LogPanel extends JCPanel {
	private static final long serialVersionUID = 967375746543983843L;
	/**
	 * Shared by every panel and filled once in the static block.
	 */
	private static final Vector<String> COLUMN_NAMES = new Vector<String>();
	private LogTable logTable;
	private JCScrollPane scrollPane;
	/**
	 * Zero or less means no row limit.
	 */
	private int maxRows = 0;
	/**
	 * Passed by reference to the renderer, so it is only ever changed in place to keep the
	 * renderer in step with the table.
	 */
	private ArrayList<LogLevel> levels = new ArrayList<LogLevel>();

	public static class LogTable extends JCTable {
		private static final long serialVersionUID = -1631449241464836243L;
		public ArrayList<Integer> editables = new ArrayList<Integer>();

		/**
		 * DefaultTableModel treats null data as an empty vector, so a new table starts with zero
		 * rows and these columns.
		 */
		public LogTable(Vector data, Vector columnNames) {
			LogTableModel dataTableModel = new LogTableModel(data, columnNames);
			this.setModel(dataTableModel);
		}

		public class LogTableModel extends DefaultTableModel {

			private static final long serialVersionUID = 2575363656170675982L;

			public LogTableModel(Vector data, Vector columnName) {
				super(data, columnName);
			}

			/**
			 * Returns false for every cell, so users can select rows but never edit them.
			 */
			public boolean isCellEditable(int row, int column) {
				return false;

			}
		}

		/**
		 * Keeps at most one entry per column; Integer.valueOf makes remove drop the value rather
		 * than the element at that position.
		 */
		public void setColumnEditable(int columnIndex, boolean editable) {
			if (editable) {
				if (!editables.contains(columnIndex))
					editables.add(columnIndex);
			} else {
				editables.remove(Integer.valueOf(columnIndex));
			}
		}
	}

	public static class LogTableCellRender extends CTableCellRenderer {

		private static final long serialVersionUID = 1415311025054200491L;
		private ArrayList<LogLevel> levels = null;

		public LogTableCellRender(ArrayList<LogLevel> levels) {
			this.levels = levels;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component cell = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Rows with no recorded level keep the colour that the parent renderer gave them.
			if (row < levels.size()) {
				LogLevel level = levels.get(row);
				// Each level gets its own text colour; the level name in column 0 and the colour
				// together mark the entry's kind.
				switch (level) {
				case INFO:
					cell.setForeground(new Color(0X60606));
					break;
				case SUCCESS:
					cell.setForeground(new Color(0X6600));
					break;
				case ERROR:
					cell.setForeground(new Color(0XF90000));
					break;
				case WARN:
					cell.setForeground(new Color(0XFF6600));
					break;
				}
			}
			return cell;

		}
	}

	static {
		COLUMN_NAMES.add("级别");
		COLUMN_NAMES.add("时间");
		COLUMN_NAMES.add("日志内容");
	}

	public LogPanel() {
		initLogPaneInfo();
	}

	/**
	 * Can rebuild an existing table: the old scroll pane is removed and levels is cleared in
	 * place, because the new renderer gets the same list object.
	 */
	private void initLogPaneInfo() {
		if (null != logTable) {
			this.remove(scrollPane);
			logTable = null;
			scrollPane = null;
		}
		levels.clear();
		logTable = new LogTable(null, COLUMN_NAMES);
		logTable.setDefaultRenderer(Object.class, new LogTableCellRender(levels));
		// Caps the level column at 40 pixels and holds the time column at exactly 130, leaving the
		// rest to the message column.
		this.logTable.getColumnModel().getColumn(0).setMaxWidth(40);
		this.logTable.getColumnModel().getColumn(1).setMaxWidth(130);
		this.logTable.getColumnModel().getColumn(1).setMinWidth(130);
		this.logTable.getColumnModel().getColumn(2)
				.setPreferredWidth(this.getWidth() - 180);
		this.logTable.setRowHeight(28);
		this.logTable.setRowSelectionAllowed(true);
		scrollPane = new JCScrollPane(logTable);
		scrollPane.setBackground(this.getBackground());
		scrollPane.setBorder(null);
		logTable.setBackground(this.getBackground());
		add(scrollPane);
		this.updateUI();
	}

	/**
	 * Does nothing until the table has been built.
	 */
	public void myResize() {
		if (this.logTable != null) {
			this.scrollPane.setBounds(0, 0, this.getWidth(), this.getHeight());
			this.logTable.setBounds(0, 0, this.getWidth(), this.getHeight());
		}
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		myResize();
	}

	/**
	 * SUCCEED goes to success and WARNING to warn; a type not listed here adds no row.
	 */
	public void log(String message, MessageReport.Message type) {
		switch (type) {
		case SUCCEED:
			success(message);
			break;
		case INFO:
			info(message);
			break;
		case WARNING:
			warn(message);
			break;
		case ERROR:
			error(message);
			break;
		}
	}

	/**
	 * The level is inserted at index 0 before the row, so when the new row paints, levels.get(0)
	 * already holds its level.
	 */
	public void info(String message) {
		checkMaxRows();
		levels.add(0, LogLevel.INFO);
		DefaultTableModel tableModel = (DefaultTableModel) logTable.getModel();
		tableModel.insertRow(
				0,
				new Object[] {
						"信息",
						DateUtils.dateToStrWithoutMill(new Date(),
								null), message });
		RenrifenBaseUtils.scrollToTableVisibleAera(3, logTable);
	}

	/**
	 * Same steps as info, with its own level and label.
	 */
	public void success(String message) {
		checkMaxRows();
		levels.add(0, LogLevel.SUCCESS);
		DefaultTableModel tableModel = (DefaultTableModel) logTable.getModel();
		tableModel.insertRow(
				0,
				new Object[] {
						"成功",
						DateUtils.dateToStrWithoutMill(new Date(),
								null), message });
		RenrifenBaseUtils.scrollToTableVisibleAera(3, logTable);
	}

	/**
	 * Same steps as info; the label written here is for failed entries.
	 */
	public void error(String message) {
		checkMaxRows();
		levels.add(0, LogLevel.ERROR);
		DefaultTableModel tableModel = (DefaultTableModel) logTable.getModel();
		tableModel.insertRow(
				0,
				new Object[] {
						"失败",
						DateUtils.dateToStrWithoutMill(new Date(),
								null), message });
		RenrifenBaseUtils.scrollToTableVisibleAera(3, logTable);
	}

	/**
	 * Same steps as info, with the WARN level.
	 */
	public void warn(String message) {
		checkMaxRows();
		levels.add(0, LogLevel.WARN);
		DefaultTableModel tableModel = (DefaultTableModel) logTable.getModel();
		tableModel.insertRow(
				0,
				new Object[] {
						"警告",
						DateUtils.dateToStrWithoutMill(new Date(),
								null), message });
		RenrifenBaseUtils.scrollToTableVisibleAera(3, logTable);
	}

	/**
	 * Keeps the panel, table and scroll pane on one background; before the table exists only the
	 * panel changes.
	 */
	public void setColor(Color color) {
		this.setBackground(color);
		if (logTable != null) {
			this.logTable.setBackground(color);
			this.scrollPane.setBackground(color);
		}
	}

	/**
	 * maxRows of 0 or less means no limit. The check runs before the insert, so the table holds up
	 * to maxRows+1 rows; with 100, a table at 101 rows drops one and gains one. Row 0 is the
	 * newest entry, so the last row, the oldest, is dropped with its level.
	 */
	public void checkMaxRows() {
		if (maxRows > 0 && this.logTable.getRowCount() > maxRows) {
			DefaultTableModel tableModel = (DefaultTableModel) logTable
					.getModel();
			int last = tableModel.getRowCount() - 1;
			tableModel.removeRow(last);
			levels.remove(last);
		}
	}

	/**
	 * @see org.renrifen.alading.component.LogPanel.LogTable#setColumnEditable(int,
	 *      boolean)
	 */
	public void setColumnEditable(int columnIndex, boolean editable) {
		this.logTable.setColumnEditable(columnIndex, editable);
	}

	/**
	 * @see javax.swing.table.TableColumn#setCellRenderer(javax.swing.table.TableCellRenderer)
	 */
	public void setEditorRender(int columnIndex, TableCellRenderer renderer) {
		this.logTable.getColumnModel().getColumn(columnIndex)
				.setCellRenderer(renderer);
	}

	public int getMaxRows() {
		return maxRows;
	}

	/**
	 * Lowering the limit does not shrink the table right away. checkMaxRows drops one row for each
	 * new entry, so a table at 150 rows stays at 150 after a change to 100.
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	/**
	 * Recorded for each row in levels, and read by the renderer to pick that row's colour.
	 */
	public static enum LogLevel {
		INFO, SUCCESS, WARN, ERROR;
	}
}
