/*
 * Builds an HSSF workbook with one sheet per data entry, each with a header row and one row per
 * map. The workbook is written to out, and out is then closed whether or not writing succeeded.
 */
package com.ralsarex.system.utils;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 导出Excel工具类
 */
public class ExcelUtil {

	/**
	 * 多工作表导出：data的每一项为一个工作表，表名为其key；
	 * 第i个工作表首行为title.get(i)，其后每行按column.get(i)的各key取值。
	 * 写完后关闭输出流。
	 */
	@SuppressWarnings("rawtypes")
	public static void exportToExcel2(List<String[]> title, List<String[]> column,
			Map<String, List<Map>> data, OutputStream out) throws Exception {
		HSSFWorkbook wwb = new HSSFWorkbook();
		try {
			int i = 0;
			for (Map.Entry<String, List<Map>> entry : data.entrySet()) {
				HSSFSheet ws = wwb.createSheet(entry.getKey());
				HSSFRow row = ws.createRow(0);
				// title and column are indexed by the sheet's position in data's iteration order.
				// For example, with a LinkedHashMap holding A then B, sheet B uses title.get(1).
				// Both lists need at least as many entries as data has, or get throws
				// IndexOutOfBoundsException.
				String[] t = title.get(i);
				for (int m = 0; m < t.length; m++) {
					HSSFCell cell = row.createCell(m);
					cell.setCellValue(new HSSFRichTextString(t[m]));
				}
				String[] keys = column.get(i);
				int r = 1;
				for (Map map : entry.getValue()) {
					row = ws.createRow(r++);
					for (int m = 0; m < keys.length; m++) {
						HSSFCell cell = row.createCell(m);
						Object value = map.get(keys[m]);
						// A missing or null value becomes an empty cell, and every other value is
						// stored as text, so a number like 3.5 becomes "3.5".
						cell.setCellValue(new HSSFRichTextString(value == null ? "" : String.valueOf(value)));
					}
				}
				i++;
			}
			wwb.write(out);
		} finally {
			out.close();
		}
	}
}
