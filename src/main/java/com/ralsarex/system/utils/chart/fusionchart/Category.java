/*
 * Renders one FusionCharts category element as XML text, built from the Graph delimiter constants
 * and shaped like the sample above.
 */
package com.ralsarex.system.utils.chart.fusionchart;

/**
 * <pre>
 * FusionCharts API: Category Element
 *  <category name='Jan' />
 * </pre>
 */
public class Category {

	private static final String TAG = "category";

	private static final String NAME = "name";

	private String name = null;

	public Category(String name) {
		this.name = name;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Graph.LT).append(TAG).append(Graph.SPACE);
		// name is appended as it is, so a null name prints the word null.
		sb.append(NAME).append(Graph.EQ).append(Graph.SQ).append(name).append(Graph.SQ).append(Graph.SPACE);
		sb.append(Graph.BL).append(Graph.GT);
		return sb.toString();
	}

}
