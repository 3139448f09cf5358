/*
 * Parses the file once in the constructor. Each lookup then walks down from the root element,
 * taking one child element per dot-separated part of the name.
 */
package com.ralsarex.system.utils.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 读取XML配置文件，属性名为根元素之下以"."分隔的元素路径，如 db.url
 */
public class XMLProperties {

	private Element root;

	public XMLProperties(String path) {
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(path)).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("XML配置文件读取失败:" + path, e);
		}
	}

	/**
	 * @param name 以"."分隔的元素路径
	 * @return 元素文本(去掉首尾空白)，路径不存在时为null
	 */
	public String getProperty(String name) {
		Element element = root;
		for (String part : name.split("\\.")) {
			Element child = null;
			// Stops at the first child element with a matching name, so later same-named siblings
			// are never reached. For example, "db.url" takes the root's first db element, then
			// that element's first url.
			for (Node n = element.getFirstChild(); n != null && child == null; n = n.getNextSibling()) {
				if (n instanceof Element && part.equals(n.getNodeName())) {
					child = (Element) n;
				}
			}
			if (child == null) {
				return null;
			}
			element = child;
		}
		// getTextContent joins all descendant text, so a path that ends at an element with
		// children returns their text combined.
		return element.getTextContent().trim();
	}
}
