package com.ralsarex.system.utils.chart.fusionchart;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * FusionCharts API: Categories Element,三级标签之一。
 *	标示类似于单级xml里面的<set name='Java' value='92' color='4e444b'/>
 *  四级标签是跳过了。
 *  <!-从这里开始-->
 *  <categories>
 *  	<category name='Jan' />
 *  	<category name='Feb' />
 *  	<category name='Mar' />
 *  	<category name='Apr' />
 *  	<category name='May' />
 *  	<category name='Jun' />
 *  	<category name='Jul' />
 *  	<category name='Aug' />
 *  	<category name='Sep' />
 *  	<category name='Oct' />
 *  	<category name='Nov' />
 *  	<category name='Dec' />
 *  </categories>
 *  <!-到这里结束-->
 * </pre>
 */
public class Categories {

	/**
	 * Categories are written in the order they were added, which sets the x-axis label order.
	 */
	private List<Category> cs =  new ArrayList<Category>();
	
	private static final String TAG="categories";
	
	public void add(Category c){
		cs.add(c);
	}
	
	public String toString() {
		// An empty list produces no element at all rather than an empty categories tag.
		if(cs.size()==0){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(Graph.LT).append(TAG).append(Graph.GT);
		for(Category c : cs){
			sb.append(c.toString());
		}
		sb.append(Graph.LT).append(Graph.BL).append(TAG).append(Graph.GT);
		return sb.toString();
	}

}
