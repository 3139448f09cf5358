/*
 * Checks the XML text that SingleGraph and MuliGraph build from a GraphConfig and the sets added
 * to them.
 */
package com.ralsarex.system.utils.chart.fusionchart;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GraphTest {

	@Test
	public void singleGraphWritesNamedSets() {
		GraphConfig config = new GraphConfig();
		// bgColo is written out as the bgColor attribute of the graph element.
		config.bgColo = "ffffff";
		SingleGraph g = new SingleGraph(config);
		g.addSet("Jan", 32246, "4e444b");
		String xml = g.toString();
		assertTrue(xml, xml.contains(" bgColor='ffffff' "));
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><graph"));
		// Numeric values are written as doubles, so 32246 appears as 32246.0.
		assertTrue(xml, xml.endsWith("><set name='Jan' value='32246.0' color='4e444b' /></graph>"));
	}

	@Test
	public void muliGraphWritesDataSetsThenCategories() {
		MuliGraph g = new MuliGraph(new GraphConfig());
		// addCategory and addSet return their receiver, which allows chained calls; in the output,
		// data sets come before categories.
		g.addCategory("Jan").addCategory("Feb");
		g.addDataSet("sales", "ff0000").addSet(1).addSet(2.5);
		String xml = g.toString();
		assertTrue(xml, xml.endsWith("><dataSet seriesName='sales' color='ff0000' ><set value='1.0' /><set value='2.5' /></dataSet>"
				+ "<categories><category name='Jan' /><category name='Feb' /></categories></graph>"));
	}
}
