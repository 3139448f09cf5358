/*
 * Adds topic-scoped overloads of the EventCenter registration and publish calls, each taking the
 * topic name as its first argument.
 */
package com.ralsarex.system.designpattern.observer;

import java.util.EventObject;

public interface TopicEventCenter extends EventCenter {
	
	public void addListener(String topic, Listener _listener);
	
	public void addListener(String topic, Listener _listener, boolean allowDuplication);
	
	public void publishEvent(String topic, EventObject event);

	public void publishEvent(String topic, EventObject event, boolean isolated);
	
}
