/*
 * Serves property lookups and in-memory overrides from one Properties object loaded from
 * system.properties at the classpath root. The static block loads it when the class loads, and
 * each accessor loads it again only if it is still null.
 */
package com.ralsarex.system.utils;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

public class SystemProperties {
	static final Logger log = Logger.getLogger(SystemProperties.class);
	private static Properties prp = null;
	private static final String FILEPAHT = "system.properties";
	
	static {
		loadPro();
	}
	
	/**
	 * 读取系统资源属性
	 * @param keyName 属性名
	 * @return 属性值
	 */
	public static String get(String keyName){
		// If the first load failed, prp is still null, so each call retries the load before
		// reading.
		if(prp == null){
			loadPro();
		}
		return prp.getProperty(keyName);
	}
	
	/**	 
	 * 读取系统资源属性,如果不存在，返回默认值
	 * @param keyName 属性名
	 * @param defaultValue 默认值
	 * @return 属性值	
	 */
	public static String get(String keyName, String defaultValue){
		if(prp == null){
			loadPro();
		}
		return prp.getProperty(keyName, defaultValue);
	}
	
	/**
	 * 
	 * @param keyName ,属性名
	 * @param keyValue,属性值
	 * @return
	 */
	public static Object put(String keyName, String keyValue){
		if(prp == null){
			loadPro();
		}
		log.info(new StringBuilder("系统资源属性被修改，存入的key和值为:keyName=")
				.append(keyName).append(",值为:").append(keyValue).toString());
		// Changes only the loaded Properties object, not the file, and returns the previous value,
		// or null if the key was new.
		return prp.setProperty(keyName, keyValue);
	}
	
	/**
	 * 装载系统资源属性文件
	 */
	private static final synchronized void loadPro(){
		// loadPro is synchronized, so this check lets several callers that found prp null load the
		// file only once.
		if(prp != null){
			return ;
		}		
		try {
			prp = PropertiesLoaderUtils.loadProperties(new ClassPathResource(
					SystemProperties.FILEPAHT));
		} catch (Exception e) {
			log.error("装载系系统资源文件发生异常，请确认在 /WEB-INF/classes/" + FILEPAHT
					+ "是否存在", e);
		}
	}
}
