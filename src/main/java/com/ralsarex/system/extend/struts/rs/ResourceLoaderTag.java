/*
 * JSP tag that builds a ResourceLoader and copies its type and addRes attributes into it after the
 * base class fills in the common UI attributes.
 */
package com.ralsarex.system.extend.struts.rs;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ui.AbstractUITag;

public class ResourceLoaderTag extends AbstractUITag{

	private static final long serialVersionUID = 4157421228628641085L;

	private String type;
	private String addRes;
	
	public Component getBean(ValueStack stack, HttpServletRequest request,
			HttpServletResponse response) {
		return new ResourceLoader(stack,request,response);
	}
	@Override
	protected void populateParams() {
		super.populateParams();
		ResourceLoader rl = (ResourceLoader)component;
		// A blank or whitespace-only type is skipped, so the component keeps its "all" default.
		if(type != null && type.trim().length() > 0)
			rl.setType(type);
		// Passed even when null, which setAddRes ignores.
		rl.setAddRes(addRes);
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setAddRes(String addRes) {
		this.addRes = addRes;
	}
}
