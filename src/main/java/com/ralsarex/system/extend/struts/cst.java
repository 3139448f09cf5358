/*
 * Interface fields are implicitly static and final, so each value is a compile-time constant
 * inlined into classes that use it; changing one needs those classes recompiled.
 */
package com.ralsarex.system.extend.struts;

/**
 * url方法主要参数
 */
public interface cst
{

	public static final String ADD = "add";
	public static final String TADD = "tadd";
	public static final String TEDIT = "tedit";
	public static final String PRINT = "print";
	public static final String EDIT = "edit";
	public static final String OK = "ok";
	public static final String AJAX = "ajax";
	public static final String DEL = "del";
	public static final String FAIL = "fail";
	public static final String RELOAD = "reload";
	public static final String DETAIL = "detail";
	public static final String LIST = "list";
}
