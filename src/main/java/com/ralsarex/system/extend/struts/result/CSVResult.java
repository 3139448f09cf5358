package com.ralsarex.system.extend.struts.result;

import com.opensymphony.xwork2.ActionInvocation;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.struts2.dispatcher.StreamResult;

/**
 * 导出CSV
 */
public class CSVResult extends StreamResult {

	private static final long serialVersionUID = 1569392110700217637L;

	private String[] title;

	private String[] column;

	private ArrayList<Map> data;

	private String fileName;

	@Override
	protected void doExecute(String finalLocation, ActionInvocation invocation)
			throws Exception {
		// 获取Action中属性
		title = (String[]) invocation.getStack().findValue("title");
		column = (String[]) invocation.getStack().findValue("column");
		data = (ArrayList) invocation.getStack().findValue("data");
		fileName = (String) invocation.getStack().findValue("fileName");
		// 判断属性是否存在
		if (title == null)
			throw new NullPointerException("没有定义标题集合，或者没有提供get方法");
		if (column == null)
			throw new NullPointerException("没有定义字段集合，或者没有提供get方法");
		if (data == null)
			throw new NullPointerException("没有定义导出数据结果集合，或者没有提供get方法");
		if (fileName == null)
			throw new NullPointerException("没有定义输出文件名，或者没有提供get方法");
		// 设置Header信息
		this.setEncode(true);
		// The ${fileName} placeholder is resolved from the value stack by StreamResult, so it
		// picks up the name set on the next line.
		this.contentDisposition = "attachment;filename=\"${fileName}\"";
		// The ".csv" extension is appended on the stack, so actions supply fileName without an
		// extension.
		invocation.getStack().set("fileName", fileName + ".csv");
		// 设置输入流
		this.setInputStream();
		// 执行导出操作
		super.doExecute(finalLocation, invocation);
	}

	/**
	 * 设置输入流
	 */
	private void setInputStream() {
		// getBytes() uses the platform default charset, so the file encoding depends on the
		// server.
		this.inputStream = new ByteArrayInputStream(this.getOutputString()
				.getBytes());
	}

	/**
	 * 根据数据结果集合，获取字符输出流
	 */
	private String getOutputString() {
		StringBuffer sb = new StringBuffer();
		// 加入标题
		Iterator it;
		try {
			// Each header row is joined with commas and ended with CRLF; a value holding a comma,
			// quote or line break is quoted by csvValue.
			for (int i = 0; i < this.title.length; i++) {
				sb.append(csvValue(this.title[i]));
				if (i < this.title.length - 1)
					sb.append(",");
			}
			sb.append("\r\n");
			// 加入数据
			it = this.data.iterator();
			while (it.hasNext()) {
				Map dataMap = (Map) it.next();
				for (int j = 0; j < this.column.length; j++) {
					// A null value, or a key missing from the row map, is written as an empty field.
					sb.append(csvValue(dataMap.get(this.column[j])));
					if (j < this.column.length - 1)
						sb.append(",");
				}
				sb.append("\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 含逗号、引号或换行的值加双引号，值内的引号写两次
	 */
	private static String csvValue(Object value) {
		String str = value == null ? "" : value.toString();
		if (str.matches("(?s).*[,\"\r\n].*")) {
			return "\"" + str.replace("\"", "\"\"") + "\"";
		}
		return str;
	}
}
