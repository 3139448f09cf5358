/*
 * Saves a pie chart through ChartTools, then serves the saved file with JFreeChart's DisplayChart
 * servlet. This checks that the returned URL carries the context path and names a real PNG that
 * DisplayChart can serve.
 */
package com.ralsarex.system.utils.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.servlet.DisplayChart;
import org.jfree.data.general.DefaultPieDataset;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ChartToolsTest {

	@Test
	public void savedChartIsServedByDisplayChart() throws Exception {
		DefaultPieDataset dataset = new DefaultPieDataset();
		dataset.setValue("a", 1);
		JFreeChart chart = ChartFactory.createPieChart("t", dataset, true, false, false);
		// Applies the project's pie colour supplier, so the chart is drawn with it when it is
		// saved.
		chart.getPlot().setDrawingSupplier(ChartColor.getPieSupplier());
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setContextPath("/app");
		// Creates the session up front; the same request, and so the same session, is later passed
		// to DisplayChart.
		request.getSession();
		String url = ChartTools.getChartWithContextUrl(chart, 200, 100, request);
		assertTrue(url, url.startsWith("/app/servlet/DisplayChart?filename=jfreechart-"));

		// Everything after the first = in the URL is the file name that DisplayChart reads from
		// its filename parameter.
		request.setParameter("filename", url.substring(url.indexOf('=') + 1));
		MockHttpServletResponse response = new MockHttpServletResponse();
		new DisplayChart().service(request, response);
		assertEquals("image/png", response.getContentType());
		// 0x89 followed by PNG is the start of the PNG file signature.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(response.getContentAsByteArray(), 4));
	}
}
