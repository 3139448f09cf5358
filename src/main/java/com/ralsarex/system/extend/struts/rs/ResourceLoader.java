/*
 * Struts UI component that renders the "res" template with a resource type, defaulting to "all",
 * plus optional extra JS and CSS paths. The tag calls setType and setAddRes first; evaluateParams
 * then always adds type, and adds each list only when it is non-empty.
 */
package com.ralsarex.system.extend.struts.rs;

import com.opensymphony.xwork2.util.ValueStack;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.UIBean;

public class ResourceLoader extends UIBean{
	public static final String TEMPLATE = "res";
	/**加载资源的类型*/
	private String type = "all";
	/**自定义的需要加载JS资源*/
	private List<String> js = new ArrayList<String>();
	/**自定义的需要加载CSS资源*/
	private List<String> css = new ArrayList<String>();
	public ResourceLoader(ValueStack stack, HttpServletRequest request,HttpServletResponse response) {
		super(stack, request, response);
	}

	@Override
	protected String getDefaultTemplate() {
		return TEMPLATE;
	}

	@Override
	public void evaluateParams() {
		super.evaluateParams();
		addParameter("type", type);
		if(js.size() != 0)
			addParameter("js", js);
		if(css.size() != 0)
			addParameter("css", css);
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setAddRes(String addRes){
		if(addRes == null)
			return;
		// Splits on comma, semicolon or space. For "a.js;b.CSS x.txt", js gets a.js, css gets
		// b.CSS, and x.txt is dropped, as are the empty pieces from doubled separators. Both lists
		// keep growing across calls.
		String[] res = addRes.split("[,; ]");
		for(String r : res){
			if(r.toLowerCase().endsWith("js"))
				js.add(r);
			else if(r.toLowerCase().endsWith("css"))
				css.add(r);
		}
	}
	
	
}
