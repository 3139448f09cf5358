package com.ralsarex.system.corbabus;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : stringArray
 */
public final class stringArrayHolder
	implements Streamable
{
	/**
	 * Internal stringArray value
	 */
	public String[] value;

	/**
	 * Default constructor
	 */
	public stringArrayHolder()
	{
		this.value = null;
	}

	/**
	 * Constructor with value initialisation
	 * @param initial the initial value
	 */
	public stringArrayHolder(String[] initial)
	{
		this.value = initial;
	}

	/**
	 * Holder for a string array, the same type regListener takes for its topics; read replaces
	 * value.
	 */
	public void _read(InputStream i)
	{
		value = stringArrayHelper.read(i);
	}

	public TypeCode _type()
	{
		return stringArrayHelper.type();
	}

	public void _write(OutputStream o)
	{
		stringArrayHelper.write(o,value);
	}

} // class stringArrayHolder
