/*
 * Struts 2 UI component for the date template: it turns a format keyword into a SimpleDateFormat
 * pattern, then in evaluateParams derives the default value and optional max and min bounds by
 * shifting the current time by an offset in that pattern's unit. setType must run before
 * evaluateParams, since the value, bounds and width all read type; offsets left at
 * Integer.MAX_VALUE add no bound.
 */
package com.ralsarex.system.extend.struts.date;

import com.opensymphony.xwork2.util.ValueStack;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.UIBean;

public class Date extends UIBean {
	/**
	 * Patterns for SimpleDateFormat; the digits in HOUR and MINUTE are literal text, so at
	 * 14:37:52 HOUR prints 14:00:00 and MINUTE prints 14:37:00.
	 */
	private static final String ALL = "yyyy-MM-dd HH:mm:ss";
	private static final String HOUR = "yyyy-MM-dd HH:00:00";
	private static final String MINUTE = "yyyy-MM-dd HH:mm:00";
	private static final String DAY = "yyyy-MM-dd";
	private static final String MONTH = "yyyy-MM";
	private static final String YEAR = "yyyy";
	
	// 可以选择的最大的时间的偏移量（单位随时间格式而定）
	private int maxDateOffset = Integer.MAX_VALUE;
	// 可以选择的最小的时间的偏移量（单位随时间格式而定）
	private int minDateOffset = Integer.MAX_VALUE;
	//id
	private String id;
	//name
	private String name;
	//是否只读
	private boolean readonly;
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
    
    public static final String TEMPLATE = "date";
   
    public Date(ValueStack stack, HttpServletRequest request,
            HttpServletResponse response) {
        super(stack, request, response);
    }

    protected String getDefaultTemplate() {
        return TEMPLATE;
    }

    public void evaluateParams() {
        super.evaluateParams();
        
        if (maxDateOffset != Integer.MAX_VALUE)
        	addParameter("maxDate", getMaxDate());
        
        if (minDateOffset != Integer.MAX_VALUE)
        	addParameter("minDate", getMinDate());
        
        if (this.id != null)
        	addParameter("id", findString(this.id));
        
        addParameter("name", findString(this.name));
        
        // The default date, explicit or computed, goes through findString, so it is resolved
        // against the value stack like the other attributes.
        addParameter("value", findString( getDefaultDate() ));

        addParameter("readonly", this.readonly);

        // dateFmt carries the pattern chosen in setType, not the keyword the page passed.
        addParameter("dateFmt", findString(this.type));
        
        addParameter("width", getDefaultWidth());
        
        addParameter("canClear", canClear);
        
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

	/**
	 * The keyword is resolved with findString, then trimmed and compared in lower case; null or an
	 * unknown word such as "week" falls back to the full seconds pattern.
	 */
	public void setType(String type) {
		
		if ( type == null ){
			this.type = ALL;
		}else{
			type = findString(type);
			if ("minute".equals(type.trim().toLowerCase())){//分
				this.type = MINUTE;
			}else if ("hour".equals(type.trim().toLowerCase())){//时
				this.type = HOUR;
			}else if ("day".equals(type.trim().toLowerCase())){//天
				this.type = DAY;
			}else if ("month".equals(type.trim().toLowerCase())){//月
				this.type = MONTH;
			}else if ("year".equals(type.trim().toLowerCase())){//年
				this.type = YEAR;
			}else{
				this.type = ALL;
			}
		}
		
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setDateOffset(int dateOffset) {
		this.dateOffset = dateOffset;
	}
	
    /**
     * Offsets are applied in the chosen pattern's unit; the full seconds pattern has no branch, so
     * dateOffset is ignored there. Example: type day with dateOffset -1 gives yesterday as
     * yyyy-MM-dd.
     */
    private String getDefaultDate(){
    	
    	if ( this.defaultDate != null ){
    		return this.defaultDate;
    	}else{
    		Calendar c = Calendar.getInstance();
    		
    		if (dateOffset != 0){	
    			if (type.equals(YEAR)){
    				c.add(Calendar.YEAR, dateOffset);
    			}else if (type.equals(MONTH)){
    				c.add(Calendar.MONTH, dateOffset);
    			}else if (type.equals(DAY)){
    				c.add(Calendar.DAY_OF_YEAR, dateOffset);
    			}else if (type.equals(HOUR)){
    				c.add(Calendar.HOUR_OF_DAY, dateOffset);
    			}else if (type.equals(MINUTE)){
    				c.add(Calendar.MINUTE, dateOffset);
    			} 
    		}
    		
    		SimpleDateFormat f = new SimpleDateFormat(type);
    		return f.format(c.getTime());  
    	}

    }
	
	/**
	 * An explicit width wins; otherwise it follows pattern length: 60px for year, 80px for month,
	 * 100px for day and 160px for any pattern with a time part.
	 */
	private String getDefaultWidth(){
		if (width!= null)
			return width;
		
		if (type.equals(YEAR)){
			return "60px";
		}else if (type.equals(MONTH)){
			return "80px";
		}else if (type.equals(DAY)){
			return "100px";
		}
		return "160px";
	}
	
	/**
	 * 获得可以选择的最大时间
	 */
	private String getMaxDate(){
		
		// maxDateOffset 0 makes the present moment the upper bound; for the full seconds pattern
		// the offset is never applied.
		Calendar c = Calendar.getInstance();
		
		if (maxDateOffset != 0){	
			if (type.equals(YEAR)){
				c.add(Calendar.YEAR, maxDateOffset);
			}else if (type.equals(MONTH)){
				c.add(Calendar.MONTH, maxDateOffset);
			}else if (type.equals(DAY)){
				c.add(Calendar.DAY_OF_YEAR, maxDateOffset);
			}else if (type.equals(HOUR)){
				c.add(Calendar.HOUR_OF_DAY, maxDateOffset);
			}else if (type.equals(MINUTE)){
				c.add(Calendar.MINUTE, maxDateOffset);
			}
		}
		
		SimpleDateFormat f = new SimpleDateFormat(type);
		return f.format(c.getTime());  
		
	}
	
	/**
	 * 获得可以选择的最小时间
	 */
	private String getMinDate(){
		
		// Same computation with minDateOffset; e.g. month type with offset -3 gives the month
		// three months back as yyyy-MM, the earliest selectable month.
		Calendar c = Calendar.getInstance();
		
		if (minDateOffset != 0){	
			if (type.equals(YEAR)){
				c.add(Calendar.YEAR, minDateOffset);
			}else if (type.equals(MONTH)){
				c.add(Calendar.MONTH, minDateOffset);
			}else if (type.equals(DAY)){
				c.add(Calendar.DAY_OF_YEAR, minDateOffset);
			}else if (type.equals(HOUR)){
				c.add(Calendar.HOUR_OF_DAY, minDateOffset);
			}else if (type.equals(MINUTE)){
				c.add(Calendar.MINUTE, minDateOffset);
			} 
		}
		
		SimpleDateFormat f = new SimpleDateFormat(type);
		return f.format(c.getTime());  
		
	}

	/**
	 * When set, this replaces the computed default, so dateOffset has no effect.
	 */
	public void setDefaultDate(String defaultDate) {
		this.defaultDate = defaultDate;
	}

	public void setCanClear(boolean canClear) {
		this.canClear = canClear;
	}
	
	
	
}
