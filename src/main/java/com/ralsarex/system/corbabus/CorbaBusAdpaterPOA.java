/*
 * Server-side skeleton that the ORB calls with an operation name and an argument stream. _invoke
 * looks the name up in a static table, reads the arguments in declared order, calls the abstract
 * operation a subclass supplies, and writes any result into the reply. The table is filled once by
 * the static initializer and afterwards only read.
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

public abstract class CorbaBusAdpaterPOA
	extends Servant
	implements CorbaBusAdpaterOperations, InvokeHandler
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
		// An unknown operation name fails before any argument is read.
		if ( __method == null ) throw new BAD_OPERATION(0,CompletionStatus.COMPLETED_MAYBE);

		switch (__method.intValue())
		{
			case 0: // com/ralsarex/system/corbabus/CorbaBusAdpater/sendMsg
			{
				// Arguments must be read in the order the caller wrote them: the topic string,
				// then the Node.
				String topic = in.read_string();
				Node msg = NodeHelper.read(in);
				this.sendMsg(topic,msg);
				// With no return value, an empty reply stream is still created and returned.
				out = $rh.createReply();
				break;
			}

			case 1: // com/ralsarex/system/corbabus/CorbaBusAdpater/sendAndRecvMsg
			{
				String topic = in.read_string();
				Node msg = NodeHelper.read(in);
				Node $result = null;
				$result = this.sendAndRecvMsg(topic,msg);
				// The reply is created only after the operation returns, so an exception from the
				// operation leaves _invoke instead of a result.
				out = $rh.createReply();
				NodeHelper.write(out,$result);
				break;
			}

			case 2: // com/ralsarex/system/corbabus/CorbaBusAdpater/regListener
			{
				String[] topics = stringArrayHelper.read(in);
				String listenerName = in.read_string();
				MsgListener listener = MsgListenerHelper.read(in);
				String $result = null;
				$result = this.regListener(topics,listenerName,listener);
				out = $rh.createReply();
				out.write_string($result);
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
		"IDL:com/ralsarex/system/corbabus/CorbaBusAdpater:1.0",
	};

	public String[] _all_interfaces(POA poa, byte[] objectId)
	{
		// A copy is returned, so callers cannot alter the shared id array.
		return (String[])__ids.clone();
	}

	public CorbaBusAdpater _this() 
	{
		// The servant's object reference is narrowed to the typed interface before it is returned.
		return CorbaBusAdpaterHelper.narrow(
				super._this_object());
	}

	public CorbaBusAdpater _this(ORB orb) 
	{
		return CorbaBusAdpaterHelper.narrow(
				super._this_object(orb));
	}

	static
	{
		// These numbers must match the case labels in _invoke.
		_methods.put("sendMsg",new Integer(0));
		_methods.put("sendAndRecvMsg",new Integer(1));
		_methods.put("regListener",new Integer(2));
	}
} // class CorbaBusAdpaterPOA
