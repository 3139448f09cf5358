/*
 * Exports the action's rows as a fixed-width text download. execute reads title, column, data,
 * fileName and column_len from the value stack, sets attachment headers with the URL-encoded
 * fileName plus .txt, and then calls getOutputFile. getOutputFile writes one header line and one
 * line per data map. Each field is padded by getDataByLen to the width at the same index in
 * column_len, so the three arrays are matched by position.
 */
package com.ralsarex.system.extend.struts.result;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 导出TXT
 * 传入参数<br>
 * 	String[] title</br>
 *  String[] column</br>
 *  ArrayList[Map] data</br>
 *  String fileName 无需扩展名</br>
 *  int[] column_len</br>
 */
public class CVSTxtResult implements Result {

	private static final long serialVersionUID = 1569392110700217637L;

	private String[] title;
	
	private String[] column;

	private ArrayList<Map> data;

	private String fileName;
	
	private int[] column_len;
	
	private HttpServletResponse rep;
	
	private OutputStream outputStream;

	@Override
	public void execute(ActionInvocation invocation)
			throws Exception {
		// 获取Action中属性
		title = (String[]) invocation.getStack().findValue("title");
		column = (String[]) invocation.getStack().findValue("column");
		data = (ArrayList) invocation.getStack().findValue("data");
		fileName = (String) invocation.getStack().findValue("fileName");
		column_len = (int[]) invocation.getStack().findValue("column_len");
		// 判断属性是否存在
		if (title == null)
			throw new NullPointerException("没有定义标题集合，或者没有提供get方法");
		if (column == null)
			throw new NullPointerException("没有定义字段集合，或者没有提供get方法");
		if (data == null)
			throw new NullPointerException("没有定义导出数据结果集合，或者没有提供get方法");
		if (fileName == null)
			throw new NullPointerException("没有定义输出文件名，或者没有提供get方法");
		if (column_len == null || column_len.length == 0)
			throw new NullPointerException("没有定义输出字段的长度");
		// 设置Header信息
		rep = ServletActionContext.getResponse();
		// Clears headers and buffered output set earlier, so only the headers below are sent.
		rep.reset();
		rep.setContentType("text/plain");
		rep.setHeader("Content-Disposition", "attachment; filename="
				+ URLEncoder.encode(this.fileName + ".txt", "UTF-8"));
		outputStream = rep.getOutputStream();
		getOutputFile();
	}

	/**
	 * 根据数据结果集合，获取字符输出流
	 */
	private void getOutputFile() {
		BufferedOutputStream bos = new BufferedOutputStream(outputStream);
		// 加入标题
		Iterator it;
		try {
			for (int i = 0; i < this.title.length; i++) {
				// column_len needs at least as many entries as title and as column, or this
				// indexing throws.
				bos.write(getDataByLen(title[i],column_len[i]).getBytes());
			}
			bos.write("\r\n".getBytes());
			// 加入数据
			it = this.data.iterator();
			while (it.hasNext()) {
				Map dataMap = (Map) it.next();
				for (int j = 0; j < this.column.length; j++) {
					// A null value, or a column missing from the row, is written as an empty column.
					Object value = dataMap.get(column[j]);
					bos.write(getDataByLen(value == null ? "" : value.toString()
							,column_len[j]).getBytes());
				}
				bos.write("\r\n".getBytes());
			}
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Closes the response stream even when a write above has failed.
			try {
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 右侧补空格至指定字节长度，再追加一个空格作分隔
	private String getDataByLen(String data,int num){
		// Width is counted in bytes of the platform default charset, and a value longer than num
		// is neither padded nor cut. Example: "ab" with num 5 gives n = 3, so the result is "ab"
		// followed by four spaces.
		int n = num-data.getBytes().length;
		for(int i=0;i<n;i++)
			data += " ";
		return data+" ";
	}
}
