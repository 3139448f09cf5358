/*
 * Maps topic names to listener lists and hands each published event to every listener of its topic
 * whose accepts returns true. Registration, removal and lookup hold the map's monitor; publishing
 * copies the topic's list under it and delivers outside it, on the caller's thread or as pool
 * tasks. Topic-less calls use the default topic, which the constructor creates empty.
 */
package com.ralsarex.system.designpattern.observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SimpleTopicEventCenter implements TopicEventCenter {

	private Logger logger = Logger.getLogger(SimpleTopicEventCenter.class);
	
	//topicMap的key是主题名称，value是感兴趣本主题的监听器
	private Map<String, List<Listener>> topicMap = new HashMap<String, List<Listener>>();
	
	private ThreadPool threadPool;
	
	public SimpleTopicEventCenter(){
		//默认主题
		topicMap.put(EventConstants.DEFAULT_TOPIC, new ArrayList<Listener>());
	}
	
	/**
	 * No duplicate check here: adding the same listener twice delivers each event to it twice.
	 */
	public void addListener(String topic, Listener _listener) {
		if (_listener == null || topic == null)
			throw new NullPointerException();
		
		synchronized(topicMap){
			
			if (topicMap.get(topic) == null) {
				List<Listener> listeners = new ArrayList<Listener>();
				listeners.add(_listener);
				topicMap.put(topic, listeners);
			}else
			{
				List<Listener> listeners = topicMap.get(topic);
				listeners.add(_listener);
			}
		
		}
	}
	
	public void addListener(String topic, Listener _listener, boolean allowDuplication) {
		
		if (_listener == null){
			throw new NullPointerException("listener is null");
		}

		synchronized(topicMap){
			
			if (topicMap.get(topic) == null) {
				List<Listener> listeners = new ArrayList<Listener>();
				listeners.add(_listener);
				topicMap.put(topic, listeners);
			}else
			{
				List<Listener> listeners = topicMap.get(topic);
				// Duplicates are judged by getId, so two distinct objects with the same id count
				// as one listener.
				boolean exists = exists( _listener, listeners );
				if (!exists || allowDuplication) {
					listeners.add(_listener);
				}
			}
			
		}
	}
	
	/**
	 * Reports whether any entry's id equals the given listener's id; getId must not return null
	 * for entries in the list.
	 */
	private boolean exists(Listener _listener, List<Listener> listeners) {
		boolean exists = false;
		
		for (int i=0; i<listeners.size(); i++){
			Listener listener = listeners.get(i);
			if (listener.getId().equals(_listener.getId())){
				exists = true;
			}
		}
	
		return exists;
	}

	/**
	 * Defaults to isolated delivery, so the thread pool must already be set.
	 */
	public void publishEvent(String topic, final EventObject event) {
		publishEvent(topic, event, true);
	}
	
	public void publishEvent(String topic, final EventObject event, boolean isolated) {		
		// Unknown topics fall back to the default topic with the same isolation flag; if the
		// default topic is gone too, the event is dropped, which ends the recursion.
		if (topicMap.get(topic) == null){
			if (EventConstants.DEFAULT_TOPIC.equals(topic)){
				//默认主题已被移除，无处可转
				return;
			}
			if (this.logger.isDebugEnabled()){
				this.logger.debug("主题:"+topic+"并不存在,该消息转至默认主题");
			}
			publishEvent( EventConstants.DEFAULT_TOPIC, event, isolated );
			return;
		}
		
		List<Listener> listeners = null;
		
		// 在锁内复制监听器列表，发布时不受并发的添加和移除影响
		synchronized(topicMap){
			listeners = topicMap.get(topic);
			// The copy lets listeners be added or removed, even from inside onEvent, while the
			// loop below runs.
			listeners = listeners == null ? new ArrayList<Listener>() : new ArrayList<Listener>(listeners);
		}		
		
		for (int i=0; i<listeners.size(); i++){
			final Listener listener = listeners.get(i);
			if ( isolated ){
				// One task per listener: listeners may run concurrently and in any order, this
				// method returns before they finish, and their exceptions are only logged.
				this.threadPool.addThread( new Runnable(){
					
					public void run() {
						try{
							if (listener.accepts(event)){
								listener.onEvent(event);
							}
						}catch(Exception e){
							logger.warn(topic+"事件("+listener.getClass()+")处理失败", e);
						}
					}
					
				});		
			}else{
				// On the caller's thread an exception propagates and the remaining listeners are
				// skipped.
				if (listener.accepts(event)){
					listener.onEvent(event);
				}
			}
		}	
	
	}
	
	public void addListener(Listener listener) {
		addListener(EventConstants.DEFAULT_TOPIC, listener);
	}

	public void publishEvent(EventObject event) {
		publishEvent(EventConstants.DEFAULT_TOPIC, event);
	}

	public void publishEvent(EventObject event, boolean isolated) {
		publishEvent(EventConstants.DEFAULT_TOPIC, event, isolated );
	}

	public void addListener(Listener listener, boolean allowDuplication) {
		addListener(EventConstants.DEFAULT_TOPIC, listener, allowDuplication);
	}

	/**
	 * Removes by equals from only the first list containing the listener, in map iteration order,
	 * and drops that topic if it empties, default topic included.
	 */
	public void removeListener(Listener listener){
		synchronized( topicMap ){
			Iterator<List<Listener>> iter = topicMap.values().iterator();
			for (; iter.hasNext();){
				List<Listener> listeners = iter.next();
				if ( !listeners.remove(listener) ){
					continue;
				}
				
				if (listeners.size() == 0)
					iter.remove();
				
				break;
			}
		}
	}
	
	/**
	 * A snapshot; a listener registered several times appears once per registration.
	 */
	public Enumeration<Listener> listeners() {
		ArrayList<Listener> all = new ArrayList<Listener>();
		synchronized( topicMap ){
			Iterator<List<Listener>> iter = topicMap.values().iterator();
			for (; iter.hasNext();){
				List<Listener> listeners = iter.next();
				all.addAll(listeners);
			}
		}
		return Collections.enumeration( all );
	}
	
	/**
	 * Returns the first id match across all topics, or null.
	 */
	public Listener getListener( String listenerId ){
		synchronized( topicMap ){
			Iterator<List<Listener>> iter = topicMap.values().iterator();
			for (; iter.hasNext();){
				List<Listener> listeners = iter.next();
				for (int i=0; i<listeners.size(); i++){
					Listener listener = listeners.get(i);
					if ( listener.getId().equals(listenerId) )
						return listener;
				}
			}
			return null;
		}			
	}

	/**
	 * Must be set before any isolated publish, which the topic-less and two-argument publish forms
	 * use by default.
	 */
	public void setThreadPool(ThreadPool threadPool) {
		this.threadPool = threadPool;
	}

}
