/*
 * One named series of a multi-series chart. It collects values in insertion order and writes them
 * as a dataSet element with one child per value.
 */
package com.ralsarex.system.utils.chart.fusionchart;

import java.util.ArrayList;
import java.util.List;

public class DataSet{
	
	private static final String TAG = "dataSet";
	
	private String seriesName = null;
	
	private static final String SN = "seriesName";
	
	private String color = null;
	
	private static final String COLOR = "color";
	
	List<Set> ss = new ArrayList<Set>();
	
	public DataSet(String seriesName,String color){
		this.seriesName=seriesName;
		this.color=color;
	}

	public DataSet addSet(double value) {
		// Only the number is set; name and color stay null.
		ss.add(new Set(null,value,null));
		return this;
	}
	
	/**
	 * toXML
	 *
	 * @return
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Graph.LT).append(TAG).append(Graph.SPACE);
		// seriesName is always written, while color is written only when not null. For example,
		// ("2000","4e444b") with no values gives <dataSet seriesName='2000' color='4e444b'
		// ></dataSet>.
		sb.append(SN).append(Graph.EQ).append(Graph.SQ).append(seriesName).append(Graph.SQ).append(Graph.SPACE);
		if(color!=null){
			sb.append(COLOR).append(Graph.EQ).append(Graph.SQ).append(color).append(Graph.SQ).append(Graph.SPACE);
		}
		sb.append(Graph.GT);
		for(Set s:ss){
			sb.append(s.toString());
		}
		sb.append(Graph.LT).append(Graph.BL).append(TAG).append(Graph.GT);
		return sb.toString();
	}

}
