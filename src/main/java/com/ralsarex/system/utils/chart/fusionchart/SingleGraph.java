/*
 * Single-series FusionCharts graph. Each value is a named Set with an optional color, written
 * straight inside the graph element in insertion order. The series and category methods of Graph
 * throw UnsupportedOperationException here.
 */
package com.ralsarex.system.utils.chart.fusionchart;

import java.util.ArrayList;
import java.util.List;

public class SingleGraph extends AbstractGraph {

	public SingleGraph(GraphConfig gc) {
		super(gc);
	}
	
	List<Set> ss = new ArrayList<Set>();

	@Override
	public Graph addSet(String dataSetName,double value) {
		 throw new UnsupportedOperationException();
	}

	@Override
	public Graph addSet(String name, double value, String color) {
		// Returns this so that calls can be chained.
		ss.add(new Set(name, value, color));
		return this;
	}

	@Override
	public DataSet addDataSet(String seriesName, String color) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.ralsarex.system.utils.chart.fusionchart.AbstractGraph#getBody()
	 */
	public String getBody() {
		StringBuilder sb = new StringBuilder();
		// With no values the body is empty, so the output holds only the graph element and any
		// trend lines.
		for(Set s :ss){
			sb.append(s.toString());
		}
		return sb.toString();
	}
	
	 public static void main(String args[]){
		  GraphConfig gc = new GraphConfig();
		  gc.caption = "dsfdsf";
		  gc.subCaption = "sdfsdfsd";
		  gc.bgAlpha = 40;
		  SingleGraph mg = new SingleGraph(gc);
		  mg.addTreadLine("sdfsdf", "0xddd", "dv", true);
		  mg.addSet("sdfdsf",111,"0xfff");
		  System.out.println(mg.toString());
	  }

	@Override
	public Graph addCategory(String name) {
		throw new UnsupportedOperationException();
	}

}
