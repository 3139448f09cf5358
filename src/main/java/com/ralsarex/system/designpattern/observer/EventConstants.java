/*
 * Topic names shared by publishers and subscribers of the topic event center.
 */
package com.ralsarex.system.designpattern.observer;

public class EventConstants {
	public static final String DEFAULT_TOPIC = "default";
	/** 设备同步topic  */
	public static final String DEVICESYN_TOPIC = "deviceSyn";
}
