/*
 * Reads values by name from the XML file at a path through XMLProperties, creating a new reader on
 * each call.
 */
package com.ralsarex.system.utils.xml;

import java.util.HashMap;
import java.util.Map;

public class XMLConfigInfo {

	/**
	 * 根据配置文件的完整路径获取property对象
	 * 
	 * @param name
	 *            添加的属性
	 * @param path
	 *            路径
	 * @return
	 */
	public static Map<String, String> getProperty(String[] name, String path) {
		XMLProperties properties = new XMLProperties(path);
		Map<String, String> property = new HashMap<String, String>();
		String strProperty = "";
		// A null or empty name array returns an empty map; a repeated name just replaces its own
		// entry.
		if (name != null && name.length > 0) {
			for (int i = 0; i < name.length; i++) {
				strProperty = properties.getProperty(name[i]);
				property.put(name[i], strProperty);
			}
			return property;
		} else {
			return property;
		}
	}

	/**
	 * 根据配置文件的路径获取指定property信息
	 * 
	 * @param name
	 *            属性
	 * @param path
	 *            路径
	 * @return
	 */
	public String getProperty(String name, String path) {
		XMLProperties properties = new XMLProperties(path);
		String property = "";
		// A null or empty name skips the lookup and returns "".
		if (name != null && !"".equals(name)) {
			property = properties.getProperty(name);
		}
		return property;
	}
}
