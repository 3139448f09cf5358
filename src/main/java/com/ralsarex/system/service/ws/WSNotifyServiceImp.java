/*
 * Publishes a topic event for web-service callers. The invoker becomes the event source and the
 * raw param string is stored under "param" before topicEventCenter dispatches it. topicEventCenter
 * must be set first.
 */
package com.ralsarex.system.service.ws;

import com.ralsarex.system.designpattern.observer.MapEventObject;
import com.ralsarex.system.designpattern.observer.TopicEventCenter;

/**
 * WS方式提供的时间通知机制
 * 
 * 
 */
public class WSNotifyServiceImp implements WSNotifyService {

	private TopicEventCenter topicEventCenter;

	public void notifyOberser(String topic, String invoker, String param) {
		MapEventObject meob = new MapEventObject(invoker);
		meob.putProperty("param", param);
		topicEventCenter.publishEvent(topic, meob);
	}

	public void setTopicEventCenter(TopicEventCenter topicEventCenter) {
		this.topicEventCenter = topicEventCenter;
	}

}
