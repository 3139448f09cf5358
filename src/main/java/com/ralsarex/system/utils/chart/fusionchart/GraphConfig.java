/*
 * Holds the optional attributes of the FusionCharts graph element as public fields and writes them
 * as an attribute string that AbstractGraph puts into the opening graph tag. Every field starts at
 * a sentinel value meaning "not set": null for Strings, -1 for most ints, 0 for slantLabels and
 * NaN for the doubles. toString writes only the fields that differ from their sentinel, in one
 * fixed order, whatever order they were assigned in.
 */
package com.ralsarex.system.utils.chart.fusionchart;

/**
 * <pre>
 * FusionCharts API: Graph Element attribute
 * caption,subCaption,xAxisName,yAxisName,showValues(显示数值，0/1),
 * decimalPrecision(设置小数位数),bgColor,labelDisplay(设置是否显示label eg：AUTO/WRAP/
 * STAGGERED/ROTATE/NONE)，slantLabels（设置labels是否倾斜,0/1）,
 * formatNumberScale(设置是否缩放，0/1)，设置圆的大小
 * 
 * formatNumber
 * Scale
 * 
 * 
 * 
 * 单级的简单示例
 * <graph caption="..." subCaption="" xAxisName="" yAxisName='' 
 * 		numberPrefix='RM' showNames='1'  anchorRadius='2' decimalPrecision='0' 
 * 		showValues='1'  showFCMenuItem=''>
 * 
 * 		<trendlines>
 *  		<line startValue='50000.000000' color='009999' displayValue='Target' showOnTop='0' />
 *  	</trendlines>
 * 		<set name='Jan' value='32246' color='4e444b' />
 * 		<set name='Feb' value='31500' color='654e4b' />
 * 		<!--多级类推-->
 * </graph>
 * 
 * <graph caption="..." subcaption="..." xAxisName="" yAxisName='' 
 * 		baseFontColor='ff0000' baseFontSize='12' showValues='0'
 *		 numberSuffix='°C' yAxisMinValue='10' yAxisMaxValue='35' 
 *		 divLineAlpha='20' alternateHGridAlpha='20' alternateHGridColor='CCCCCC'
 *		 lineColor ='666666' lineThickness='1' anchorRadius='3' 
 *		 showFCMenuItem='0' canvasBorderColor = '666666' 
 *		 canvasBgAlpha="20" formatNumberScale = '0'
 *		 slantLabels='0' labelStep='2' bgColor='ffffff,ffffff,DFDFDF' 
 *		 bgAlpha='60,20,60' borderAlpha='50'>
 * 		<!--多级类推-->
 * </graph>
 * 
 * 
 */
public class GraphConfig {

	/**
	 * Each String field is left out of the output while it is null.
	 */
	public String caption = null;
	
	public String subCaption = null;
	
	public String xAxisName = null;
	
	public String yAxisName = null;
	
	/**
	 * For int fields -1 means not set; toString skips -1, so -1 itself can never be written as a
	 * value.
	 */
	public int showValues = -1;
	
	public int decimalPrecision = -1;
	
	/**
	 * This field is written under the attribute name bgColor.
	 */
	public String bgColo = null;
	
	public String labelDisplay = null;
	
	/**
	 * Unset here is 0, not -1, so only non-zero values are written and slantLabels='0' never
	 * appears.
	 */
	public int slantLabels = 0;
	
	public int formatNumberScale = -1;
	
	public int formatNumber = -1;
	
	public int canvasBgAlpha = -1;
	
	public int anchorRadius = -1;

	public String outCnvBaseFontColor = null;
	
	public int showFCMenuItem = -1;
	
	public int lineThickness = -1;
	
	/**
	 * NaN means not set. toString tests it with Double.isNaN because NaN never equals itself, so
	 * comparing with Double.NaN would never match.
	 */
	public double yAxisMinValue = Double.NaN;
	
	public double yAxisMaxValue = Double.NaN;
	
	public String numberPrefix = null;
	
	public String numberSuffix = null;
	
	public String alternateHGridColor = null;
	
	public int alternateHGridAlpha = -1;
	
	public int divLineAlpha = -1;
	
	public String lineColor = null;
	
	public String canvasBorderColor = null;
	
	public String baseFontColor = null;
	
	public int baseFontSize = -1;
	
	public int labelStep = -1;
	
	public int bgAlpha = -1;
	
	public int borderAlpha = -1;
	
	/**
	 * toString
	 *
	 * @return 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Starts with a space, and each attribute written is followed by a space. With nothing set
		// the result is a single space.
		sb.append(Graph.SPACE);
		// Example: with caption "A" and bgAlpha 40 the result is " caption='A' bgAlpha='40' ",
		// because caption is checked first whatever order the fields were set in.
		if(caption!=null){
			sb.append("caption").append(Graph.EQ).append(Graph.SQ).append(caption).append(Graph.SQ).append(Graph.SPACE);
		}
		if(subCaption!=null){
			sb.append("subCaption").append(Graph.EQ).append(Graph.SQ).append(subCaption).append(Graph.SQ).append(Graph.SPACE);
		}
		if(xAxisName!=null){
			sb.append("xAxisName").append(Graph.EQ).append(Graph.SQ).append(xAxisName).append(Graph.SQ).append(Graph.SPACE);
		}
		if(yAxisName!=null){
			sb.append("yAxisName").append(Graph.EQ).append(Graph.SQ).append(yAxisName).append(Graph.SQ).append(Graph.SPACE);
		}
		// A showValues of 0 is written as showValues='0', because only -1 is skipped.
		if(showValues!=-1){
			sb.append("showValues").append(Graph.EQ).append(Graph.SQ).append(showValues).append(Graph.SQ).append(Graph.SPACE);
		}
		if(decimalPrecision!=-1){
			sb.append("decimalPrecision").append(Graph.EQ).append(Graph.SQ).append(decimalPrecision).
			append(Graph.SQ).append(Graph.SPACE);
		}
		// The value comes from field bgColo but is written as the attribute bgColor.
		if(bgColo!=null){
			sb.append("bgColor").append(Graph.EQ).append(Graph.SQ).append(bgColo).append(Graph.SQ).append(Graph.SPACE);
		}
		if(labelDisplay!=null){
			sb.append("labelDisplay").append(Graph.EQ).append(Graph.SQ).append(labelDisplay).append(Graph.SQ).append(Graph.SPACE);
		}
		if(slantLabels!=0){
			sb.append("slantLabels").append(Graph.EQ).append(Graph.SQ).append(slantLabels).append(Graph.SQ).append(Graph.SPACE);
		}
		if(formatNumberScale!=-1){
			sb.append("formatNumberScale").append(Graph.EQ).append(Graph.SQ).append(formatNumberScale).append(Graph.SQ).append(Graph.SPACE);
		}
		if(formatNumber!=-1){
			sb.append("formatNumber").append(Graph.EQ).append(Graph.SQ).append(formatNumber).append(Graph.SQ).append(Graph.SPACE);
		}
		if(canvasBgAlpha!=-1){
			sb.append("canvasBgAlpha").append(Graph.EQ).append(Graph.SQ).append(canvasBgAlpha).append(Graph.SQ).append(Graph.SPACE);
		}
		if(anchorRadius!=-1){
			sb.append("anchorRadius").append(Graph.EQ).append(Graph.SQ).append(anchorRadius).append(Graph.SQ).append(Graph.SPACE);
		}
		if(outCnvBaseFontColor!=null){
			sb.append("outCnvBaseFontColor").append(Graph.EQ).append(Graph.SQ).append(outCnvBaseFontColor).append(Graph.SQ).append(Graph.SPACE);
		}
		if(showFCMenuItem!=-1){
			sb.append("showFCMenuItem").append(Graph.EQ).append(Graph.SQ).append(showFCMenuItem).append(Graph.SQ).append(Graph.SPACE);
		}
		if(lineThickness!=-1){
			sb.append("lineThickness").append(Graph.EQ).append(Graph.SQ).append(lineThickness).append(Graph.SQ).append(Graph.SPACE);
		}
		if(!Double.isNaN(yAxisMinValue)){
			// append(double) uses Java's double form, so a yAxisMinValue of 10 is written as
			// yAxisMinValue='10.0'.
			sb.append("yAxisMinValue").append(Graph.EQ).append(Graph.SQ).append(yAxisMinValue).append(Graph.SQ).append(Graph.SPACE);
		}
		if(!Double.isNaN(yAxisMaxValue)){
			sb.append("yAxisMaxValue").append(Graph.EQ).append(Graph.SQ).append(yAxisMaxValue).append(Graph.SQ).append(Graph.SPACE);
		}
		if(numberPrefix!=null){
			sb.append("numberPrefix").append(Graph.EQ).append(Graph.SQ).append(numberPrefix).append(Graph.SQ).append(Graph.SPACE);
		}
		if(numberSuffix!=null){
			sb.append("numberSuffix").append(Graph.EQ).append(Graph.SQ).append(numberSuffix).append(Graph.SQ).append(Graph.SPACE);
		}
		if(alternateHGridColor!=null){
			sb.append("alternateHGridColor").append(Graph.EQ).append(Graph.SQ).append(alternateHGridColor).append(Graph.SQ).append(Graph.SPACE);
		}
		if(alternateHGridAlpha!=-1){
			sb.append("alternateHGridAlpha").append(Graph.EQ).append(Graph.SQ).append(alternateHGridAlpha).append(Graph.SQ).append(Graph.SPACE);
		}
		if(divLineAlpha!=-1){
			sb.append("divLineAlpha").append(Graph.EQ).append(Graph.SQ).append(divLineAlpha).append(Graph.SQ).append(Graph.SPACE);
		}
		if(lineColor!=null){
			sb.append("lineColor").append(Graph.EQ).append(Graph.SQ).append(lineColor).append(Graph.SQ).append(Graph.SPACE);
		}
		if(canvasBorderColor!=null){
			sb.append("canvasBorderColor").append(Graph.EQ).append(Graph.SQ).append(canvasBorderColor).append(Graph.SQ).append(Graph.SPACE);
		}
		if(baseFontColor!=null){
			sb.append("baseFontColor").append(Graph.EQ).append(Graph.SQ).append(baseFontColor).append(Graph.SQ).append(Graph.SPACE);
		}
		if(baseFontSize!=-1){
			sb.append("baseFontSize").append(Graph.EQ).append(Graph.SQ).append(baseFontSize).append(Graph.SQ).append(Graph.SPACE);
		}
		if(labelStep!=-1){
			sb.append("labelStep").append(Graph.EQ).append(Graph.SQ).append(labelStep).append(Graph.SQ).append(Graph.SPACE);
		}
		if(bgAlpha!=-1){
			sb.append("bgAlpha").append(Graph.EQ).append(Graph.SQ).append(bgAlpha).append(Graph.SQ).append(Graph.SPACE);
		}
		if(borderAlpha!=-1){
			sb.append("borderAlpha").append(Graph.EQ).append(Graph.SQ).append(borderAlpha).append(Graph.SQ).append(Graph.SPACE);
		}
		return sb.toString();
	}
	


}
