/*
 * Client stub for a message listener object, using the same request, invoke, retry and release
 * loop as the bus adapter stub. sendMsg sends a topic and a Node tree and waits for an empty
 * reply, while sendAndRecvMsg returns the Node read from the reply.
 */
package com.ralsarex.system.corbabus;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Client-side stub: marshals each MsgListener operation in the argument order the POA reads.
 */
public class _MsgListenerStub
	extends ObjectImpl
	implements MsgListener
{
	private String[] ids = {"IDL:com/ralsarex/system/corbabus/MsgListener:1.0"};

	public String[] _ids()
	{
		return ids;
	}

	public void sendMsg(String topic, Node msg)
	{
		while (true)
		{
			InputStream _is = null;
			try
			{
				OutputStream _os = _request("sendMsg", true);
				_os.write_string(topic);
				// NodeHelper.write writes name, text, attributes and then sub nodes recursively,
				// so a null nodeAttrs or subNodes array anywhere in the tree throws
				// NullPointerException before the request is sent.
				NodeHelper.write(_os, msg);
				_is = _invoke(_os);
				return;
			}
			catch (RemarshalException _rx)
			{
				continue;
			}
			catch (ApplicationException _ax)
			{
				throw new UNKNOWN("Unexpected user exception: " + _ax.getId());
			}
			finally
			{
				_releaseReply(_is);
			}
		}
	}

	public Node sendAndRecvMsg(String topic, Node msg)
	{
		while (true)
		{
			InputStream _is = null;
			try
			{
				OutputStream _os = _request("sendAndRecvMsg", true);
				_os.write_string(topic);
				NodeHelper.write(_os, msg);
				_is = _invoke(_os);
				// The reply body is one Node, read in the same field order that it was written.
				return NodeHelper.read(_is);
			}
			catch (RemarshalException _rx)
			{
				continue;
			}
			catch (ApplicationException _ax)
			{
				throw new UNKNOWN("Unexpected user exception: " + _ax.getId());
			}
			finally
			{
				_releaseReply(_is);
			}
		}
	}
}
