/*
 * Lists the adapter's operations: sending a Node by topic, sending and awaiting a Node reply, and
 * registering a listener.
 */
package com.ralsarex.system.corbabus;

public interface CorbaBusAdpaterOperations
{
	void sendMsg( String topic,  Node msg );

	Node sendAndRecvMsg( String topic,  Node msg );

	String regListener( String[] topics,  String listenerName,  MsgListener listener );

} // interface CorbaBusAdpaterOperations
