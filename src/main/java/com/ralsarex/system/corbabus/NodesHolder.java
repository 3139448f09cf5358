package com.ralsarex.system.corbabus;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : Nodes
 */
public final class NodesHolder
	implements Streamable
{
	/**
	 * Internal Nodes value
	 */
	public Node[] value;

	/**
	 * Default constructor
	 */
	public NodesHolder()
	{
		this.value = null;
	}

	/**
	 * Constructor with value initialisation
	 * @param initial the initial value
	 */
	public NodesHolder(Node[] initial)
	{
		this.value = initial;
	}

	/**
	 * Holder for a Node array; read replaces value with the decoded array.
	 */
	public void _read(InputStream i)
	{
		value = NodesHelper.read(i);
	}

	public TypeCode _type()
	{
		return NodesHelper.type();
	}

	public void _write(OutputStream o)
	{
		NodesHelper.write(o,value);
	}

} // class NodesHolder
