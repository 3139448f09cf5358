/*
 * Passes a request when its existing session holds a value under USERKEY. Otherwise it answers
 * Ajax calls with the body "sessioninvalid" and reports failure.
 */
package com.ralsarex.system.systemFilter;

import java.io.OutputStream;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * 简单验证器
 * 
 * 
 */
public class SimpleValidater implements Validater {
	public static final String USERKEY = "session_userinfo";

	private static final Logger log = Logger.getLogger(SimpleValidater.class);
	public static final String MSG = "The session has invalid,you need login again.";
	private static final String SESSIONINVALID = "sessioninvalid";
	private static final String HEADNAME = "x-requested-with";
	private static final String AJAX = "XMLHttpRequest";
	private static final String AMFCT="application/x-amf";

	public boolean validate(ServletRequest request, ServletResponse response) {
		// false stops a session from being created just to be checked, so a request without a
		// session fails.
		HttpSession session = ((HttpServletRequest) request).getSession(false);
		if (session != null
				&& session.getAttribute(USERKEY) != null) {
			return true;
		} else {
			try {
				String headInfo = ((HttpServletRequest) request)
						.getHeader(HEADNAME);
				// Only a request whose X-Requested-With header is exactly XMLHttpRequest gets the
				// marker body. Closing the stream commits the response, which stops
				// sessionValidateFilter's redirect. Other requests get no body and are left to
				// that redirect.
				if (headInfo != null && headInfo.equals(AJAX)) {
					OutputStream os = ((HttpServletResponse) response)
							.getOutputStream();
					os.write(SESSIONINVALID.getBytes());
					os.flush();
					os.close();
				}
			} catch (Exception e) {
				// Write errors are logged at debug level, and the result is still false.
				log.debug("SimpleValidater valida error", e);
			}
			return false;
		}
	}
}
