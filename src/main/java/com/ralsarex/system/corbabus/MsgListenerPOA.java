/*
 * Server-side skeleton for message listeners. _invoke maps the operation name through a static
 * table to a case, reads the topic and Node arguments, and calls the subclass's sendMsg or
 * sendAndRecvMsg. It then writes any returned Node into the reply. Only two names are registered,
 * so any other operation, regListener included, throws BAD_OPERATION.
 */
package com.ralsarex.system.corbabus;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class MsgListenerPOA
	extends Servant
	implements MsgListenerOperations, InvokeHandler
{
	/**
	 * Internal cross-reference object
	 */
	static private Hashtable _methods = new Hashtable();

	/**
	 * Executed method
	 * @return org.omg.CORBA.portable.OutputStream
	 */
	public OutputStream _invoke(String $method,
		InputStream in,
		ResponseHandler $rh)
	{
		OutputStream out = null;
		Integer __method = (Integer)_methods.get( $method );
		if ( __method == null ) throw new BAD_OPERATION(0,CompletionStatus.COMPLETED_MAYBE);

		switch (__method.intValue())
		{
			case 0: // com/ralsarex/system/corbabus/MsgListener/sendMsg
			{
				String topic = in.read_string();
				Node msg = NodeHelper.read(in);
				this.sendMsg(topic,msg);
				// A reply is created even though sendMsg returns nothing.
				out = $rh.createReply();
				break;
			}

			case 1: // com/ralsarex/system/corbabus/MsgListener/sendAndRecvMsg
			{
				String topic = in.read_string();
				Node msg = NodeHelper.read(in);
				Node $result = null;
				$result = this.sendAndRecvMsg(topic,msg);
				// The result is written only after sendAndRecvMsg has returned.
				out = $rh.createReply();
				NodeHelper.write(out,$result);
				break;
			}

			default:
				throw new BAD_OPERATION(0,CompletionStatus.COMPLETED_MAYBE);
		}

		return out;
	} // _invoke

	// Type strings for this class and its superclases
	private static String[] __ids =
	{
		"IDL:com/ralsarex/system/corbabus/MsgListener:1.0",
	};

	public String[] _all_interfaces(POA poa, byte[] objectId)
	{
		// Cloning keeps the shared id array from being changed by callers.
		return (String[])__ids.clone();
	}

	public MsgListener _this() 
	{
		return MsgListenerHelper.narrow(
				super._this_object());
	}

	public MsgListener _this(ORB orb) 
	{
		return MsgListenerHelper.narrow(
				super._this_object(orb));
	}

	static
	{
		// These numbers must match the case labels in _invoke.
		_methods.put("sendMsg",new Integer(0));
		_methods.put("sendAndRecvMsg",new Integer(1));
	}
} // class MsgListenerPOA
