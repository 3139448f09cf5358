/*
 * JSP tag handler for the image component. getBean builds an Img on the request's value stack,
 * request and response, and populateParams copies the tag's src attribute onto it after the base
 * class fills the common UI attributes.
 */
package com.ralsarex.system.extend.struts.img;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ui.AbstractUITag;

/**
 * 图片显示标签
 */
public class ImgTag extends AbstractUITag {

	private static final long serialVersionUID = 8167078765382758579L;

	private String src = "";

	/**
	 * 标签抽象方法，获取Img，返回到标签中显示
	 */
	public Component getBean(ValueStack vs, HttpServletRequest res,
			HttpServletResponse rep) {
		return new Img(vs, res, rep);
	}

	/**
	 * 标签参数抽象方法，标签自身属性传递到Img
	 */
	protected void populateParams() {
		super.populateParams();
		// component holds the object getBean returned, so the cast to Img holds.
		Img img = (Img) component;
		img.setSrc(src);
	}

	/**
	 * 设置img地址
	 * 
	 * @param src
	 *            String
	 */
	public void setSrc(String src) {
		this.src = src;
	}
}
