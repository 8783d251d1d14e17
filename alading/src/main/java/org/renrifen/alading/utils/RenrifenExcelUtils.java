/*
 * Reads and writes spreadsheet files through Apache POI, with thin wrappers for workbook, sheet,
 * row and cell. A RenrifenWorkBook opens an .xls or .xlsx file, builds an in-memory workbook from
 * a csv file, or creates a new file with one empty sheet. The static helpers then walk its first
 * sheet, its existing rows and their cells to return text. Writing goes the other way: rows of
 * strings go into the first sheet and the whole workbook is saved over the path. Some out-of-range
 * requests show a modal error dialog through MessageReport and return null.
 */
package org.renrifen.alading.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.renrifen.alading.message.MessageReport;

public class RenrifenExcelUtils {

    public static class RenrifenWorkBook {

        /**
         * Null when createWorkBook failed; the sheet getters and saveFile then throw
         * NullPointerException.
         */
        private Workbook workbook;

        public Workbook getBook() {
            return workbook;
        }

        public RenrifenWorkBook(String excelFilePath) {
            workbook = createWorkBook(excelFilePath);
        }

        public RenrifenSheet getSheetByName(String sheetName) {
            // POI gives null for an unknown sheet name, and the wrapper is built around that null.
            return new RenrifenSheet(workbook.getSheet(sheetName));
        }

        public RenrifenSheet getSheetByIndex(int index) {
            return new RenrifenSheet(workbook.getSheetAt(index));
        }

        /**
         * The choice rests on the file name. An existing .xls or .xlsx file is read in its format,
         * a name ending in csv is rebuilt from its lines, and any other existing file shows an
         * error dialog and yields null. Read errors are swallowed and also yield null.
         */
        public Workbook createWorkBook(String excelFilePath) {
            Workbook book = null;
            if (FileUtils.isExist(excelFilePath)) {
                try {
                    if (excelFilePath.endsWith(".xls")) {
                        book = new HSSFWorkbook(new FileInputStream(excelFilePath));
                    } else if (excelFilePath.endsWith(".xlsx")) {
                        book = new XSSFWorkbook(new FileInputStream(excelFilePath));
                    } else if (excelFilePath.endsWith("csv")) {
                        // A csv file is plain text: its lines become the rows of a new sheet1.
                        book = new XSSFWorkbook();
                        Sheet sheet = book.createSheet("sheet1");
                        // The workbook stays in memory and the csv file on disk is not changed;
                        // each value becomes a text cell, numbers included.
                        ArrayList<String[]> lines = RenrifenCSVUtils.getAllValues(RenrifenCSVUtils.getCsvReader(excelFilePath));
                        for (int i = 0; i < lines.size(); i++) {
                            Row row = sheet.createRow(i);
                            for (int j = 0; j < lines.get(i).length; j++) {
                                row.createCell(j).setCellValue(lines.get(i)[j]);
                            }
                        }
                    } else {
                        MessageReport.report(MessageReport.Message.ERROR, excelFilePath + "文件不是excel文件类型!请检查!");
                    }
                } catch (Exception e) {
                }
            } else {
                //如果表格还没有建立，那么就创建表格
                try {
                    // A missing file is created and at once written as a workbook with one empty
                    // sheet1, so the file on disk is a valid workbook of its format rather than an
                    // empty file. Only .xls and .xlsx names get a workbook here; for any other
                    // name the method ends with null.
                    FileUtils.createFile(excelFilePath);
                    //加载工作簿对象
                    if (excelFilePath.endsWith(".xls")) {
                        book = new HSSFWorkbook();
                    } else if (excelFilePath.endsWith(".xlsx")) {
                        book = new XSSFWorkbook();
                    }
                    //建立sheet1
                    book.createSheet("sheet1");
                    //写入文件
                    FileOutputStream fout;
                    fout = new FileOutputStream(excelFilePath);
                    book.write(fout);
                    fout.flush();
                    fout.close();
                } catch (Exception e) {
                }
            }
            return book;
        }

        public void saveFile(String excelFilePath) {
            File newFile = new File(excelFilePath);
            // try-with-resources closes the stream even when write fails; errors are printed and
            // not passed on, so the caller cannot tell whether the save worked.
            try (FileOutputStream outputStream = new FileOutputStream(newFile)) {
                workbook.write(outputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RenrifenSheet {
        private Sheet sheet;

        public RenrifenSheet(Sheet sheet) {
            this.sheet = sheet;
        }

        public int getValidRowCount() {
            // Counts every index between the first and last row, gaps included: rows 0, 2 and 5
            // give 5 - 0 + 1 = 6, while getValidRows returns 3.
            return sheet.getLastRowNum() - sheet.getFirstRowNum() + 1;
        }

        public ArrayList<RenrifenRow> getValidRows() {
            ArrayList<RenrifenRow> validRows = new ArrayList<RenrifenRow>();
            RenrifenRow row = null;
            // Runs from the first to the last row number and skips rows that were never created.
            // The result can therefore be shorter than getValidRowCount.
            for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
                Row poiRow = sheet.getRow(i);
                if (poiRow != null) {
                    row = new RenrifenRow(poiRow);
                    //添加
                    validRows.add(row);
                }
            }
            return validRows;
        }

        public RenrifenRow getRowByIndex(int index) {
            // Only the upper bound is checked; an index that falls in a gap returns a wrapper
            // around a null row.
            if (index <= sheet.getLastRowNum()) {
                return new RenrifenRow(sheet.getRow(index));
            } else {
                MessageReport.report(MessageReport.Message.ERROR, "要获取的数据行不存在!");
                return null;
            }
        }

        public void removeRowByIndex(int index) {
            if (index <= sheet.getLastRowNum()) {
                sheet.removeRow(sheet.getRow(index));
            } else {
                MessageReport.report(MessageReport.Message.ERROR, "要删除的行在" + sheet.getSheetName() + "中不存在!");
            }
        }
    }

    public static class RenrifenRow {
        private Row row;

        public RenrifenRow(Row row) {
            this.row = row;
        }

        public int getValidColumnCount() {
            // POI's last cell number is one past the last cell, so cells in columns 2 to 4 give 5
            // - 2 = 3; a row with no cells gives -1 - (-1) = 0.
            return row.getLastCellNum() - row.getFirstCellNum();
        }

        public RenrifenCell getCellByIndex(int index) {
            // The index is checked against the count, not the column numbers. With cells in
            // columns 2 to 4, indexes 0 to 2 pass and index 0 wraps a null cell, while index 3
            // shows the error dialog.
            if (index < getValidColumnCount()) {
                return new RenrifenCell(row.getCell(index));
            } else {
                MessageReport.report(MessageReport.Message.ERROR, "要获取的单元格不行在!");
                return null;
            }
        }

        public ArrayList<RenrifenCell> getValidCells() {
            ArrayList<RenrifenCell> validCells = new ArrayList<RenrifenCell>();
            // Gaps between the first and last cell become wrappers around null cells, so list
            // positions stay relative to the first cell.
            for (int i = row.getFirstCellNum(); i < row.getLastCellNum(); i++) {
                validCells.add(new RenrifenCell(row.getCell(i)));
            }
            return validCells;
        }
    }

    public static class RenrifenCell {
        public Cell cell;

        public RenrifenCell(Cell cell) {
            this.cell = cell;
        }

        /**
         * Missing, blank, boolean, error and any other cell types yield null. Numbers use the
         * pattern "#0.00", which replaces the percent scaling and has no grouping: 3 gives "3.00",
         * and 1234.5 gives "1234.50".
         */
        public String getValueAsString() {
            if (cell == null)
                return null;
            switch (cell.getCellType()) {
                case Cell.CELL_TYPE_BLANK:
                    return null;
                case Cell.CELL_TYPE_BOOLEAN:
                    return null;
                case Cell.CELL_TYPE_ERROR:
                    return null;
                case Cell.CELL_TYPE_NUMERIC:
                    // The format follows the default locale, so the decimal mark can be a comma;
                    // rounding is half-even, so 0.125 gives "0.12".
                    DecimalFormat format = (DecimalFormat) NumberFormat.getPercentInstance();
                    format.applyPattern("#0.00");
                    return format.format(cell.getNumericCellValue()).trim();
                case Cell.CELL_TYPE_STRING:
                    return cell.getStringCellValue().trim();
                default:
                    break;
            }
            return null;
        }

        public int getValueAsInt() {
            // Unlike getValueAsString, this has no null check, so a missing cell throws
            // NullPointerException. Numbers are cut toward zero (3.9 gives 3, -3.9 gives -3). Text
            // is parsed as it stands, so "12.0" or " 12" throw NumberFormatException.
            switch (cell.getCellType()) {
                case Cell.CELL_TYPE_BLANK:
                    return 0;
                case Cell.CELL_TYPE_BOOLEAN:
                    return 0;
                case Cell.CELL_TYPE_ERROR:
                    return 0;
                case Cell.CELL_TYPE_NUMERIC:
                    return (int) cell.getNumericCellValue();
                case Cell.CELL_TYPE_STRING:
                    return Integer.parseInt(cell.getStringCellValue());
                default:
                    break;
            }
            return 0;
        }

        public void setIntValue(int value) {
            cell.setCellType(Cell.CELL_TYPE_NUMERIC);
            cell.setCellValue(value);
        }

        public void setStringValue(String value) {
            cell.setCellType(Cell.CELL_TYPE_STRING);
            cell.setCellValue(value);
        }
    }

    /**
     * 获取指定的Excel表格中的第一列
     */
    public static ArrayList<String> getFistColumn(String excelFilePath) {
        // Opening a path that does not exist creates an empty workbook file there.
        RenrifenWorkBook workBook = new RenrifenWorkBook(excelFilePath);
        RenrifenSheet sheet = workBook.getSheetByIndex(0);
        ArrayList<RenrifenRow> rows = sheet.getValidRows();
        ArrayList<String> firstColumn = new ArrayList<String>();
        for (RenrifenRow row : rows) {
            // A row without cells has no first column either, and reads as null.
            firstColumn.add(row.getValidColumnCount() > 0 ? row.getCellByIndex(0).getValueAsString() : null);
        }
        //在把excel表格读到本地之后，直接去掉第一个元素，即第一条数据
        if (firstColumn.size() > 0) {
            firstColumn.remove(0);
        }
        return firstColumn;
    }

    /**
     * 把信息写入到excel中
     */
    public static void writeInfoToExcel(ArrayList<ArrayList<String>> infos, String filePath) {
        RenrifenWorkBook renrifenBook = new RenrifenWorkBook(filePath);
        Workbook workbook = renrifenBook.getBook();
        Sheet sheet = null;
        try {
            // getSheetAt throws when the workbook has no sheets, and the catch then adds one.
            sheet = workbook.getSheetAt(0);
        } catch (Exception e) {
            sheet = workbook.createSheet();
        }
        // Rows 0 to infos.size() - 1 are created anew and filled as text cells; rows of the old
        // sheet past that range are left as they were.
        for (int i = 0; i < infos.size(); i++) {
            Row row = sheet.createRow(i);
            for (int j = 0; j < infos.get(i).size(); j++) {
                Cell cell = row.createCell(j, Cell.CELL_TYPE_STRING);
                cell.setCellValue(infos.get(i).get(j));
            }
        }
        //写入到文件
        renrifenBook.saveFile(filePath);
    }

    /**
     * Keeps the first row and skips rows that do not exist, so list positions differ from sheet
     * row numbers when the sheet has gaps.
     */
    public static ArrayList<String[]> getArrayDataFromExcel(String excelPath) {
        ArrayList<String[]> data = new ArrayList<String[]>();
        RenrifenWorkBook workBook = new RenrifenWorkBook(excelPath);
        RenrifenSheet sheet = workBook.getSheetByIndex(0);
        ArrayList<RenrifenRow> rows = sheet.getValidRows();
        for (RenrifenRow row : rows) {
            // The array has one slot per cell between the first and last cell numbers. Missing,
            // blank or non-text cells become null.
            ArrayList<RenrifenCell> cells = row.getValidCells();
            String[] dataRow = new String[cells.size()]; // 本行的所有列
            for (int i = 0; i < dataRow.length; i++) {
                dataRow[i] = cells.get(i).getValueAsString();
            }
            data.add(dataRow);
        }
        return data;
    }

    public static ArrayList<ArrayList<String>> getListDataFromExcel(String excelPath) {
        ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
        RenrifenWorkBook workBook = new RenrifenWorkBook(excelPath);
        RenrifenSheet sheet = workBook.getSheetByIndex(0);
        ArrayList<RenrifenRow> rows = sheet.getValidRows();
        for (RenrifenRow row : rows) {
            ArrayList<String> dataRow = new ArrayList<String>();
            //判断单元格是否为空
            for (RenrifenCell cell : row.getValidCells()) {
                // A missing cell becomes an empty string, but an existing blank, boolean, error or
                // formula cell becomes null.
                if (cell.cell != null) {
                    // If reading a cell throws, that cell is left out and the rest of the row
                    // moves one place left.
                    try {
                        dataRow.add(cell.getValueAsString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //当该单元格为空时我们赋值为空字符串
                    dataRow.add("");
                }
            }
            data.add(dataRow);
        }
        return data;
    }

    public static int getLineCount(String excelPath) {
        RenrifenWorkBook workBook = new RenrifenWorkBook(excelPath);
        RenrifenSheet sheet = workBook.getSheetByIndex(0);
        // Counts gap rows too, so the result can exceed the number of rows getListDataFromExcel
        // returns.
        return sheet.getValidRowCount();
    }

    /**
     * 把数据写入到源文件中，且覆盖以前的
     */
    public static void saveFileAndDeleteOri(ArrayList<ArrayList<String>> infos, String filePath) {
        // Deleting first makes writeInfoToExcel start from a new empty workbook, so no old rows
        // beyond the new data remain.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        writeInfoToExcel(infos, filePath);

    }
}
