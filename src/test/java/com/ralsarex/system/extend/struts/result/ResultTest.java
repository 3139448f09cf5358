/*
 * Runs the export results (multi-sheet Excel, AJAX text, CSV, padded text and list Excel) against
 * a mocked Struts invocation and reads their output back from the mock response. setUp pushes an
 * ExportAction onto a new value stack and puts the response into a fresh ActionContext. Each
 * result then finds its title, column, data, fileName and other properties on that stack and
 * writes to that response. The Excel output is parsed back with POI to check sheet counts and cell
 * values.
 */
package com.ralsarex.system.extend.struts.result;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts2.StrutsStatics;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.mock.MockActionInvocation;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.ValueStackFactory;

public class ResultTest {

	/** The action whose properties the results read. */
	public static class ExportAction {
		/**
		 * Object-typed, so the same action can carry a list of arrays for multi-sheet output or a
		 * single array for CSV and text.
		 */
		public Object title;
		public Object column;
		public Object data;
		public String fileName = "report";
		public String ajax;
		/**
		 * Per-column widths, read by the padded text result.
		 */
		public int[] column_len;
		public int[] getColumn_len() { return column_len; }
		public Object getTitle() { return title; }
		public Object getColumn() { return column; }
		public Object getData() { return data; }
		public String getFileName() { return fileName; }
		public String getAjax() { return ajax; }
	}

	private MockHttpServletResponse response;

	private ExportAction action;

	private MockActionInvocation invocation;

	@Before
	public void setUp() {
		response = new MockHttpServletResponse();
		action = new ExportAction();
		ValueStack stack = ValueStackFactory.getFactory().createValueStack();
		stack.push(action);
		// A bare context with only the response added, which is enough for the results to find
		// where to write.
		ActionContext.setContext(new ActionContext(new HashMap()));
		ActionContext.getContext().put(StrutsStatics.HTTP_RESPONSE, response);
		invocation = new MockActionInvocation();
		invocation.setInvocationContext(ActionContext.getContext());
		invocation.setStack(stack);
		invocation.setAction(action);
	}

	/**
	 * Builds a two-entry row; rows keyed x and y stand for data that lacks a listed column.
	 */
	private static Map<String, String> row(String k1, String v1, String k2, String v2) {
		Map<String, String> m = new HashMap<String, String>();
		m.put(k1, v1);
		m.put(k2, v2);
		return m;
	}

	@Test
	public void multiExcelWritesOneSheetPerEntry() throws Exception {
		// One title array and one column array per sheet, matched by position with the entries of
		// the data map.
		action.title = Arrays.asList(new String[] { "Name", "Age" }, new String[] { "City" });
		action.column = Arrays.asList(new String[] { "name", "age" }, new String[] { "city" });
		// LinkedHashMap keeps insertion order, so people becomes the first sheet and cities the
		// second, which getSheetAt(1) relies on.
		Map<String, List<Map>> data = new LinkedHashMap<String, List<Map>>();
		data.put("people", new ArrayList<Map>(Arrays.asList(row("name", "Ann", "age", "30"), row("name", "Bob", "x", "y"))));
		data.put("cities", new ArrayList<Map>(Arrays.asList(row("city", "Oslo", "x", "y"))));
		action.data = data;
		new MultiExcelResult2().execute(invocation);

		assertEquals("attachment; filename=report.xls", response.getHeader("Content-Disposition"));
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		assertEquals(2, wb.getNumberOfSheets());
		HSSFSheet people = wb.getSheet("people");
		assertEquals("Age", people.getRow(0).getCell(1).getStringCellValue());
		assertEquals("Ann", people.getRow(1).getCell(0).getStringCellValue());
		// The second person row has no age key, so that cell is written as an empty string.
		assertEquals("", people.getRow(2).getCell(1).getStringCellValue());
		assertEquals("Oslo", wb.getSheetAt(1).getRow(1).getCell(0).getStringCellValue());
	}

	@Test
	public void ajaxWritesTheStringInGBK() throws Exception {
		action.ajax = "成功";
		new AJAXResult().execute(invocation);
		// Spaces are stripped because the header may be written with or without a space before
		// charset.
		assertEquals("text/html;charset=GBK", response.getContentType().replace(" ", ""));
		// Decoded as GBK: the Chinese text only round-trips if the bytes were written in that
		// charset.
		assertEquals("成功", new String(response.getContentAsByteArray(), "GBK"));
	}

	@Test
	public void csvWritesTitleAndColumns() throws Exception {
		action.title = new String[] { "Name", "Age" };
		action.column = new String[] { "name", "age" };
		action.data = new ArrayList<Map>(Arrays.asList(row("name", "Ann", "age", "30"), row("name", "Bob", "x", "y"),
				row("name", "Lee, \"Jr\"", "age", "4\r\n5")));
		new CSVResult().execute(invocation);
		assertEquals("attachment;filename=\"report.csv\"", response.getHeader("Content-Disposition"));
		// Rows end in CRLF and a missing column becomes an empty field; a field that contains a
		// comma, a quote or a line break is quoted, with its inner quotes doubled.
		assertEquals("Name,Age\r\nAnn,30\r\nBob,\r\n\"Lee, \"\"Jr\"\"\",\"4\r\n5\"\r\n", response.getContentAsString());
	}

	@Test
	public void txtPadsColumnsToTheirLength() throws Exception {
		action.title = new String[] { "Name", "Age" };
		action.column = new String[] { "name", "age" };
		action.data = new ArrayList<Map>(Arrays.asList(row("name", "Ann", "age", "30"), row("name", "Bob", "x", "y")));
		action.column_len = new int[] { 5, 3 };
		new CVSTxtResult().execute(invocation);
		assertEquals("attachment; filename=report.txt", response.getHeader("Content-Disposition"));
		// Each cell is left-aligned and padded with spaces to its column_len: Name to 5 and Age to
		// 3, and a missing age becomes three spaces.
		assertEquals("Name  Age \r\nAnn   30  \r\nBob       \r\n", response.getContentAsString());
	}

	@Test
	public void listExcelStartsANewSheetEvery10000Rows() throws Exception {
		action.title = Arrays.asList("No");
		ArrayList<List<String>> data = new ArrayList<List<String>>();
		// 10001 rows are one more than a sheet holds (a title row plus 10000 data rows), which
		// forces a second sheet.
		for (int i = 0; i < 10001; i++) {
			data.add(Arrays.asList("r" + i));
		}
		action.data = data;
		new ListExcelResult().execute(invocation);
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		assertEquals(2, wb.getNumberOfSheets());
		// Row 0 holds the title, so r9999 lands on row 10000; r10000 then opens Sheet1 under a
		// repeated title.
		assertEquals("r9999", wb.getSheet("Sheet0").getRow(10000).getCell(0).getStringCellValue());
		assertEquals("No", wb.getSheet("Sheet1").getRow(0).getCell(0).getStringCellValue());
		assertEquals("r10000", wb.getSheet("Sheet1").getRow(1).getCell(0).getStringCellValue());
	}
}
