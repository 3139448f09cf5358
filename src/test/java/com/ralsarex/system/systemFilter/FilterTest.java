/*
 * Checks two servlet filters using Spring's mock request, response and filter chain.
 * AccessLogFilter is configured with a semicolon-separated list of wrapper classes, and
 * MarkingWrap marks each request it sees so the test can tell that the wrapper ran.
 * sessionValidateFilter is configured with a login page, an excluded path and SimpleValidater. It
 * is then given requests outside the excluded path, inside it, from AJAX, from a logged-in user,
 * and from a logged-in user with a failing chain.
 */
package com.ralsarex.system.systemFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class FilterTest {

	/** A log wrapper that marks the requests it sees. */
	public static class MarkingWrap implements LogInfoWrap {
		public void warp(ServletRequest req, ServletResponse resp) {
			req.setAttribute("wrapped", Boolean.TRUE);
		}
	}

	@Test
	public void accessLogRunsItsWrappersAndTheChain() throws Exception {
		AccessLogFilter filter = new AccessLogFilter();
		MockFilterConfig config = new MockFilterConfig();
		// The second entry names a class that does not exist; init is expected to skip it and
		// still load MarkingWrap.
		config.addInitParameter("wrapList", MarkingWrap.class.getName() + ";no.such.Wrap");
		filter.init(config);
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/app/x.action");
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(req, new MockHttpServletResponse(), chain);
		assertEquals(Boolean.TRUE, req.getAttribute("wrapped"));
		// The chain receives the very same request object, so the filter passes it on unwrapped.
		assertSame(req, chain.getRequest());
	}

	/**
	 * Shared, so that the filter config and every request agree on the context path /app.
	 */
	private static final MockServletContext context = new MockServletContext();

	/**
	 * Splits the URI into the context path /app and a servlet path, which the filter is expected
	 * to compare with excludeUrl.
	 */
	private MockHttpServletRequest request(String path) {
		MockHttpServletRequest req = new MockHttpServletRequest(context, "GET", "/app" + path);
		req.setContextPath("/app");
		req.setServletPath(path);
		return req;
	}

	@Test
	public void sessionValidateRedirectsExcludesAndAnswersAjax() throws Exception {
		context.setContextPath("/app");
		sessionValidateFilter filter = new sessionValidateFilter();
		MockFilterConfig config = new MockFilterConfig(context);
		config.addInitParameter("loginUrl", "/login.jsp");
		config.addInitParameter("excludeUrl", "/secure/open/");
		config.addInitParameter("validaters", SimpleValidater.class.getName());
		filter.init(config);

		MockHttpServletResponse resp = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request("/secure/a.jsp"), resp, chain);
		// With no logged-in user, the filter redirects to the context path plus loginUrl and does
		// not continue the chain.
		assertEquals("/app/login.jsp", resp.getRedirectedUrl());
		assertNull(chain.getRequest());

		chain = new MockFilterChain();
		filter.doFilter(request("/secure/open/b.jsp"), new MockHttpServletResponse(), chain);
		assertNotNull(chain.getRequest());
		resp = new MockHttpServletResponse();
		chain = new MockFilterChain();
		// The excluded segment appears only in the middle of this path, and the request is still
		// redirected, so exclusion is matched from the start of the servlet path.
		filter.doFilter(request("/secure/a/secure/open/b.jsp"), resp, chain);
		assertEquals("/app/login.jsp", resp.getRedirectedUrl());
		assertNull(chain.getRequest());

		MockHttpServletRequest ajax = request("/secure/a.jsp");
		// With the XMLHttpRequest header, the filter writes sessioninvalid to the response instead
		// of redirecting.
		ajax.addHeader("x-requested-with", "XMLHttpRequest");
		resp = new MockHttpServletResponse();
		filter.doFilter(ajax, resp, new MockFilterChain());
		assertEquals("sessioninvalid", resp.getContentAsString());

		MockHttpServletRequest loggedIn = request("/secure/a.jsp");
		// A value stored under SimpleValidater.USERKEY in the session lets the request pass on to
		// the chain.
		loggedIn.getSession().setAttribute(SimpleValidater.USERKEY, "user");
		chain = new MockFilterChain();
		filter.doFilter(loggedIn, new MockHttpServletResponse(), chain);
		assertSame(loggedIn, chain.getRequest());
		try {
			// A ServletException thrown by the chain has to reach the caller rather than be
			// swallowed by the filter.
			filter.doFilter(loggedIn, new MockHttpServletResponse(), (req, res) -> {
				throw new ServletException("down");
			});
			fail();
		} catch (ServletException expected) {
		}
	}
}
