package com.ralsarex.system.utils.chart.fusionchart;

/**
 * <pre>
 * FusionCharts API: Trendlines/Line Element
 * attr：startValue,color,displayValue,showOnTop
 * 单级的简单示例
 *  <graph caption="..." subCaption="" xAxisName="" yAxisName='' numberPrefix='RM' showNames='1'  anchorRadius='2' decimalPrecision='0' showValues='1'  showFCMenuItem=''>
 *  	<trendlines>
 *  		<line startValue='50000.000000' color='009999' displayValue='Target' showOnTop='0' />
 *  	</trendlines>
 *  	<set name='Jan' value='32246' color='4e444b' />
 * 		<set name='Feb' value='31500' color='654e4b' />
 *  </graph>
 */
public class Line {
	
	private static final String TAG = "line";
	
	private static final String SV = "startValue";

	private String startValue = null;;
	
	private static final String COLOR = "color";

	private String color = null;;
	
	private static final String DV = "displayValue";

	private String displayValue = null;;
	
	private static final String SOT = "showOnTop";

	private boolean showOnTop = false;

	public Line(String startValue, String color, String displayValue,
			boolean showOnTop) {
		this.startValue = startValue;
		this.color = color;
		this.displayValue = displayValue;
		this.showOnTop = showOnTop;
	}

	/**
	 * toString
	 *
	 * @return 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Graph.LT).append(TAG).append(Graph.SPACE);
		// startValue and displayValue are always written, so a null value appears as the text
		// 'null'. Only color is left out when null.
		sb.append(SV).append(Graph.EQ).append(Graph.SQ).append(startValue).append(Graph.SQ).append(Graph.SPACE);
		if(color!=null){
			sb.append(COLOR).append(Graph.EQ).append(Graph.SQ).append(color).append(Graph.SQ).append(Graph.SPACE);
		}
		sb.append(DV).append(Graph.EQ).append(Graph.SQ).append(displayValue).append(Graph.SQ).append(Graph.SPACE);
		// The boolean is written as 1 or 0, for example true gives showOnTop='1'.
		sb.append(SOT).append(Graph.EQ).append(Graph.SQ).append(showOnTop?1:0).append(Graph.SQ).append(Graph.SPACE);
		sb.append(Graph.BL).append(Graph.GT);
		return sb.toString();
	}

}
