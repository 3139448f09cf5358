package com.ralsarex.system.utils.corba;

import com.ralsarex.system.corbabus.CorbaBusAdpater;
import com.ralsarex.system.corbabus.MsgListener;

import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

/**
 * Converts between Map messages and bus Nodes. When charset is set, outgoing nodes are encoded and
 * replies are decoded with it.
 */
public class CorbaMsgSupport implements InitializingBean {

	/**
	 * corba 消息总线适配器
	 */
	private CorbaBusAdpater corbaBusAdpater;

	/**
	 * 字符集
	 */
	private String charset;

	/**
	 * 
	 * 发送消息给总线
	 * 
	 * @param topic
	 *            主题名称
	 * @param map
	 *            消息map
	 */
	public void sendMsg(String topic, Map map) {
		// A null charset sends the node without transcoding.
		corbaBusAdpater.sendMsg(topic, charset == null ? CorbaParamUtils.getNode(map) : CorbaParamUtils.getNode(map,
				charset));
	}

	/**
	 * 发送消息给总线，同时等待返回
	 * 
	 * @param topic
	 *            主题名称
	 * @param map
	 *            消息map
	 * @return 返回消息map
	 */
	public Map sendAndRecvMsg(String topic, Map map) {
		// The reply is decoded with the same charset that encoded the request.
		if (charset == null)
			return CorbaParamUtils.getMap(corbaBusAdpater.sendAndRecvMsg(topic, CorbaParamUtils.getNode(map)));
		else
			return CorbaParamUtils.getMap(
					corbaBusAdpater.sendAndRecvMsg(topic, CorbaParamUtils.getNode(map, charset)), charset);

	}

	/**
	 * 注册消息监听器
	 * 
	 * @param topics
	 *            监听的主题列表
	 * @param listenerName
	 *            监听器名称
	 * @param listener
	 *            扩展corba 的接口
	 * @return 注册结果
	 */
	public String regListener(String[] topics, String listenerName, MsgListener listener) {
		return corbaBusAdpater.regListener(topics, listenerName, listener);
	}

	/**
	 * 返回当前corba bus适配器
	 * 
	 * @return CorbaBusAdpater
	 */
	public CorbaBusAdpater getCorbaBusAdpater() {
		return corbaBusAdpater;
	}

	/**
	 * 设定当前的corba 适配器
	 * 
	 * @param corbaBusAdpater
	 *            corba mq适配器
	 */
	public void setCorbaBusAdpater(CorbaBusAdpater corbaBusAdpater) {
		this.corbaBusAdpater = corbaBusAdpater;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// Fails at startup so that a missing adapter does not first show up as an error on the
		// first send.
		if (corbaBusAdpater == null) {
			throw new NullPointerException("corbaBusAdpater不允许为空");
		}

	}

	/**
	 * @return the charset
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * @param charset
	 *            the charset to set
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}
}
