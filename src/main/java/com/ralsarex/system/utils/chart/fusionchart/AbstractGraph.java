/*
 * Base for FusionCharts XML graphs. It holds the graph attributes and the trend lines, writes the
 * outer graph element, and leaves the inner content to subclasses through getBody. toString wraps
 * toXML in an XML declaration with a chosen charset, UTF-8 by default.
 */
package com.ralsarex.system.utils.chart.fusionchart;

/**
 * @ClassName: AbstractGraph
 * @Description:抽象类，实现基本接口并以dataset接口为分水岭
 */
public abstract class AbstractGraph implements Graph {

	private GraphConfig gc = null;

	/**
	 * Constructor
	 * 
	 * @param gc
	 */
	public AbstractGraph(GraphConfig gc) {
		super();
		this.gc = gc;
	}

	/**
	 * 带指定编码XML声明的图表XML
	 * 
	 * @param charset
	 * @return
	 */
	public String toString(String charset) {
		StringBuilder sb = new StringBuilder();
		// toString("GBK") gives <?xml version="1.0" encoding="GBK"?> followed by the graph XML.
		// The charset only goes into the declaration; the string itself is not re-encoded.
		sb.append(XMLHEAD).append(charset).append(XMLTAIL).
				append(toXML());
		return sb.toString();
	}

	public String toStringUTF() {
		return toString("UTF-8");
	}

	public String toStringGBK() {
		return toString("GBK");
	}
	
	/**
	 * toStringUTF
	 *
	 * @return 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return toStringUTF();	
	}
	
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append(LT).append(GRAPH).append(SPACE);
		// With gc null the opening tag is "<graph >". GraphConfig output begins with its own
		// space.
		if (gc != null) {
			sb.append(gc.toString());
		}
		sb.append(GT);
		// Trend lines always come before the body, and Trendlines writes nothing when no lines
		// were added.
		sb.append(trendlines.toString());
		sb.append(getBody());
		sb.append(LT).append(BL).append(GRAPH).append(GT);
		
		return sb.toString();
	}
		
	/**
	 * getBody
	 *
	 * @return
	 */
	public abstract String getBody();
	
	protected Trendlines trendlines = new Trendlines();

	public Graph addTreadLine(String startValue, String color,
			String displayValue, boolean showOnTop) {
		trendlines.add(new Line(startValue, color, displayValue, showOnTop));
		return this;
	}

}
