package com.ralsarex.system.corbabus;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition:  MsgListener.
 */

public interface MsgListener
	extends MsgListenerOperations, org.omg.CORBA.Object, IDLEntity 
{ 
} // interface MsgListener
