package com.ralsarex.system.utils.chart.fusionchart;

/**
 * <pre>
 * FusionCharts API: Set Element
 * attr：name,value,color
 *  <set name='Jan' value='32246' color='4e444b' />
 * </pre>
 */
public class Set {

	private static final String TAG = "set";

	private static final String NAME = "name";

	private String name = null;

	private static final String VALUE = "value";

	private double value;

	private static final String COLOR = "color";

	private String color = null;

	public Set(String name, double value, String color) {
		this.name = name;
		this.value = value;
		this.color = color;
	}

	/**
	 * toString
	 *
	 * @return
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Attributes always appear in the order name, value, color.
		StringBuilder sb = new StringBuilder();
		sb.append(Graph.LT).append(TAG).append(Graph.SPACE);
		// name and color are left out when null: a DataSet's sets carry only a value.
		if(name!=null){
			sb.append(NAME).append(Graph.EQ).append(Graph.SQ).append(name).append(Graph.SQ).append(Graph.SPACE);
		}
		// value is always written via append(double), so 32246 appears as 32246.0.
		sb.append(VALUE).append(Graph.EQ).append(Graph.SQ).append(value).append(Graph.SQ).append(Graph.SPACE);
		if(color!=null){
			sb.append(COLOR).append(Graph.EQ).append(Graph.SQ).append(color).append(Graph.SQ).append(Graph.SPACE);
		}
		sb.append(Graph.BL).append(Graph.GT);
		return sb.toString();
	}

}
