/*
 * A Struts2 action that turns an HTTP request into a topic event. It wraps all request parameters
 * in a MapEventObject whose source is invoker, then publishes it to topicEventCenter under topic.
 * The outcome is left in ajax for the view to read.
 */
package com.ralsarex.system.service.http;

import com.ralsarex.system.designpattern.observer.MapEventObject;
import com.ralsarex.system.designpattern.observer.TopicEventCenter;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Date;
import java.util.Map;

/**
 * 通过http接口方式的事件通知，事件是发布订阅的，类似时间通知
 * 
 * 
 */
public class HttpNotifyService extends ActionSupport {

	private static final long serialVersionUID = 8324786223006475737L;
	private String topic = "";
	private String invoker = "";
	private TopicEventCenter topicEventCenter;
	/**
	 * Starts as "error". It becomes "success" after a publish, or a message naming topic, invoker
	 * and the current time when any step throws.
	 */
	private String ajax = "error";

	public String execute() throws Exception {
		try {
			ActionContext ac = ActionContext.getContext();
			Map param = ac.getParameters();
			MapEventObject meob = new MapEventObject(invoker);
			meob.putProperty("param", param);
			topicEventCenter.publishEvent(topic, meob);
			ajax = "success";
		} catch (Exception e) {
			ajax = new StringBuilder("时间通知发生异常，通知失败，主题为:").append(topic)
					.append("，引用者:").append(invoker).append(",异常时间").append(
							new Date()).toString();
		}
		// Runs on both paths, so a failure shows only in ajax and not in the returned result name.
		return super.execute();
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getInvoker() {
		return invoker;
	}

	public void setInvoker(String invoker) {
		this.invoker = invoker;
	}

	public TopicEventCenter getTopicEventCenter() {
		return topicEventCenter;
	}

	public void setTopicEventCenter(TopicEventCenter topicEventCenter) {
		this.topicEventCenter = topicEventCenter;
	}

	public String getAjax() {
		return ajax;
	}

}
