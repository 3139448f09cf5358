package com.ralsarex.system.systemFilter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 日志信息包装器,可通过实现该接口，对日志进行特殊化的处理 没有此接口的日志包装器，默认程序开发者未添加日志包装器，则只输出Http请求的url信息
 * 
 * 
 */
public interface LogInfoWrap {

	/**
	 * 对Servlet请求进行特殊化的包装
	 * @param req
	 * @param resp
	 */
	public void warp(ServletRequest req, ServletResponse resp);

}
