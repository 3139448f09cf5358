/*
 * Collects trend lines and writes them as one trendlines element that wraps each Line's XML in
 * insertion order.
 */
package com.ralsarex.system.utils.chart.fusionchart;

import java.util.ArrayList;
import java.util.List;

public class Trendlines {
	
	private List<Line> ls = new ArrayList<Line>();
	
	private static final String TAG="trendlines";
	
	public void add(Line l){
		ls.add(l);
	}
	
	/**
	 * toString
	 *
	 * @return 
	 */
	public String toString() {
		// With no lines it returns nothing, so no empty trendlines element goes into the graph.
		if(ls.size()==0){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(Graph.LT).append(TAG).append(Graph.GT);
		for(Line l : ls){
			sb.append(l.toString());
		}
		sb.append(Graph.LT).append(Graph.BL).append(TAG).append(Graph.GT);
		return sb.toString();
	}

}
