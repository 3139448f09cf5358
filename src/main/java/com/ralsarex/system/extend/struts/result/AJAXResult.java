/*
 * Sends the action's "ajax" string as the whole response body. execute finds it on the value
 * stack, clears the response, sets a text/html type with chartSet, encodes the string in that
 * charset and closes the stream. chartSet is GBK unless set through its setter.
 */
package com.ralsarex.system.extend.struts.result;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * ajax传输结果集
 */
public class AJAXResult implements Result {
	private String ajax;

	private HttpServletResponse rep;

	private String chartSet = "GBK";

	private static final long serialVersionUID = 3841999252996023829L;

	public void execute(ActionInvocation invocation) throws Exception {
		ajax = (String) invocation.getStack().findValue("ajax");
		if (ajax == null)
			throw new NullPointerException("没有定义ajax字符串结果集合，或者没有提供get方法");
		rep = ServletActionContext.getResponse();
		// Clears headers and buffered output set earlier, so only this body and content type are
		// sent.
		rep.reset();
		rep.setContentType("text/html; charset=" + chartSet);
		ServletOutputStream os = rep.getOutputStream();
		os.write(ajax.getBytes(chartSet));
		os.flush();
		os.close();
	}

	public String getChartSet() {
		return chartSet;
	}

	public void setChartSet(String chartSet) {
		this.chartSet = chartSet;
	}
}
