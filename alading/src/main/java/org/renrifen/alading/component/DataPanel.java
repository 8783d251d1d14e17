/*
 * Shows rows in a sortable Swing table whose model column 0 is a Boolean check column, and moves
 * those rows to and from Excel or CSV files. DataPanel owns one DataTable, built by
 * initDataPanelInfo or setColumns, which must run before any data method because dataTable is null
 * until then; the caller's column names get a leading "select" column. Rows enter through addData,
 * addDataAll or GetDataThread, each putting a true check value in front, and leave through the
 * getters, the two write classes, sortByColumn or uniqByColumn. DataTableMouseListener and the
 * header listener keep column 0 in line with the select mode, where mode 1 allows one checked row.
 * Layout is manual: setBounds, myResize and initDataPanelInfo place a 20-pixel title above the
 * scroll pane when the title is non-empty, and adjustWidth sizes columns from the shared widthes
 * vector.
 */
package org.renrifen.alading.component;

import au.com.bytecode.opencsv.CSVReader;

import com.renrifen.craky.component.JCPanel;
import com.renrifen.craky.componentc.CTableCellRenderer;
import com.renrifen.craky.componentc.JCFrame;
import com.renrifen.craky.componentc.JCLabel;
import com.renrifen.craky.componentc.JCScrollPane;
import com.renrifen.craky.componentc.JCTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.Random;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.renrifen.alading.message.MessageReport;
import org.renrifen.alading.utils.DateUtils;
import org.renrifen.alading.utils.RenrifenBaseUtils;
import org.renrifen.alading.utils.RenrifenCSVUtils;
import org.renrifen.alading.utils.RenrifenExcelUtils;
import org.renrifen.alading.utils.StringUtils;

public class DataPanel  extends JCPanel  {
	/**
	 * Runs on its own thread when writeDataToExcel starts it: asks RenrifenBaseUtils for a save
	 * path titled with title, writes .xls or .xlsx through RenrifenExcelUtils and .csv through
	 * RenrifenCSVUtils, then reports success through MessageReport. A null path writes nothing and
	 * reports nothing.
	 */
	public static class WriteDataThread extends Thread{
		private DataTable dataTable = null;
		private String title;
		public WriteDataThread(DataTable dataTable, String title) {
			this.dataTable = dataTable;
			this.title = title;
		}
		@Override
		public void run() {
			String saveFilePath = RenrifenBaseUtils.getSaveFilePath(title);
			if(null != saveFilePath){
				if(StringUtils.endWithOr(saveFilePath, ".xls", ".xlsx")){
					ArrayList<ArrayList<String>> data = getListDataFromTable();
					RenrifenExcelUtils.writeInfoToExcel(data, saveFilePath);
				}else if(saveFilePath.endsWith(".csv")){
					ArrayList<String[]> data = getArrayDataFromTable();
					RenrifenCSVUtils.writeCsvFile(saveFilePath, data);
				}
				MessageReport.report(MessageReport.Message.SUCCEED,
						"文件写入完毕!");
			}
		}
		
		/**
		 * 前提是第一列为选项， 应该忽略,因此从index = 1 开始的
		 */
		private ArrayList<String[]> getArrayDataFromTable() {
			// Builds the CSV rows: first a header of model column names 1 and up, then one
			// String[] per model row in model order, so a sort shown through the row sorter does
			// not change the written order. Integer, Double, Long and Float become their toString
			// text, as Integer 89 to "89" and Double 1.5 to "1.5"; dates are formatted with the
			// pattern yyyy-MM-dd through DateUtils; anything else is cast to String.
			ArrayList<String[]> data = new ArrayList<String[]>();
			TableModel model = dataTable.getModel();
			String[] columnNames = new String[model.getColumnCount() - 1];
			for (int i = 1; i < model.getColumnCount(); i++) {
				columnNames[i - 1] = model.getColumnName(i);
			}
			data.add(columnNames);
			for (int i = 0; i < model.getRowCount(); i++) {
				String[] rowData = new String[model.getColumnCount() - 1];
				for (int j = 1; j < model.getColumnCount(); j++) {
					if (model.getValueAt(i, j) instanceof Integer) {
						rowData[j - 1] = Integer.toString(((Integer) model
								.getValueAt(i, j)).intValue());
					} else if (model.getValueAt(i, j) instanceof Double) {
						rowData[j - 1] = Double.toString(((Double) model
								.getValueAt(i, j)).doubleValue());
					} else if (model.getValueAt(i, j) instanceof Long) {
						rowData[j - 1] = Long.toString(((Long) model
								.getValueAt(i, j)).longValue());
					} else if (model.getValueAt(i, j) instanceof Float) {
						rowData[j - 1] = Float.toString(((Float) model
								.getValueAt(i, j)).floatValue());
					} else if (model.getValueAt(i, j) instanceof  java.sql.Date || model.getValueAt(i, j) instanceof  Date) {
						rowData[j - 1] = DateUtils.dateToStr((Date)model
								.getValueAt(i, j), "yyyy-MM-dd");
					} else {
						rowData[j - 1] = (String) model.getValueAt(i, j);
					}
				}
				data.add(rowData);
			}
			return data;
		}
		/**
		 * 前提是第一列为选项， 应该忽略,因此从index = 1 开始的
		 */
		private ArrayList<ArrayList<String>> getListDataFromTable() {
			// Same conversion as getArrayDataFromTable but as nested lists, the shape
			// RenrifenExcelUtils.writeInfoToExcel takes; the header list comes first.
			ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
			TableModel model = dataTable.getModel();
			ArrayList<String> columnNames = new ArrayList<String>();
			for (int i = 1; i < model.getColumnCount(); i++) {
				columnNames.add(model.getColumnName(i));
			}
			data.add(columnNames);
			// value is shared across cells, but every branch below assigns it, so no cell inherits
			// the text of the previous one.
			String value = null;
			for (int i = 0; i < model.getRowCount(); i++) {
				ArrayList<String> rowData = new ArrayList<String>();
				for (int j = 1; j < model.getColumnCount(); j++) {
					if (model.getValueAt(i, j) instanceof Integer) {
						value = Integer.toString(((Integer) model
								.getValueAt(i, j)).intValue());
					} else if (model.getValueAt(i, j) instanceof Double) {
						value = Double.toString(((Double) model
								.getValueAt(i, j)).doubleValue());
					} else if (model.getValueAt(i, j) instanceof Long) {
						value = Long.toString(((Long) model
								.getValueAt(i, j)).longValue());
					} else if (model.getValueAt(i, j) instanceof Float) {
						value = Float.toString(((Float) model
								.getValueAt(i, j)).floatValue());
					} else if (model.getValueAt(i, j) instanceof  java.sql.Date || model.getValueAt(i, j) instanceof  Date) {
						value = DateUtils.dateToStr((Date)model
								.getValueAt(i, j), "yyyy-MM-dd");
					} else {
						value = (String) model.getValueAt(i, j);
					}
					rowData.add(value);
				}
				data.add(rowData);
			}
			return data;
		}
	}
	/**
	 * 无界面的写入线程
	 */
	public static class WriteDateQuiteThread implements Runnable{
		/**
		 * Writes the table to filePath without asking for a path or reporting a message;
		 * writeDataToExcelQuitely calls run() directly, so the write happens on the caller's
		 * thread. The extension picks Excel or CSV as in WriteDataThread, and a null path or any
		 * other extension writes nothing.
		 */
		private JTable dataTable = null;
		private String filePath;
		public WriteDateQuiteThread(JTable dataTable, String filePath) {
			this.dataTable = dataTable;
			this.filePath = filePath;
		}
		public void run() {
			if(null != filePath){
				if(StringUtils.endWithOr(filePath, ".xls", ".xlsx")){
					ArrayList<ArrayList<String>> data = getListDataFromTable();
					RenrifenExcelUtils.writeInfoToExcel(data, filePath);
				}else if(filePath.endsWith(".csv")){
					ArrayList<String[]> data = getArrayDataFromTable();
					RenrifenCSVUtils.writeCsvFile(filePath, data);
				}
			}
		}
		
		/**
		 * 前提是第一列为选项， 应该忽略,因此从index = 1 开始的
		 */
		private ArrayList<String[]> getArrayDataFromTable() {
			// Same layout as WriteDataThread's CSV rows, a header of columns 1 and up followed by
			// model rows in model order, but only the four number types are converted; every other
			// value goes through the String cast, so dates get no yyyy-MM-dd formatting here.
			ArrayList<String[]> data = new ArrayList<String[]>();
			TableModel model = dataTable.getModel();
			String[] columnNames = new String[model.getColumnCount() - 1];
			for (int i = 1; i < model.getColumnCount(); i++) {
				columnNames[i - 1] = model.getColumnName(i);
			}
			data.add(columnNames);
			for (int i = 0; i < model.getRowCount(); i++) {
				String[] rowData = new String[model.getColumnCount() - 1];
				for (int j = 1; j < model.getColumnCount(); j++) {
					String str = null;
					Object value = model.getValueAt(i, j);
					if (value instanceof Integer) {
						str = Integer.toString(((Integer) value));
					} else if (value instanceof Long) {
						str = Long.toString(((Long) value));
					} else if (value instanceof Double) {
						str = Double.toString(((Double) value));
					} else if (value instanceof Float)  {
						str = Float.toString(((Float) value));
					} else {
						str = (String) model.getValueAt(i, j);
					}
					rowData[j - 1] = str;
				}
				data.add(rowData);
			}
			return data;
		}
		
		/**
		 * 前提是第一列为选项， 应该忽略,因此从index = 1 开始的
		 */
		private ArrayList<ArrayList<String>> getListDataFromTable() {
			// List form of the same rows for writeInfoToExcel, with the header list first.
			ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
			TableModel model = dataTable.getModel();
			ArrayList<String> columnNames = new ArrayList<String>();
			for (int i = 1; i < model.getColumnCount(); i++) {
				columnNames.add(model.getColumnName(i));
			}
			data.add(columnNames);
			for (int i = 0; i < model.getRowCount(); i++) {
				ArrayList<String> rowData = new ArrayList<String>();
				for (int j = 1; j < model.getColumnCount(); j++) {
					String str = null;
					Object value = model.getValueAt(i, j);
					if (value instanceof Integer) {
						str = Integer.toString(((Integer) value));
					} else if (value instanceof Long) {
						str = Long.toString(((Long) value));
					} else if (value instanceof Double) {
						str = Double.toString(((Double) value));
					} else if (value instanceof Float)  {
						str = Float.toString(((Float) value));
					} else {
						str = (String) model.getValueAt(i, j);
					}
					rowData.add(str);
				}
				data.add(rowData);
			}
			return data;
		}
	}
	
	/**
	 * Asks the user for an .xls, .xlsx or .csv file and appends its rows to dataPanel's table.
	 * readDataFromExcel calls run() directly, so the dialog and the model updates happen on the
	 * caller's thread. Excel rows are built here and added straight to the model, while CSV rows
	 * go through DataPanel.addData, which also scrolls to the bottom after each row.
	 */
	public static class GetDataThread implements Runnable{
		private DataPanel dataPanel;
		private String title;
		public GetDataThread(DataPanel dataPanel, String title) {
			this.dataPanel = dataPanel;
			this.title = title;
		}
		public void run() {
			// A dialog that is not approved yields null, and nothing is read.
			File selectedFile = getSelectedFile();
			if (selectedFile == null)
				return;
			DefaultTableModel tableModel = (DefaultTableModel) dataPanel.getDataTable().getModel();
			if(StringUtils.endWithOr(selectedFile.getAbsolutePath(), ".xls", ".xlsx")){
				// Only the first sheet is read.
				RenrifenExcelUtils.RenrifenWorkBook workBook = new RenrifenExcelUtils.RenrifenWorkBook(selectedFile.getAbsolutePath());
				RenrifenExcelUtils.RenrifenSheet sheet = workBook.getSheetByIndex(0);
				// Each row vector starts as [true, cell texts...] from getData; the loop then
				// appends blanks from the row's valid column count up to the model width minus the
				// check column. Example: with 5 model columns and a row of 2 valid cells, [true,
				// a, b] gets 2 blanks, 5 cells in all.
				for(RenrifenExcelUtils.RenrifenRow row : sheet.getValidRows()){
					Vector<Object> tableRow = getData(row);
					for(int i = row.getValidColumnCount() ; i < tableModel.getColumnCount() -1; i++){
						tableRow.add("");
					}
					tableModel.addRow(tableRow);
				}
			}else if(selectedFile.getAbsolutePath().endsWith(".csv")){
				// Every parsed line becomes one row; addData replaces null cells with "", pads
				// short rows and puts the true check value in front.
				CSVReader reader = RenrifenCSVUtils.getCsvReader(selectedFile.getAbsolutePath());
				ArrayList<String[]> values = RenrifenCSVUtils.getAllValues(reader);
				for(String[] value : values){
					// The cast passes the String[] as the varargs array itself, so each CSV field
					// becomes one cell.
					dataPanel.addData((Object[])value);
				}
			}
		}
		/**
		 * Leads with Boolean true so the row starts checked in column 0, then adds each valid cell
		 * as text from getValueAsString.
		 */
		private Vector<Object> getData(RenrifenExcelUtils.RenrifenRow row) {
			Vector<Object> data = new Vector<Object>();
			data.add(true);
			for(RenrifenExcelUtils.RenrifenCell cell : row.getValidCells()){
				data.add(cell.getValueAsString());
			}
			return data;
		}
		/**
		 * Opens a modal open dialog with no parent, filtered to xls, xlsx and csv, and returns the
		 * chosen file, or null if the user did not approve.
		 */
		private File getSelectedFile() {
			File selectedFile = null;
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle(title);
			FileNameExtensionFilter filter = new FileNameExtensionFilter(
					"excel(*.xls,*.xlsx),csv(*.csv)", "xls", "xlsx", "csv");
			chooser.setFileFilter(filter);
			int returnVal = chooser.showOpenDialog(null);
			if (JFileChooser.APPROVE_OPTION == returnVal) {
				selectedFile = chooser.getSelectedFile();
			}
			return selectedFile;
		}
		
	}

	/**
	 * Handles mouse events on the table body: a tooltip with the row count on entry, and toggling
	 * of the check column on click according to the table's select mode.
	 */
	public static class DataTableMouseListener extends MouseAdapter {
		private DataPanel dataPanel = null;

		private DataTable dataTable = null;

		/**
		 * The table is captured once here; initDataPanelInfo gives each new table its own new
		 * listener.
		 */
		public DataTableMouseListener(DataPanel dataPanel) {
			this.dataPanel = dataPanel;
			this.dataTable = dataPanel.getDataTable();
		}

		/**
		 * The count is the table's view row count at the moment the pointer enters, so it reflects
		 * rows added since the last entry.
		 */
		public void mouseEntered(MouseEvent e) {
			dataPanel.getDataTable().setToolTipText(
					"<html><p><font face = \"微软雅黑\" size = \"3\" >共"
							+ dataTable.getRowCount() + "条数据!</font></p></html>");
		}

		/**
		 * checkbox的选择处理
		 */
		public void mouseClicked(MouseEvent e) {
			// Both indexes come from the pointer and are view indexes; getValueAt and setValueAt
			// on the JTable map them to the model. Mode 0 flips the clicked box. Mode 1 keeps one
			// checked row: clicking a checked row does nothing, clicking an unchecked one checks
			// it and clears every other row. Any other mode leaves clicks on column 0 without
			// effect.
			int row = dataTable.rowAtPoint(e.getPoint());
			int col = dataTable.columnAtPoint(e.getPoint());
			if (col == 0) {
				boolean b = (Boolean) dataTable.getValueAt(row, 0);
				if (dataTable.getSelect_mode() == 0) {
					dataTable.setValueAt(!b, row, 0);
				} else if (dataTable.getSelect_mode() == 1) {
					if (b) {
						return;
					}
					dataTable.setValueAt(!b, row, 0);
					for (int i = 0; i < dataTable.getRowCount(); i++) {
						if (i == row) {
							continue;
						}
						dataTable.setValueAt(false, i, 0);
					}
				}
			}
		}
	}

	/**
	 * 自定义表头的checkbox单元格渲染
	 * 
	 */
	public static class DataTableHeaderCellRender extends JCheckBox implements
			TableCellRenderer {

		private static final long serialVersionUID = 2621394196247436715L;

		/**
		 * One checkbox paints the column 0 header; it starts checked, matching rows that addData
		 * adds checked, and the table's header listener flips its state.
		 */
		public DataTableHeaderCellRender() {
			setBorderPainted(false);
			setSelected(true);
			setBackground(new Color(74, 152, 175));
		}

		/**
		 * Returns the same checkbox whatever the value or cell, so the header shows only the
		 * checkbox's own selected state.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			return this;
		}

	}

	/**
	 * Installed by DataTable as the left-aligned default renderer for Object.class. JTable looks
	 * renderers up by column class and then its superclasses, so columns that getColumnClass
	 * reports as String use this one, while Number, Boolean and Date columns keep JTable's own
	 * defaults.
	 */
	public static class DataTableCellRender extends CTableCellRenderer {

		/**
		 * 数据表的渲染器
		 */
		private static final long serialVersionUID = -7709417703317509468L;

		/**
		 * Lets the parent renderer configure itself for the cell, then returns this component.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			return this;
		}
	}

	/**
	 * DataTable的模型，可编辑的列由editables决定
	 * 
	 */
	public static class DataTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 2575363656170675982L;
		/**
		 * The same list object as DataTable.editables, handed in by DataTable's constructor, so
		 * setColumnEditable changes take effect without rebuilding the model.
		 */
		ArrayList<Integer> editables;

		public DataTableModel(Vector data, Vector columnNames,
				ArrayList<Integer> editables) {
			super(data, columnNames);
			this.editables = editables;
		}

		/**
		 * Only model columns listed in editables open an editor. The list starts empty, so by
		 * default no column does, the check column included, and column 0 changes through the
		 * mouse listeners and DataPanel's setters.
		 */
		@Override
		public boolean isCellEditable(int row, int column) {
			if (editables.contains(column))
				return true;
			return false;
		}

		/**
		 * Column classes come from row 0: column 0 is Boolean, so JTable paints checkboxes there,
		 * and every other column takes the class of its row-0 value, as an Integer 89 in row 0
		 * giving Integer.class. With no rows it returns null. The result drives renderer choice,
		 * the row sorter's comparator and uniqByColumn's text conversion.
		 */
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			if (getRowCount() == 0)
				return null;
			if (0 == columnIndex)
				return Boolean.class;
			if (columnIndex > 0 && columnIndex < getColumnCount())
				return getValueAt(0, columnIndex).getClass();
			return Object.class;
		}
	}

	/**
	 * JCTable backed by DataTableModel and a TableRowSorter, so view row and column order can
	 * differ from the model order that DataPanel's model-based methods use. It holds the editable
	 * column list and the select mode read by the listeners.
	 */
	public static class DataTable extends JCTable {
		/**
		 * 特制的数据表
		 */
		private static final long serialVersionUID = -932919089995164508L;
		/**
		 * Read and written only through getSelectedRowIndex and setSelectedRowIndex.
		 */
		private int selectedRowIndex;
		DataTableModel dataTableModel;
		/**
		 * Initialized at declaration, before the constructor body runs, so it is already non-null
		 * when handed to DataTableModel.
		 */
		public ArrayList<Integer> editables = new ArrayList<Integer>();
		/**
		 * 0 lets any number of rows be checked, 1 allows at most one checked row through the mouse
		 * listeners; it starts at 0.
		 */
		private int select_mode;

		public int getSelect_mode() {
			return select_mode;
		}

		public void setSelect_mode(int select_mode) {
			this.select_mode = select_mode;
		}

		/**
		 * Adds a model column index once, so repeated calls with true leave no duplicates; for
		 * false, Integer.valueOf makes Java pick remove(Object) by value rather than remove(int)
		 * by position.
		 */
		public void setColumnEditable(int columnIndex, boolean editable) {
			if (editable) {
				if (!editables.contains(columnIndex))
					editables.add(columnIndex);
			} else {
				editables.remove(Integer.valueOf(columnIndex));
			}
		}

		/**
		 * 构造函数
		 * 
		 * @param data
		 * @param columnNames
		 */
		public DataTable(Vector data, Vector columnNames) {
			// A null data vector gives DefaultTableModel an empty row list, so the table starts
			// with no rows. The sorter wraps the same model object set on the table, and
			// initDataTableLayout must follow setModel because it takes column 0 from the column
			// model.
			dataTableModel = new DataTableModel(data, columnNames, editables);
			TableRowSorter<DataTableModel> tableRowSorter = new TableRowSorter<DataTableModel>(
					dataTableModel); // 带排序的行排序器
			this.setModel(dataTableModel);
			this.setRowSorter(tableRowSorter); // 表格加上行排序器
			this.setCellSelectionEnabled(true);
			initDataTableLayout(); // 界面效果设计
		}

		/**
		 * 设定效果
		 */
		private void initDataTableLayout() {
			/**
			 * 表头的渲染器
			 */
			final DataTableHeaderCellRender renderer = new DataTableHeaderCellRender();
			/**
			 * 表格内容的渲染器
			 */
			DataTableCellRender dataTableCellRenderer = new DataTableCellRender();
			/**
			 * 给第一列设置渲染器
			 */
			this.getColumnModel().getColumn(0).setHeaderRenderer(renderer);
			/**
			 * 表格内容左对齐
			 */
			dataTableCellRenderer.setHorizontalAlignment(SwingConstants.LEFT);
			/**
			 * 表格内容字体设置默认渲染
			 */
			this.setDefaultRenderer(Object.class, dataTableCellRenderer);

			/**
			 * 表头点击事件
			 */
			this.getTableHeader().addMouseListener(new MouseAdapter() {
				// Header clicks are caught on the header component because the header checkbox is
				// only a renderer and receives no events itself.
				@Override
				public void mouseClicked(MouseEvent e) {
					// getColumnIndexAtX gives the view column under the pointer, so this matches
					// the check column only while it stays first in view order.
					int columnIndex = getColumnModel().getColumnIndexAtX(
							e.getX());
					// A header click flips the shared checkbox and writes the new state into model
					// column 0 row by row. In mode 1 checking it checks row 0 and clears the other rows.
					if (columnIndex == 0) {
						boolean b = !renderer.isSelected();
						renderer.setSelected(b);
						getTableHeader().repaint();
						for (int i = 0; i < getRowCount(); i++) {
							getModel().setValueAt(b && (select_mode != 1 || i == 0), i, 0);
						}
					}
				}
			});
		}

		public int getSelectedRowIndex() {
			return selectedRowIndex;
		}

		public void setSelectedRowIndex(int selectedRowIndex) {
			this.selectedRowIndex = selectedRowIndex;
		}
	}

	/**
	 * 标题
	 */
	private JCLabel title = new JCLabel();

	/**
	 * 带滚动的数据表板
	 */
	private static final long serialVersionUID = 7241799743979591958L;

	/**
	 * 表格
	 */
	protected DataTable dataTable;

	/**
	 * 每一列的宽度
	 */
	protected Vector<Integer> widthes;

	/**
	 * Built together with the table in initDataPanelInfo and null until then, like dataTable.
	 */
	protected JCScrollPane scrollPane;

	/**
	 * 右击选择是否有效
	 */
	public boolean rightKeyEnable;

	public DataTable getDataTable() {
		return dataTable;
	}

	/**
	 * 构造函数 ，之后需调用 initDataPanelInfo()来初始化
	 * 
	 * @param title 
	 */
	public DataPanel(String title) {
		// With a null layout, the title and scroll pane get positions only from setBounds,
		// myResize and initDataPanelInfo, never from a layout manager.
		this.title.setText(title);
		setLayout(null);
		add(this.title);
	}

	/**
	 * columnIndex is a view index into the column model; the renderer overrides the class-based
	 * default for that column only.
	 */
	public void setEditorRender(int columnIndex, TableCellRenderer renderer) {
		dataTable.getColumnModel().getColumn(columnIndex)
				.setCellRenderer(renderer);
	}

	public void setColumnEditable(int columnIndex, boolean editable) {
		dataTable.setColumnEditable(columnIndex, editable);
	}

	/**
	 * 初始化信息
	 * 
	 * @param columnNames
	 * @param widthes
	 */
	public void initDataPanelInfo(Vector<String> columnNames,
			Vector<Integer> widthes) {
		// The caller's columnNames vector is changed in place by the "select" insert below, so
		// passing the same vector twice gives two such columns. widthes is kept by reference for
		// adjustWidth, which may change it, and holds widths for the data columns only.
		this.widthes = widthes;
		clearDataPanelInfo();
		columnNames.add(0, "select");

		// Each call replaces the table and its listeners, so rows, editable columns and the select
		// mode of the earlier table are dropped.
		dataTable = new DataTable(null, columnNames); // 表格

		// 表格添加鼠标监听器
		dataTable.addMouseListener(new DataTableMouseListener(this));

		dataTable.setRowHeight(28);
		scrollPane = new JCScrollPane(dataTable);
		// dataTable was just assigned, so this branch always runs; sizes come from the panel's
		// current size, which is 0 by 0 until setBounds has run, and a later setBounds lays
		// everything out again.
		if (dataTable != null) {
			if (title.getText().length() == 0) {
				scrollPane.setBounds(0, 0, this.getWidth(), this.getHeight());
				dataTable.setBounds(0, 0, this.getWidth(), this.getHeight());
			} else {
				title.setBounds(0, 0, this.getWidth(), 20);
				scrollPane.setBounds(0, 20, this.getWidth(),
						this.getHeight() - 20);
				dataTable.setBounds(0, 0, this.getWidth(),
						this.getHeight() - 20);
			}

		}
		add(scrollPane);
		scrollPane.setBorder(null);
		dataTable.setBorder(null);
		// Pushes the panel's current background onto the new table and scroll pane.
		setColor(this.getBackground());
		updateUI();
	}
	
	/**
	 * Each resize of the panel re-lays the title, scroll pane and table and refits column widths
	 * once a table exists; before that only the panel itself moves. The table height here is 5
	 * pixels less than in myResize.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x,y,width,height);
		if (dataTable != null) {
			if (title.getText().length() == 0) {
				scrollPane.setBounds(0, 0, this.getWidth(), this.getHeight());
				dataTable.setBounds(0, 0, this.getWidth(), this.getHeight() - 5);
			} else {
				title.setBounds(0, 0, this.getWidth(), 20);
				scrollPane.setBounds(0, 20, this.getWidth(),
						this.getHeight() - 20);
				dataTable.setBounds(0, 0, this.getWidth(),
						this.getHeight() - 20 - 5);
			}
			adjustWidth(widthes);
		}
	}

	/**
	 * 取得首个选中的数据
	 * 
	 * @param columnIndex
	 * @return
	 */
	public String getFirstSelectedData(int columnIndex) {
		// Scans model rows in order and returns the getDataAt text of columnIndex for the first
		// checked row, or null when no row is checked.
		for (int i = 0; i < getDataCount(); i++) {
			if (isSelect(i)) {
				return getDataAt(i, columnIndex);
			}
		}
		return null;
	}

	/**
	 * 取得首个选中的行索引
	 * 
	 * @return
	 */
	public int getFirstSelectedIndex() {
		// Returns 0 both when row 0 is the first checked row and when no row is checked;
		// getSelectedRowsCount tells the two apart.
		for (int i = 0; i < getDataCount(); i++) {
			if (isSelect(i)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Checks each row through setSelect; the header checkbox keeps its own state.
	 */
	public void selectAll() {
		for (int i = 0; i < getDataCount(); i++) {
			setSelect(i, true);
		}
	}

	public void unSelctAll() {
		for (int i = 0; i < getDataCount(); i++) {
			setSelect(i, false);
		}
	}

	/**
	 * 调整各个列的宽度
	 * 
	 * @param widthes
	 */
	private void adjustWidth(Vector<Integer> widthes) {
		// Stretches the last data column when the widths fall short of the panel: the last width
		// becomes panel width minus 30 minus the other widths. Example: 120, 100, 80, 60, 130, 150
		// sum to 640; in an 800-pixel panel the last becomes 800 - 30 - 490 = 280, total 770. The
		// vector changes in place, so a later call at 800 computes 280 again, and a shrink to 700
		// keeps 280 because 770 is not below 700.
		int widthSum = 0;
		for (Integer width : widthes) {
			widthSum += width;
		}
		if (widthSum < this.getWidth())
			widthes.set(
					widthes.size() - 1,
					this.getWidth()
							- 30
							- (widthSum
									- widthes.get(widthes.size() - 1).intValue()));
		int columnIndex = 0;
		// The check column is capped at 18 pixels; data columns 1 through widthes.size() get
		// preferred widths, so the column model needs that many columns after the check column.
		dataTable.getColumnModel().getColumn(0).setMaxWidth(18);
		dataTable.getColumnModel().getColumn(0).setWidth(18);
		for (columnIndex = 1; columnIndex <= widthes.size(); columnIndex++) {
			dataTable.getColumnModel().getColumn(columnIndex)
					.setPreferredWidth(widthes.get(columnIndex - 1).intValue());
		}
	}

	/**
	 * Forwards to the current table; a table built later by initDataPanelInfo starts again at mode
	 * 0.
	 */
	public void setSelect_mode(int select_mode) {
		dataTable.setSelect_mode(select_mode);
	}

	/**
	 * Splits on "%" and parses each piece, as "120%100%80" giving 120, 100, 80; a piece that is
	 * not an integer throws NumberFormatException.
	 */
	private ArrayList<Integer> getWidthes(String sizeStr) {
		String[] sizesTemp = sizeStr.split("%");
		ArrayList<Integer> sizes = new ArrayList<Integer>();
		for (String size : sizesTemp) {
			sizes.add(Integer.parseInt(size));
		}
		return sizes;
	}

	/**
	 * 清除表格
	 */
	private void clearDataPanelInfo() {
		// Does nothing before the first table exists; otherwise takes the old scroll pane, with
		// the table inside it, off the panel.
		if (null != dataTable) {
			remove(scrollPane);
			dataTable = null;
			scrollPane = null;
		}
	}

	/**
	 * Redoes the layout with the panel's current size without changing the panel's bounds; unlike
	 * setBounds, the table height is the full scroll-pane height.
	 */
	public void myResize() {
		if (dataTable != null) {
			if (title.getText().length() == 0) {
				scrollPane.setBounds(0, 0, this.getWidth(), this.getHeight());
				dataTable.setBounds(0, 0, this.getWidth(), this.getHeight());
			} else {
				title.setBounds(0, 0, this.getWidth(), 20);
				scrollPane.setBounds(0, 20, this.getWidth(),
						this.getHeight() - 20);
				dataTable.setBounds(0, 0, this.getWidth(),
						this.getHeight() - 20);
			}
			adjustWidth(widthes);
		}
	}

	/**
	 * run() is called directly, not start(), so the file dialog and the row additions finish on
	 * the calling thread before this returns.
	 */
	public void readDataFromExcel(String title) {
		new GetDataThread(this, title).run();
	}

	/**
	 * Starts a separate thread, so this returns before the save path is chosen and the file is
	 * written.
	 */
	public void writeDataToExcel(String title) {
		new WriteDataThread(dataTable, title).start();
	}
	
	/**
	 * Runs on the calling thread and returns once the write call has finished.
	 */
	public void writeDataToExcelQuitely(String filePath){
		new WriteDateQuiteThread(dataTable, filePath).run();
	}

	/**
	 * The table and scroll pane take the colour only when they exist; initDataPanelInfo gives a
	 * later table the panel's background.
	 */
	public void setColor(Color color) {
		this.setBackground(color);
		if (dataTable != null) {
			dataTable.setBackground(color);
			scrollPane.setBackground(color);
		}
	}

	/**
	 * 滚动到某一行的数据
	 */
	public void scrollToLine(int rowIndex) {
		// Negative indexes are ignored.
		if (rowIndex < 0)
			return;
		RenrifenBaseUtils.scrollToTableVisibleAera(rowIndex, dataTable);
	}

	/**
	 * 滚动到底
	 */
	public void scrollToBottom() {
		// Selects the last view row and scrolls its column 0 cell into view; addData(Vector) calls
		// this after each added row.
		int rowCount = dataTable.getRowCount();
		// 选择最后一行
		dataTable.getSelectionModel().setSelectionInterval(rowCount - 1,
				rowCount - 1);
		// 可视显示最后一行
		Rectangle rect = dataTable.getCellRect(rowCount - 1, 0, true);
		dataTable.scrollRectToVisible(rect);
	}

	/**
	 * A single Vector argument is taken as the row itself, not a one-cell row. addData(int)
	 * arrives this way, because its Vector<String> does not match the Vector<Object> overload and
	 * Java falls back to varargs. Other calls copy the arguments into a new row. A lone int
	 * argument, as addData(5), picks addData(int) and adds a blank row instead.
	 */
	public synchronized void addData(Object... values) {
		if (values.length == 1 && values[0] instanceof Vector) {
			this.addData((Vector<Object>) values[0]);
			return;
		}
		Vector<Object> rowData = new Vector<Object>();
		for (Object value : values) {
			rowData.add(value);
		}
		this.addData(rowData);
	}

	/**
	 * Builds columnCount empty strings; zero or negative adds nothing. Example: 3 gives three
	 * blanks, which addData(Vector) then pads to the table width.
	 */
	public void addData(int columnCount) {
		if (columnCount <= 0)
			return;
		Vector<String> rowData = new Vector<String>();
		for (int i = 0; i < columnCount; i++) {
			rowData.add("");
		}
		this.addData(rowData);
	}

	/**
	 * Each row must hold exactly one value per data column, the model width minus the check
	 * column, as 6 cells for 7 model columns. Matching rows get true put in front, which changes
	 * the caller's vectors, and are added with no null replacement or scrolling; other rows are
	 * skipped, and one error is reported after the loop if any row was.
	 */
	public void addDataAll(Vector<Vector<Object>> data) {
		boolean fail = false;
		DefaultTableModel tableModel = (DefaultTableModel) dataTable.getModel();
		for (Vector<Object> row : data) {
			if (!fail) {
				if (row.size() != tableModel.getColumnCount() - 1)
					fail = true;
			}
			if (row.size() == tableModel.getColumnCount() - 1) {
				row.add(0, true);
				tableModel.addRow(row);
			}
		}
		if (fail)
			error("新增的这一组数据里面有失败的情况，因为某一行数据的个数与原有数据列数不一致!");
	}

	private void error(String message) {
		MessageReport.report(MessageReport.Message.ERROR, message);
	}

	/**
	 * rowIndex is checked against the table's row count and read from model column 0; an
	 * out-of-range index reads as unchecked.
	 */
	public boolean isSelect(int rowIndex) {
		if (rowIndex < dataTable.getRowCount() && rowIndex >= 0) {
			DefaultTableModel tableModel = (DefaultTableModel) dataTable
					.getModel();
			return (Boolean) tableModel.getValueAt(rowIndex, 0);
		}
		return false;
	}

	/**
	 * Out-of-range indexes are ignored.
	 */
	public void setSelect(int rowIndex, boolean select) {
		if (rowIndex < dataTable.getRowCount() && rowIndex >= 0) {
			DefaultTableModel tableModel = (DefaultTableModel) dataTable
					.getModel();
			tableModel.setValueAt(select, rowIndex, 0);
		}
	}

	/**
	 * Changes the caller's vector in place: null cells become "", blanks are added until the row
	 * plus the check value fills every model column, and true goes in front so the row starts
	 * checked. Example: 7 model columns and a 4-cell row give true, the 4 cells and 2 blanks, 7 in
	 * all.
	 */
	public void addData(Vector<Object> rowData) {
		for (int i = 0; i < rowData.size(); i++) {
			if (rowData.get(i) == null) {
				rowData.set(i, "");
			}
		}
		DefaultTableModel tableModel = (DefaultTableModel) dataTable.getModel();
		while (tableModel.getColumnCount() > rowData.size() + 1) {
			rowData.add("");
		}
		rowData.add(0, true);
		tableModel.addRow(rowData);
		scrollToBottom();
	}

	/**
	 * data must cover every model column including column 0, so its first value replaces the check
	 * value; a size mismatch reports an error and changes nothing. A rowIndex past the end returns
	 * without a message.
	 */
	public void setData(int rowIndex, Vector<String> data) {
		DefaultTableModel tableModel = (DefaultTableModel) dataTable.getModel();
		if (rowIndex >= tableModel.getRowCount())
			return;
		if (tableModel.getColumnCount() != data.size()) {
			error("设置行数据失败，因为待设定的一行数据的个数与原有数据列数不一致!");
		} else {
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				tableModel.setValueAt(data.get(i), rowIndex, i);
			}
		}
		dataTable.repaint();
	}

	/**
	 * Writes any single model cell, column 0 included; an index at or past the row or column count
	 * reports an error instead.
	 */
	public synchronized void setData(int rowIndex, int columnIndex, Object data) {
		DefaultTableModel tableModel = (DefaultTableModel) dataTable.getModel();
		if (rowIndex < tableModel.getRowCount()
				&& columnIndex < tableModel.getColumnCount()) {
			tableModel.setValueAt(data, rowIndex, columnIndex);
			dataTable.repaint();
			return;
		}
		error("设置行数据失败，如果rowIndex或columnIndex越界!");
	}

	/**
	 * Returns every model column as text, column 0 as "true" or "false" and null cells as null; a
	 * rowIndex past the end reports an error and returns an empty vector.
	 */
	public Vector<String> getRowData(int rowIndex) {
		Vector<String> rowData = new Vector<String>();
		DefaultTableModel tableModel = (DefaultTableModel) dataTable.getModel();
		if (rowIndex >= tableModel.getRowCount()) {
			error("获取值失败，rowIndex越界");
			return rowData;
		}

		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			rowData.add(Objects.toString(tableModel.getValueAt(rowIndex, i), null));
		}
		return rowData;
	}

	/**
	 * Vector.clone copies only the outer list: rows can be added to or removed from the result
	 * without touching the model, but changing a row vector's cells changes the model row too.
	 */
	public Vector<Vector> getAllData() {
		DefaultTableModel tableModel = (DefaultTableModel) dataTable.getModel();
		return (Vector<Vector>) tableModel.getDataVector().clone();
	}

	/**
	 * Numbers become their toString text, as Long 12 to "12"; any other value is cast to String,
	 * which suits the data columns rather than the Boolean column 0. Out-of-range indexes report
	 * an error and return null.
	 */
	public String getDataAt(int rowIndex, int columnIndex) {
		DefaultTableModel tableModel = (DefaultTableModel) dataTable.getModel();
		if (rowIndex >= tableModel.getRowCount()) {
			error("获取值失败，rowIndex越界");
			return null;
		}
		if (columnIndex >= tableModel.getColumnCount()) {
			error("获取值失败，columnIndex越界");
			return null;
		}
		Object value = tableModel.getValueAt(rowIndex, columnIndex);
		if (value instanceof Integer) {
			return Integer.toString(((Integer) value).intValue());
		}
		if (value instanceof Long) {
			return Long.toString(((Long) value).longValue());
		}
		if (value instanceof Double) {
			return Double.toString(((Double) value).doubleValue());
		}
		if (value instanceof Float) {
			return Float.toString(((Float) value).floatValue());
		}
		return (String) value;
	}

	/**
	 * Returns null when columnIndex is out of range, but an empty vector for a table with no rows.
	 */
	public Vector<String> getDataOfColumn(int columnIndex) {
		Vector<String> data = new Vector<String>();
		DefaultTableModel tableModel = (DefaultTableModel) dataTable.getModel();
		if (columnIndex >= tableModel.getColumnCount()) {
			error("获取值失败，columnIndex越界");
			return null;
		}
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			data.add(getDataAt(i, columnIndex));
		}
		return data;
	}

	/**
	 * Removes by model index; an index at or past the row count is ignored.
	 */
	public void removeData(int rowIndex) {
		DefaultTableModel model = ((DefaultTableModel) dataTable.getModel());
		if (rowIndex < getDataCount())
			model.removeRow(rowIndex);
	}

	/**
	 * Removes row 0 until the table reports no rows, leaving the columns in place.
	 */
	public void clear() {
		DefaultTableModel model = ((DefaultTableModel) dataTable.getModel());
		while (this.getDataCount() > 0) {
			model.removeRow(0);
		}
	}

	public int getDataCount() {
		return dataTable.getRowCount();
	}

	public int getColumnCount() {
		return dataTable.getColumnCount();
	}

	/**
	 * Builds the table from arrays and returns this for chaining; adjustWidth sets one data column
	 * per entry of sizes.
	 */
	public DataPanel setColumns(String[] columnNames, int[] sizes) {
		Vector<String> columnsTemp = new Vector<String>();
		Vector<Integer> sizesTemp = new Vector<Integer>();
		for (String column : columnNames) {
			columnsTemp.add(column);
		}
		for (Integer size : sizes) {
			sizesTemp.add(size);
		}
		this.initDataPanelInfo(columnsTemp, sizesTemp);
		return this;
	}

	/**
	 * 获得表的所有列名称
	 * 
	 * @return
	 */
	public String[] getColumns() {
		// Skips the check column, so the names match those given to setColumns; they are read
		// through the JTable by view index, so they follow any column reordering.
		int count = dataTable.getModel().getColumnCount();
		String[] columns = new String[count - 1];
		for (int i = 1; i < count; i++) {
			columns[i - 1] = dataTable.getColumnName(i);
		}
		return columns;
	}

	/**
	 * Current widths of view columns 1 and up, which after adjustWidth may differ from the widths
	 * given to setColumns.
	 */
	public int[] getSizes() {
		int count = dataTable.getModel().getColumnCount();
		int[] sizes = new int[count - 1];
		for (int i = 1; i < count; i++) {
			sizes[i - 1] = dataTable.getColumnModel().getColumn(i).getWidth();
		}
		return sizes;
	}

	/**
	 * Keeps the first row of each distinct text in columnIndex and removes later duplicates. index
	 * is a view index, converted to a model index for removal, and advances only when a row is
	 * kept, because a removal shifts the following rows up. Example: a, b, a, c keeps a and b,
	 * removes the second a, and c then slides to index 2 and is kept.
	 */
	public void uniqByColumn(int columnIndex) {
		ArrayList<String> values = new ArrayList<String>();
		int index = 0;
		String value = "";
		while (index < this.getDataCount()) {
			// The class comes from getColumnClass, which reads the value in row 0, and picks how
			// each cell becomes text; dates become yyyy-MM-dd text.
			Class<?> clz = dataTable.getColumnClass(columnIndex);
			if (clz.getName().equalsIgnoreCase("java.lang.String")) {
				value = (String) dataTable.getValueAt(index, columnIndex);
			} else if (clz.getName().equalsIgnoreCase("java.lang.Integer")) {
				value = Integer.toString(((Integer) dataTable.getValueAt(index,
						columnIndex)).intValue());
			} else if (clz.getName().equalsIgnoreCase("java.lang.Float")) {
				value = Float.toString(((Float) dataTable.getValueAt(index,
						columnIndex)).floatValue());
			} else if (clz.getName().equalsIgnoreCase("java.lang.Double")) {
				value = Double.toString(((Double) dataTable.getValueAt(index,
						columnIndex)).doubleValue());
			} else if (clz.getName().equalsIgnoreCase("java.lang.Boolean")) {
				value = Boolean.toString(((Boolean) dataTable.getValueAt(index,
						columnIndex)).booleanValue());
			} else if (clz.getName().equalsIgnoreCase("java.lang.Byte")) {
				value = Byte.toString(((Byte) dataTable.getValueAt(index,
						columnIndex)).byteValue());
			} else if (clz.getName().equalsIgnoreCase("java.util.Date")) {
				value = DateUtils.dateToStr((Date) dataTable.getValueAt(index,
						columnIndex), "yyyy-MM-dd");
			} else if (clz.getName().equalsIgnoreCase("java.sql.Date")) {
				value = DateUtils.dateToStr((Date) dataTable.getValueAt(index,
						columnIndex), "yyyy-MM-dd");
			}
			// Matching is exact and case-sensitive through ArrayList.contains.
			if (values.contains(value)) {
				this.removeData(dataTable.convertRowIndexToModel(index));
			} else {
				values.add(value);
				index++;
			}
		}
	}

	/**
	 * The bound is checked against the view column count and the name is read from the model;
	 * index 0 gives "select".
	 */
	public String getColumnName(int index) {
		if (this.getColumnCount() <= index) {
			error("列索引越界，表格中没有这么多列!");
			return null;
		}
		return dataTable.getModel().getColumnName(index);
	}

	public int getSelectedRowsCount() {
		int count = 0;
		for (int i = 0; i < this.getDataCount(); i++) {
			if (this.isSelect(i))
				count++;
		}
		return count;
	}

	/**
	 * 指定列的值，是否存在
	 * 
	 * @param value
	 * @param columnIndex
	 * @return
	 */
	public boolean isDataIn(String value, int columnIndex) {
		// Compares case-insensitively with getDataAt text, so a numeric cell 89 matches "89"; a
		// null value never matches.
		if (value == null)
			return false;
		DefaultTableModel tableModel = (DefaultTableModel) dataTable.getModel();
		if (columnIndex >= tableModel.getColumnCount()) {
			error("获取值失败，columnIndex越界");
			return false;
		}
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			if (value.equalsIgnoreCase(getDataAt(i, columnIndex)))
				return true;
		}
		return false;
	}

	/**
	 * Looks through every cell of the row as text, the check column included, so "true" matches
	 * any checked row.
	 */
	public boolean contains(int rIndex, String value) {
		Vector<String> values = getRowData(rIndex);
		for (String v : values) {
			if (v != null && v.equalsIgnoreCase(value))
				return true;
		}
		return false;
	}

	/**
	 * Sets every row's check value to select through setSelect.
	 */
	public void selecteAll(boolean select) {
		for (int i = 0; i < getDataCount(); i++) {
			setSelect(i, select);
		}
	}

	/**
	 * 
	 * @Title: getRowDataForString
	 * @param split
	 * @param rowIndex
	 * @param columns
	 * @return String    
	 */
	public String getRowDataForString(String split, int rowIndex,
			int... columns) {
		// Joins the chosen columns of one row with split and no trailing separator, as split ","
		// and columns 1, 3 giving "a,c". A null cell appears as "null" through string
		// concatenation. At least one column index is needed, since the last one is read by
		// position.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < columns.length - 1; i++) {
			builder.append(getDataAt(rowIndex, columns[i]) + split);
		}
		builder.append(getDataAt(rowIndex, columns[columns.length - 1]));
		return builder.toString();
	}

	/**
	 * 
	 * @Title: getDataForString
	 * @param vsplit
	 * @param hsplit
	 * @param columns
	 * @return String    
	 */
	public String getDataForString(String vsplit, String hsplit, int... columns) {
		// Joins getRowDataForString for each model row with vsplit; two rows with hsplit "," and
		// vsplit ";" give "a,c;d,f".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < getDataCount() - 1; i++) {
			builder.append(getRowDataForString(hsplit, i, columns) + vsplit);
		}
		builder.append(getRowDataForString(hsplit, getDataCount() - 1, columns));
		return builder.toString();
	}

	/**
	 * Fluent form of setBounds, so layout and column widths update the same way.
	 */
	@Override
	public DataPanel bounds(int x, int y, int width, int height) {
		this.setBounds(x, y, width, height);
		return this;
	}

	/**
	 * Sorts by model column columnIndex through compareCells, and refuses column 0, the check
	 * column. The model itself is rewritten, independent of the table's row sorter.
	 */
	public void sortByColumn(int columnIndex, boolean ascending) {
		if (columnIndex < 1)
			return;
		// Selection sort over the shallow copy. clear() empties the model, but the row vectors
		// stay reachable through values. Each pass picks the smallest or largest value in the
		// column among the remaining rows, and ties keep the earlier row.
		Vector<Vector> values = getAllData();
		// Nothing to sort with fewer than two rows.
		if (values.size() <= 1 || values.get(0).size() < columnIndex)
			return;
		this.clear();
		int index = 0;
		int length = values.size();
		for (int j = 0; j < length; j++) {
			Object value = values.get(0).get(columnIndex);
			index = 0;
			for (int i = 1; i < values.size(); i++) {
				if (ascending
						&& compareCells(value, values.get(i).get(columnIndex)) > 0) {
					value = values.get(i).get(columnIndex);
					index = i;
				} else if (!ascending
						&& compareCells(value, values.get(i).get(columnIndex)) < 0) {
					value = values.get(i).get(columnIndex);
					index = i;
				}
			}
			// 去掉原有的选择列，addData会重新加上
			values.get(index).remove(0);
			// addData puts true in front again, so every row comes back checked whatever its
			// earlier value, and the table scrolls to the bottom after each row.
			addData(values.get(index));
			// Removing the picked row shrinks the pool, so after length passes each row has been
			// added back once.
			values.remove(index);
		}
	}

	/**
	 * Numbers and number text compare by value, as "9" before "10"; any other cells compare as
	 * text.
	 */
	private static int compareCells(Object a, Object b) {
		// Example: 10 and "9" parse to 10.0 and 9.0, so 10 sorts after 9; "abc" against "9" fails
		// to parse and falls back to String.compareTo.
		try {
			return Double.compare(Double.parseDouble(a.toString()),
					Double.parseDouble(b.toString()));
		} catch (NumberFormatException e) {
			return a.toString().compareTo(b.toString());
		}
	}

	/**
	 * Demo: six data columns, twenty rows whose fifth data value is an Integer from 89 to 89 + i,
	 * then an ascending sort on model column 5, that Integer column.
	 */
	public static void main(String[] args) {
		JCFrame frame = new JCFrame();
		frame.setFixedSize(600, 400);
		DataPanel dataPanel = new DataPanel("");
		dataPanel.setColumns(new String[] { "列1", "列2", "列3", "列4", "列5",
				"列6" }, new int[] { 120, 100, 80, 60, 130, 150 });
		frame.getContentPane().add(dataPanel);
		dataPanel.setBounds(5, 5, frame.getWidth() - 10, frame.getHeight() - 24
				- 10);
		Random random = new Random(System.currentTimeMillis());
		for (int i = 0; i < 20; i++) {
			// Six arguments go through the varargs overload, with the int autoboxed to Integer.
			dataPanel.addData("234234", "asfasdfa", "你好啊","334",  63 + random.nextInt(i + 1) + 26, "我擦");
		}
		dataPanel.sortByColumn(5, true);
		frame.show(1.0F);
	}

	/**
	 * hide a column
	 * 
	 * @param index
	 */
	public void hideColumn(int index) {
		// index is a view column index. TableColumn keeps the maximum at least the minimum, so the
		// first setMaxWidth(0) cannot drop below the existing minimum; once setMinWidth(0) has
		// run, max and min are set again through the header's column model.
		TableColumn tc = this.getDataTable().getColumnModel().getColumn(index);
		tc.setMaxWidth(0);
		tc.setPreferredWidth(0);
		tc.setMinWidth(0);
		tc.setWidth(0);
		this.getDataTable().getTableHeader().getColumnModel().getColumn(index)
				.setMaxWidth(0);
		this.getDataTable().getTableHeader().getColumnModel().getColumn(index)
				.setMinWidth(0);
	}

}
