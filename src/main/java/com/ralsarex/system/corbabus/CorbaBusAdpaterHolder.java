package com.ralsarex.system.corbabus;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : CorbaBusAdpater
 */
public final class CorbaBusAdpaterHolder
	implements Streamable
{
	/**
	 * Internal CorbaBusAdpater value
	 */
	public CorbaBusAdpater value;

	/**
	 * Default constructor
	 */
	public CorbaBusAdpaterHolder()
	{
		this.value = null;
	}

	/**
	 * Constructor with value initialisation
	 * @param initial the initial value
	 */
	public CorbaBusAdpaterHolder(CorbaBusAdpater initial)
	{
		this.value = initial;
	}

	/**
	 * Holder for out and inout CorbaBusAdpater parameters; reading replaces value with a narrowed
	 * reference.
	 */
	public void _read(InputStream i)
	{
		value = CorbaBusAdpaterHelper.read(i);
	}

	public TypeCode _type()
	{
		return CorbaBusAdpaterHelper.type();
	}

	public void _write(OutputStream o)
	{
		// Writes value even when null, leaving null handling to the stream's write_Object.
		CorbaBusAdpaterHelper.write(o,value);
	}

} // class CorbaBusAdpaterHolder
