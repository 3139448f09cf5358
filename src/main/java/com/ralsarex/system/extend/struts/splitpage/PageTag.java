/*
 * JSP tag that creates a Pages component and, in populateParams, copies its five string attributes
 * into it after the base class runs its own population.
 */
package com.ralsarex.system.extend.struts.splitpage;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

public class PageTag extends ComponentTagSupport{

	private static final long serialVersionUID = 2750638076918266224L;
	private String url;
	private String styleClass;
	private String showType;
	private String changeNum;
	private String isGoTo;
	
	
	public void setIsGoTo(String isGoTo) {
		this.isGoTo = isGoTo;
	}

	public void setChangeNum(String changeNum) {
		this.changeNum = changeNum;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Component getBean(ValueStack stack, HttpServletRequest request, HttpServletResponse response) {
		return new Pages(stack, request, response);
	}

	@Override
	protected void populateParams() {
		super.populateParams();
		Pages pages = (Pages) component;
		// The url attribute is handed to setUrl_splitPage rather than to a setter of the same
		// name, so renaming either side must keep this mapping.
		pages.setUrl_splitPage(url);
		pages.setStyleClass(styleClass);
		pages.setShowType(showType);
		pages.setChangeNum(changeNum);
		// Every value, null included, goes across unchanged; this tag makes no blank checks.
		pages.setIsGoTo(isGoTo);
	}
	

}
