/*
 * A Struts UI component that renders through the "img" template, with ImgTag creating it and
 * passing src in. evaluateParams adds src, evaluated with findString against the value stack, and
 * adds cssClass and cssStyle only when they are set.
 */
package com.ralsarex.system.extend.struts.img;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.UIBean;

public class Img extends UIBean {
	public final static String TEMPLATE = "img";

	private String src = "";

	/**
	 * Constructor for Img.
	 * 
	 * @param stack
	 *            the OGNL ValueStack
	 */
	public Img(ValueStack stack, HttpServletRequest request,
			HttpServletResponse response) {
		super(stack, request, response);
	}

	protected String getDefaultTemplate() {
		return TEMPLATE;
	}

	public void evaluateParams() {
		super.evaluateParams();
		// Runs after super.evaluateParams so these entries are added on top of the base
		// parameters.
		addParameter("src", findString(src));
		if (cssClass!=null){
			addParameter("cssClass", cssClass);
		}
		if (cssStyle!=null){
			addParameter("cssStyle", cssStyle);
		}

	}

	/**
	 * 设定图片url
	 * 
	 * @param src
	 *            图片地址
	 */
	public void setSrc(String src) {
		this.src = src;
	}
}
