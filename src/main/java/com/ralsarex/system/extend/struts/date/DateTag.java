/*
 * JSP tag handler for the date component: attributes set on the tag are held in fields, getBean
 * creates a Date for the request, and populateParams copies every field into it. Because setType
 * is always called there, the component's type is never left null, and unset attributes arrive
 * with the tag's own defaults.
 */
package com.ralsarex.system.extend.struts.date;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ui.AbstractUITag;

public class DateTag extends AbstractUITag {

	private static final long serialVersionUID = -2457557709175438572L;
	
	// 可以选择的最大的时间的偏移量（单位随时间格式而定）
	private int maxDateOffset = Integer.MAX_VALUE;
	// 可以选择的最小的时间的偏移量（单位随时间格式而定）
	private int minDateOffset = Integer.MAX_VALUE;
	//id
	private String id;
	//name
	private String name;
	//是否只读
	private boolean readonly = true;
	//显示的时间格式 (1：yyyy-MM-dd HH:mm:ss 2:yyyy-MM-dd HH:00:00 3:yyyy-MM-dd HH:mm:00  4:yyyy-MM-dd  5:yyyy-MM  6:yyyy)
	private String type;
	//宽度
	private String width;
	//时间偏移 今天为0
	private int dateOffset = 0;
	// 默认的时间
	private String defaultDate;
	// 是否可以清空
	private boolean canClear = false;
	
	
    public Component getBean(ValueStack stack, HttpServletRequest req,
            HttpServletResponse res) {
        return new Date(stack, req, res);
    }
    
    protected void populateParams() {
        super.populateParams();

        // component holds the Date built by getBean, so the cast holds.
        Date date = (Date) component;
        date.setId(this.id);
        date.setName(this.name);
        // The tag defaults readonly to true, overriding the component's own false default.
        date.setReadonly(this.readonly);
        // Integer.MAX_VALUE is forwarded unchanged and means no bound.
        date.setMaxDateOffset(this.maxDateOffset);
        date.setMinDateOffset(this.minDateOffset);
        // Passed raw; Date.setType resolves and normalizes the keyword, so a null type becomes the
        // full seconds pattern.
        date.setType(this.type);
        date.setWidth(this.width);
        date.setDateOffset(this.dateOffset);
        date.setDefaultDate(this.defaultDate);
        date.setCanClear(this.canClear);
    }
    
	public void setMaxDateOffset(int maxDateOffset) {
		this.maxDateOffset = maxDateOffset;
	}
	public void setMinDateOffset(int minDateOffset) {
		this.minDateOffset = minDateOffset;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public void setDateOffset(int dateOffset) {
		this.dateOffset = dateOffset;
	}

	public void setDefaultDate(String defaultDate) {
		this.defaultDate = defaultDate;
	}

	public void setCanClear(boolean canClear) {
		this.canClear = canClear;
	}
	
	
	
}
