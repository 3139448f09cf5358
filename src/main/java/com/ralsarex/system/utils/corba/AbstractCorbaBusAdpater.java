/*
 * Adapts CORBA bus calls that carry Node values to Map-based abstract methods, which concrete bus
 * servers implement. Each Node entry point converts its message with CorbaParamUtils and then
 * delegates to the Map overload. The conversion uses the configured charset when one is set and
 * the charset-free overloads otherwise.
 */
package com.ralsarex.system.utils.corba;

import com.ralsarex.system.corbabus.CorbaBusAdpaterPOA;
import com.ralsarex.system.corbabus.MsgListener;
import com.ralsarex.system.corbabus.Node;

import java.util.Map;

/**
 * corba总线适配抽象类
 * 各个总线的服务器只需要继承此类
 * 
 *
 */
public abstract class AbstractCorbaBusAdpater extends CorbaBusAdpaterPOA {


	@Override
	public abstract String regListener(String[] topics, String listenerName,
			MsgListener listener);

	@Override
	public Node sendAndRecvMsg(String topic, Node msg) {
		// A null charset selects the charset-free conversions in both directions, so the request
		// and the reply always use the same encoding choice.
		if(charset==null){
			return CorbaParamUtils.getNode(sendAndRecvMsg(topic, CorbaParamUtils.getMap(msg)));
		}else{
			return CorbaParamUtils.getNode(sendAndRecvMsg(topic, CorbaParamUtils.getMap(msg,charset)),charset);
		}
	}
	/**
	 * 给子类预留map
	 */
	public abstract Map sendAndRecvMsg(String topic, Map msg);

	@Override
	public void sendMsg(String topic, Node msg) {
		sendMsg(topic,charset==null?CorbaParamUtils.getMap(msg):CorbaParamUtils.getMap(msg,charset));
	}

	public abstract void sendMsg(String topic, Map msg);
	/**
	 * 传输节点类的编码,在最终将DataMap写到corba时需要
	 * 由spring进行注入
	 */
	private String charset = null; 

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
}
