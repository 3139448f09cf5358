/*
 * Contract for registering Listener instances, finding one by id, and publishing an EventObject to
 * them, either on the caller's thread or handed to worker threads.
 */
package com.ralsarex.system.designpattern.observer;

import java.util.Enumeration;
import java.util.EventObject;

public interface EventCenter {

	public void addListener(Listener _listener);
	
	public void addListener(Listener _listener, boolean allowDuplication);

	public Enumeration<Listener> listeners();

	public void removeListener(Listener _listener);
	
	public void publishEvent(EventObject event);

	/**
	 * 事件发布
	 * @param event
	 * @param isolated  是否创建工作线程
	 */
	public void publishEvent(EventObject event, boolean isolated);

	Listener getListener(String listenerId);
	
}
