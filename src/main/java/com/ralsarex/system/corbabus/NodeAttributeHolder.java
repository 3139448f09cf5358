package com.ralsarex.system.corbabus;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : NodeAttribute
 */
public final class NodeAttributeHolder
	implements Streamable
{
	/**
	 * Internal NodeAttribute value
	 */
	public NodeAttribute value;

	/**
	 * Default constructor
	 */
	public NodeAttributeHolder()
	{
		this.value = null;
	}

	/**
	 * Constructor with value initialisation
	 * @param initial the initial value
	 */
	public NodeAttributeHolder(NodeAttribute initial)
	{
		this.value = initial;
	}

	/**
	 * Holder for a single NodeAttribute used as an out or inout parameter; value starts as null.
	 */
	public void _read(InputStream i)
	{
		value = NodeAttributeHelper.read(i);
	}

	public TypeCode _type()
	{
		return NodeAttributeHelper.type();
	}

	public void _write(OutputStream o)
	{
		NodeAttributeHelper.write(o,value);
	}

} // class NodeAttributeHolder
