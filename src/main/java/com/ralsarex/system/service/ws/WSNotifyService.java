package com.ralsarex.system.service.ws;

/**
 * WS方式提供的时间通知机制
 * 
 * 
 */
public interface WSNotifyService {

	/**
	 * 事件通知
	 * 
	 * @param tocpi
	 *            主题
	 * @param invoker
	 *            引用者
	 * @param param
	 *            附加的参数
	 */
	void notifyOberser(String tocpi, String invoker, String param);

}
