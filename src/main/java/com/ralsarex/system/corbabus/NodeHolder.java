package com.ralsarex.system.corbabus;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : Node
 */
public final class NodeHolder
	implements Streamable
{
	/**
	 * Internal Node value
	 */
	public Node value;

	/**
	 * Default constructor
	 */
	public NodeHolder()
	{
		this.value = null;
	}

	/**
	 * Constructor with value initialisation
	 * @param initial the initial value
	 */
	public NodeHolder(Node initial)
	{
		this.value = initial;
	}

	/**
	 * Holder for a Node message passed as an out or inout parameter; value starts as null.
	 */
	public void _read(InputStream i)
	{
		value = NodeHelper.read(i);
	}

	public TypeCode _type()
	{
		return NodeHelper.type();
	}

	public void _write(OutputStream o)
	{
		NodeHelper.write(o,value);
	}

} // class NodeHolder
