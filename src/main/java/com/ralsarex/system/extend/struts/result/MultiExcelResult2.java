/*
 * Streams an Excel download whose content is produced by ExcelUtil.exportToExcel2. execute reads
 * title and column as lists of string arrays, data as a map of row-map lists, and fileName from
 * the value stack. It sets GBK Excel headers with the URL-encoded fileName plus .xls and hands all
 * of it, with the response stream, to that method.
 */
package com.ralsarex.system.extend.struts.result;

import com.ralsarex.system.utils.ExcelUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class MultiExcelResult2 implements Result {

	private static final long serialVersionUID = -5086644976394471563L;

	private List<String[]> title;

	private List<String[]> column;

	private Map<String, List<Map>> data;

	private String fileName;

	private HttpServletResponse rep;

	private OutputStream outputStream;

	@Override
	public void execute(ActionInvocation invocation) throws Exception {
		// 获取Action中属性
		title = (List<String[]>) invocation.getStack().findValue("title");
		column = (List<String[]>) invocation.getStack().findValue("column");
		data = (Map<String, List<Map>>) invocation.getStack().findValue("data");
		// Only fileName is null-checked below, so title, column and data reach
		// ExcelUtil.exportToExcel2 as found, null included.
		fileName = (String) invocation.getStack().findValue("fileName");

		// 判断属性是否存在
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
		// The response stream is not closed in this class.
		ExcelUtil.exportToExcel2(title, column, data, outputStream);
	}
}
