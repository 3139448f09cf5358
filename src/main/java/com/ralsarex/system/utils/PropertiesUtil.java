package com.ralsarex.system.utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 获取properties属性文件的工具类,使用于web，不适用于jar包中，jar包请勿使用此类；
 * 
 */
public class PropertiesUtil {
	/**
	 * Cache of loaded files keyed by classpath path. A concurrent map, so unsynchronized reads
	 * are safe against the synchronized loader.
	 */
	private static Map<String, Properties> propertiesMap = new ConcurrentHashMap<>(); 

	/**
	 * 
	 * @param file classpath下的文件路径
	 * @param keyName 属性名
	 * @return 属性值
	 */
	public static String getValue(String file,String keyName) {
		// A file that failed to load is never put in the map, so the lookup below throws
		// NullPointerException.
		if(propertiesMap.get(file) == null) {//加载properties文件
			loadProperties(file);
		}
		//获取properties文件属性
		String value=propertiesMap.get(file).getProperty(keyName); 
		//转码
		try {
			if (value !=null) {
				// Properties loads text as ISO-8859-1, so re-decoding the raw bytes as GBK
				// recovers GBK-encoded values.
				value = new String(value.getBytes("ISO8859-1"),"GBK");
			}
			
		} catch (UnsupportedEncodingException e) {
			System.out.println("获取properties属性值，转码异常");
		}
		
		return value;
	}
	
	
	private static synchronized void loadProperties(String file) {
		try {
			//properties 文件流  
		    PropertiesUtil.class.getClassLoader().getResourceAsStream(file).close();
			//将properties文件加载到map中
			propertiesMap.put(file, PropertiesLoaderUtils.loadProperties(new ClassPathResource(file)));
		} catch (Exception e) {
			e.printStackTrace();
			// getResource("") can return null, for example inside a jar, and then this message
			// line itself throws.
			System.out.println("文件读取异常,请确认"+PropertiesUtil.class.getClassLoader().getResource("").getPath()+file+"是否存在");
		}
	}
	

	
}
