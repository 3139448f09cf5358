/*
 * Exports lists of strings as an .xls download built with POI's HSSF model. execute reads title,
 * data and fileName from the value stack and sets GBK Excel headers with the URL-encoded file
 * name. getOutputFile then writes each inner list as one row, with cells in list order. Rows are
 * spread over sheets of 10000 data rows each, and each sheet begins with the title row.
 */
package com.ralsarex.system.extend.struts.result;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts2.ServletActionContext;

/**
 * 导出Excel<br>
 * 传入参数<br>
 * 1、List<element> title head 标题集合
 * 2、List<List<elemet>> data body 数据结果集合
 * 3、String fileName 文件名，导出文件名 无需扩展名
 */
public class ListExcelResult implements Result{

	private static final long serialVersionUID = 1569392110700217637L;

	private List<String> title;

	private ArrayList<List<String>> data;

	private String fileName;
	
	private HttpServletResponse rep;
	
	private OutputStream outputStream;

	@SuppressWarnings("unchecked")
	public void execute(ActionInvocation invocation)
			throws Exception {
		// 获取Action中属性
		title = (List<String>) invocation.getStack().findValue("title");
		data = (ArrayList<List<String>>) invocation.getStack().findValue("data");
		fileName = (String) invocation.getStack().findValue("fileName");
		// 判断属性是否存在
		if (title == null)
			throw new NullPointerException("没有定义标题集合，或者没有提供get方法");
		if (data == null)
			throw new NullPointerException("没有定义导出数据结果集合，或者没有提供get方法");
		if (fileName == null)
			throw new NullPointerException("没有定义输出文件名，或者没有提供get方法");
		// 设置Header信息
		rep = ServletActionContext.getResponse();
		rep.reset();
		rep.setContentType("application/vnd.ms-excel; charset=GBK");
		rep.setCharacterEncoding("GBK");
		rep.setHeader("Content-Disposition", "attachment; filename="
				+ URLEncoder.encode(this.fileName + ".xls", "UTF-8"));
		outputStream = rep.getOutputStream();
		getOutputFile();
	}

	/**
	 * 根据数据结果集合，生成工作簿并写入输出流，每个工作表最多10000行数据
	 */
	@SuppressWarnings("unchecked")
	private void getOutputFile() {
		// 新建工作簿 
		HSSFWorkbook wwb = null;
		try {
			// The whole workbook is built in memory and written to the response only after every
			// row is added. On any exception the trace is printed, and finally still closes the
			// stream.
			wwb = new HSSFWorkbook(); 
			// 新建工作表
			HSSFSheet ws = null;
			// 新建一行
			HSSFRow row = null;
			//新建一格
			HSSFCell cell = null;
			int i=0;
			ws = wwb.createSheet("Sheet"+0);
			row = ws.createRow(0);
			//加入标题
			for(int m=0;m<title.size();m++){
				cell = row.createCell((short) m); 
				cell.setCellValue(new HSSFRichTextString(title.get(m)));
			}
			//加入数据
			int k=0;
			for(List<String> list : data){
				// i counts the data rows written so far and k is the current sheet number. When i
				// reaches 10000, i/10000 = 1 exceeds k = 0, so Sheet1 is created with its own
				// title row.
				if(i/10000>k){
					k = i/10000;
					ws = wwb.createSheet("Sheet"+k);
					row = ws.createRow(0);
					//加入标题
					for(int l=0;l<title.size();l++){
						cell = row.createCell((short) l); 
						cell.setCellValue(new HSSFRichTextString(title.get(l)));
					}
				}
				// Row index i - 10000*k + 1 leaves row 0 for the title. Data row 9999 lands on row
				// 10000 of Sheet0, and data row 10000 lands on row 1 of Sheet1.
				row = ws.createRow(i-10000*k+1);
				//加入数据
				int j=0;
				for(String str : list){
					cell = row.createCell((short) j); 
					j++;
					// A null entry is written as an empty cell.
					cell.setCellValue(new HSSFRichTextString(str == null ? "" : str)); 
				}
				i++;
			}
			// 输出
			wwb.write(outputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
