/*
 * Event with a String source and a HashMap payload that publishers fill by key and listeners read
 * back.
 */
package com.ralsarex.system.designpattern.observer;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

public class MapEventObject extends EventObject {

	private static final long serialVersionUID = 5199843692017167211L;

	//自定义类的相关信息放在obj里面，由监听器根据需求取出使用
	private Map<String, Object> obj = new HashMap<String, Object>();
	
	public MapEventObject(String source) {
		super(source);
	}	

	public void putProperty(String key, Object value){
		this.obj.put(key, value);
	}
	
	/**
	 * Null both when the key is absent and when null was stored under it.
	 */
	public Object getProperty(String key){ 
		return this.obj.get(key);
	}
	
}
