/*
 * Guards requests with an ordered list of Validater classes named in the filter parameters. Paths
 * under an excludeUrl entry pass straight through. Otherwise the validators run in turn, and the
 * first false ends the request with a redirect to loginUrl, unless a response was already written.
 * Settings live in static fields filled by init, which all instances share.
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
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class sessionValidateFilter implements Filter {

	private static String loginUrl = "login.jsp";
	private static String[] excludeUrl = null;
	private static Validater[] validaters = null;
	private static String[] vds = null;
	private static final Logger log = Logger
			.getLogger(sessionValidateFilter.class);

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		if (excludeUrl != null) {
			String path = requestPath((HttpServletRequest) request);
			for (String exurl : excludeUrl) {
				// Prefix match. With context "/app" and entry "/pub", the path "/app/public"
				// starts with "/app/pub" and is let through.
				if (path.startsWith(((HttpServletRequest) request).getContextPath() + exurl)) {
					chain.doFilter(request, response);
					return;
				}
			}
		}
		int poi = 0;
		try {
			int len = validaters.length;
			if (validaters.length == 0) {
				return;
			}
			for (int i = 0; i < len; i++) {
				poi = i;
				Validater o = validaters[i];
				if (!o.validate(request, response)) {
					// A validator may already have replied, as SimpleValidater does for Ajax, and
					// a redirect on a committed response would throw.
					if (!response.isCommitted()) {
						((HttpServletResponse) response).sendRedirect(loginUrl);
					}
					return;
				}
			}
		} catch (Exception e) {
			// vds[poi] names the validator that threw, by the same index. The request then stops
			// without reaching the chain.
			log.error(new StringBuilder("调用验证器验证方法发生异常,对应的验证器类为:").append(
					vds[poi]).toString(), e);
			return;
		}
		chain.doFilter(request, response);
	}

	/**
	 * Joins context path, servlet path and path info, skipping nulls; for example "/app", "/user"
	 * and "/42" give "/app/user/42".
	 */
	private static String requestPath(HttpServletRequest req) {
		StringBuilder sb = new StringBuilder();
		if (req.getContextPath() != null) {
			sb.append(req.getContextPath());
		}
		if (req.getServletPath() != null) {
			sb.append(req.getServletPath());
		}
		if (req.getPathInfo() != null) {
			sb.append(req.getPathInfo());
		}
		return sb.toString();
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		String lurl = filterConfig.getInitParameter("loginUrl");
		if (lurl != null && !"".equals(lurl)) {
			// A configured URL gets the context path in front, so "/login.jsp" becomes
			// "/app/login.jsp". The default stays relative.
			loginUrl = new StringBuilder().append(
					filterConfig.getServletContext().getContextPath()).append(
					lurl).toString();
		}
		String exurl = filterConfig.getInitParameter("excludeUrl");
		if (exurl != null) {
			excludeUrl = exurl.split("[,;]");
		}
		String cls = filterConfig.getInitParameter("validaters");
		if (cls == null || "".equals(cls)) {
			log
					.error("/WEB-INF/web.xml中的sessionValidateFilterg过滤器参数validaters为空，无法启动过滤器");
			return;
		}
		// Index i in vds matches index i in validaters, which doFilter relies on for its error
		// message.
		vds = cls.split("[,;]");
		int len = vds.length;
		if (len == 0) {
			return;
		}
		validaters = new Validater[len];
		for (int i = 0; i < len; i++) {
			if ("".equals(vds[i])) {
				log
						.error("web.xml中的sessionValidateFilterg过滤器参数validaters配置错误");
			}
			try {
				validaters[i] = Validater.class.cast(Class.forName(vds[i])
						.newInstance());
			} catch (Exception e) {
				log.error("实例化验证的过程发生异常，请检查WEB-INF/web.xml里面的"
						+ "sessionValidateFilter的验证器的validaters参数设置是否正确,"
						+ "传入的验证器是否实现了Validater", e);
			}
		}
	}
}
