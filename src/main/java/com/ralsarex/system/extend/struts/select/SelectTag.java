/*
 * JSP tag for the Select component. The container sets each attribute on the tag, getBean creates
 * a Select, and populateParams copies every attribute across after the base class handles the
 * common UI attributes. Values pass unchanged, including null; Select treats null and empty
 * strings alike as unset.
 */
package com.ralsarex.system.extend.struts.select;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ui.AbstractUITag;

public class SelectTag extends AbstractUITag {
	private static final long serialVersionUID = 0L;

	private String size;
	private String list;
	private String listTable;
	private String listKey;
	private String listValue;
	private String defaultKey;
	private String defaultValue;
	private String selectValue;
	@Override
	public Component getBean(ValueStack stack, HttpServletRequest req,HttpServletResponse res) {
		// Each call returns a new Select, so no component state is shared between calls.
		return new Select(stack, req, res);
	}
	
	@Override
	protected void populateParams() {
		super.populateParams();
		Select select = (Select)component;
		// selectValue is copied here as raw text; Select evaluates it later against the value
		// stack.
		select.setSize(size);
		select.setList(list);
		select.setListTable(listTable);
		select.setListKey(listKey);
		select.setListValue(listValue);
		select.setDefaultKey(defaultKey);
		select.setDefaultValue(defaultValue);
		select.setSelectValue(selectValue);
	}
	//setter
	public void setSize(String size) {
		this.size = size;
	}
	public void setList(String list) {
		this.list = list;
	}
	public void setListTable(String listTable) {
		this.listTable = listTable;
	}
	public void setListKey(String listKey) {
		this.listKey = listKey;
	}
	public void setListValue(String listValue) {
		this.listValue = listValue;
	}
	public void setDefaultKey(String defaultKey) {
		this.defaultKey = defaultKey;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public void setSelectValue(String selectValue) {
		this.selectValue = selectValue;
	}
	
}
