/*
 * Servlet filter that, for each request, runs the configured LogInfoWrap hooks, logs the request
 * URI at info level, then passes the request down the chain. The hooks are built once in init from
 * the wrapList parameter and kept in a static array shared by all instances.
 */
package com.ralsarex.system.systemFilter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class AccessLogFilter implements Filter {

	private static final Logger log = Logger.getLogger(AccessLogFilter.class);
	private static LogInfoWrap[] logWrapper = null;

	public void destroy() {
		// Shuts down log4j for the whole application, not just this filter's logger.
		LogManager.shutdown();
	}

	public void doFilter(ServletRequest req, ServletResponse resp,
			FilterChain fch) throws IOException, ServletException {
		if (logWrapper != null && logWrapper.length != 0) {
			for (LogInfoWrap liw : logWrapper) {
				// 初始化失败的包装器位置为空，跳过
				if (liw != null) {
					liw.warp(req, resp);
				}
			}
		}
		String uri = ((HttpServletRequest)req).getRequestURI();
		log.info(uri);
		fch.doFilter(req, resp);
	}

	public void init(FilterConfig fcn) throws ServletException {
		String warpList = fcn.getInitParameter("wrapList");
		if (warpList == null || "".equals(warpList)) {
			return;
		}
		// Commas and semicolons both separate names; for example "a.A;b.B,c.C" gives three
		// classes.
		String[] logWrappers = warpList.split("[,;]");
		logWrapper = new LogInfoWrap[logWrappers.length];
		int index = 0;
		for (String lw : logWrappers) {
			try {
				LogInfoWrap liw = (LogInfoWrap) Class.forName(lw).newInstance();
				// index advances only on success, so failed classes leave null slots at the end,
				// which doFilter skips. For example, "a.A,b.B" with b.B missing gives [A, null].
				logWrapper[index++] = liw;
			} catch (Exception e) {// 若此处反射发生异常,说明日志包装器有异常，不能使用此包装器
				log.error("日志过滤器AccessLogFilter加载时出错，日志包装器初始化发现异常", e);
			}
		}
	}
}
