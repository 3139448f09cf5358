package com.ralsarex.system.utils.chart.fusionchart;

/**
 * <pre>
 * <?xml version='1.0' encoding='ISO-8859-1'?>
 * 单级的简单示例
 *  <graph caption="..." subCaption="" xAxisName="" yAxisName='' numberPrefix='RM' showNames='1'  anchorRadius='2' decimalPrecision='0' showValues='1'  showFCMenuItem=''>
 *  	<trendlines>
 *  		<line startValue='50000.000000' color='009999' displayValue='Target' showOnTop='0' />
 *  	</trendlines>
 *  	<set name='Jan' value='32246' color='4e444b' />
 * 		<set name='Feb' value='31500' color='654e4b' />
 *  </graph>
 * 
 * 多级的简单示例
 *  <graph caption="..." xAxisName="" yAxisName='' numberPrefix='' showNames='1' shownNumberScale='1000' showValues=''>
 *  	<categories>
 *  <category name='Jan' />
 *  <category name='Feb' />
 *  </categories>
 *  		<dataSet seriesName='2000' color='4e444b' showValues='0'>
 *  			<set value='269000' />
 *  		</dataSet>
 *  		<dataSet seriesName='2001' color='009999' showValues='0'>
 *  			<set value='211287' />
 *  		</dataSet>
 *  </graph>
 *  
 *  Trendlines Element
 *  	Line Element：attr：startValue,color,displayValue,showOnTop
 *  
 *  
 *  Categories Element
 *  	Category Element：attr：name
 * 
 * 
 *  Set Element
 * 		attr：name,value,color,showValue,color,face,isBold,size,bgColor,borderColor,visible
 *  
 *  DataSet Element
 *  <dataSet seriesName='' color='' showValues=''>
 *  <set value='' color=''/>
 *  <set value='' color=''/>
 *  </dataSet>
 * 		attr：seriesName,color,showValues,parentYAxis,renderAs,anchorNumSides,anchorRadius
 */
public interface Graph {
	
	   /**
	    * XMLHEAD, the charset and XMLTAIL are joined to form the declaration, for example UTF-8
	    * gives <?xml version="1.0" encoding="UTF-8"?>.
	    */
	   static final String XMLHEAD="<?xml version=\"1.0\" encoding=\"";
	   static final String XMLTAIL="\"?>";
		
	   static final String LT="<";
	   
	   static final String GT=">";
	   
	   static final String BL="/";
	   
	   /**
	    * Attribute values are wrapped in SQ, so a value that contains a single quote breaks the
	    * XML. Nothing is escaped.
	    */
	   static final String GRAPH="graph";
	   
	   static final String SPACE=" ";
	   
	   static final String SQ="'";
	   
	   static final String EQ="=";
	   
		/**
		 * addTreadLine
		 *
		 * @param startValue
		 * @param color
		 * @param displayValue
		 * @param showOnTop
		 * @return 
		 */
		public Graph addTreadLine(String startValue, String color,
				String displayValue, boolean showOnTop);
		

		/**
		 * addSet
		 *
		 * @param dataSetName
		 * @param value
		 * @return 
		 */
		public Graph addSet(String dataSetName,double value);
	
		
		/**
		 * addSet
		 *
		 * @param name
		 * @param value
		 * @param color
		 * @return 
		 */
		public Graph addSet(String name,double value,String color);
	
		/**
		 * addDataSet
		 *
		 * @param seriesName
		 * @param color
		 * @return 
		 */
		public DataSet addDataSet(String seriesName,String color) ;
		
		
		/**
		 * addCategory
		 *
		 * @param name
		 * @return 
		 */
		public Graph addCategory(String name) ;
		
}
