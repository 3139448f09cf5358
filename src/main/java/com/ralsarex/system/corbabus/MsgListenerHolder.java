package com.ralsarex.system.corbabus;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : MsgListener
 */
public final class MsgListenerHolder
	implements Streamable
{
	/**
	 * Internal MsgListener value
	 */
	public MsgListener value;

	/**
	 * Default constructor
	 */
	public MsgListenerHolder()
	{
		this.value = null;
	}

	/**
	 * Constructor with value initialisation
	 * @param initial the initial value
	 */
	public MsgListenerHolder(MsgListener initial)
	{
		this.value = initial;
	}

	/**
	 * Holder for MsgListener out and inout parameters; read narrows the incoming reference.
	 */
	public void _read(InputStream i)
	{
		value = MsgListenerHelper.read(i);
	}

	public TypeCode _type()
	{
		return MsgListenerHelper.type();
	}

	public void _write(OutputStream o)
	{
		MsgListenerHelper.write(o,value);
	}

} // class MsgListenerHolder
