package com.ralsarex.system.corbabus;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : NodeAttributes
 */
public final class NodeAttributesHolder
	implements Streamable
{
	/**
	 * Internal NodeAttributes value
	 */
	public NodeAttribute[] value;

	/**
	 * Default constructor
	 */
	public NodeAttributesHolder()
	{
		this.value = null;
	}

	/**
	 * Constructor with value initialisation
	 * @param initial the initial value
	 */
	public NodeAttributesHolder(NodeAttribute[] initial)
	{
		this.value = initial;
	}

	/**
	 * Holder for a NodeAttribute array; read replaces the whole array.
	 */
	public void _read(InputStream i)
	{
		value = NodeAttributesHelper.read(i);
	}

	public TypeCode _type()
	{
		return NodeAttributesHelper.type();
	}

	public void _write(OutputStream o)
	{
		NodeAttributesHelper.write(o,value);
	}

} // class NodeAttributesHolder
