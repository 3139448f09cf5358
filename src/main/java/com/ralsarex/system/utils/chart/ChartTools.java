/*
 * Saves a JFreeChart as a PNG through JFreeChart's ServletUtilities and returns the DisplayChart
 * servlet URL for that file. The second method adds the web application's context path in front.
 */
package com.ralsarex.system.utils.chart;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.servlet.ServletUtilities;

public class ChartTools {
	private static final Logger log = Logger.getLogger(ChartTools.class);

	public static String getChartUrl(JFreeChart chart, int width, int height,
			HttpSession session) {
		String prefix = "/servlet/DisplayChart?filename=";
		String filename = "";
		try {
			// On failure the error is logged and filename stays empty, so the returned URL ends
			// right after filename=.
			filename = ServletUtilities.saveChartAsPNG(chart, width, height, session);
		} catch (Exception e) {
			log.error("保存图片到磁盘出错", e);
		}
		log.info(new StringBuilder("后台图片保存的完成路径为:")
				.append(prefix).append(filename).toString());
		return new StringBuilder(prefix).append(filename).toString();
	}

	public static String getChartWithContextUrl(JFreeChart chart, int width,
			int height, HttpServletRequest req) {
		// getSession(false) does not create a session. With context path /app the result is
		// /app/servlet/DisplayChart?filename= followed by the saved file name.
		String prefix = req.getContextPath();
		return new StringBuilder(String.valueOf(prefix)).append(
				getChartUrl(chart, width, height, req.getSession(false)))
				.toString();
	}
}
