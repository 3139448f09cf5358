/*
 * Multi-series FusionCharts graph. Series are created with addDataSet and looked up by name
 * through a map, while a list keeps them in creation order for output. Values go into a series
 * through addSet(seriesName, value) or straight on the returned DataSet. Category labels are kept
 * separately. The three-argument addSet throws UnsupportedOperationException.
 */
package com.ralsarex.system.utils.chart.fusionchart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MuliGraph extends AbstractGraph {
	
	public MuliGraph(GraphConfig gc) {
		super(gc);
	}
	
	List<DataSet> dss = new ArrayList<DataSet>();
	
	/**
	 * Maps each series name to the same DataSet that dss holds; both are filled together only in
	 * addDataSet.
	 */
	Map<String,DataSet> dsm = new HashMap<String,DataSet>();

	/**
	 * getBody
	 *
	 * @return 
	 */
	public String getBody() {
		StringBuilder sb = new StringBuilder();
		for(DataSet ds :dss){
			sb.append(ds.toString());
		}
		// Categories are written after all data sets and produce nothing when none were added.
		sb.append(categories.toString());
		return sb.toString();
	}


	
	@Override
	public Graph addSet(String seriesName, double value) {
		// The series must exist first; an unknown name throws NullPointerException with a message
		// naming the series.
		if (dsm.get(seriesName) == null) {
			throw new NullPointerException(new StringBuilder("指定的数据集合:")
					.append(seriesName).append("并不存在，请先创建dataset").toString());
		}
		dsm.get(seriesName).addSet(value);
		return this;
	}

	protected Categories categories = new Categories();

	@Override
	public Graph addCategory(String name) {
		categories.add(new Category(name));
		return this;
	}

	@Override
	public Graph addSet(String name, double value, String color) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DataSet addDataSet(String seriesName, String color) {
		// A repeated name is refused with IllegalStateException, so each name maps to exactly one
		// DataSet.
		if(dsm.get(seriesName)==null){
			DataSet ds = new DataSet(seriesName,color);
			dsm.put(seriesName,ds);
			dss.add(ds);
			return ds;
		}
		else{
			throw new IllegalStateException(new StringBuilder("name:").append(seriesName).append("已经存在").toString());
		}
	}
	
	 public static void main(String args[]){
		  GraphConfig gc = new GraphConfig();
		  gc.caption = "dsfdsf";
		  gc.subCaption = "sdfsdfsd";
		  gc.bgAlpha = 40;

		  MuliGraph mg = new MuliGraph(gc);
		  mg.addCategory("test cateory");
		  mg.addTreadLine("sdfsdf", "0xddd", "dv", true);
		  mg.addDataSet("sn", "0xeeee").addSet(22222).addSet(3333);
		  System.out.println(mg.toString());
	  }



}
