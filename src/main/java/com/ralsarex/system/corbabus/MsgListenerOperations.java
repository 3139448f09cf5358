/*
 * Operations a message listener takes: a Node by topic, with or without a reply.
 */
package com.ralsarex.system.corbabus;

public interface MsgListenerOperations
{
	void sendMsg( String topic,  Node msg );

	Node sendAndRecvMsg( String topic,  Node msg );

} // interface MsgListenerOperations
