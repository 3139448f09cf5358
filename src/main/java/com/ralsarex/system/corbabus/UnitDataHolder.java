package com.ralsarex.system.corbabus;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : UnitData
 */
public final class UnitDataHolder
	implements Streamable
{
	/**
	 * Internal UnitData value
	 */
	public UnitData value;

	/**
	 * Default constructor
	 */
	public UnitDataHolder()
	{
		this.value = null;
	}

	/**
	 * Constructor with value initialisation
	 * @param initial the initial value
	 */
	public UnitDataHolder(UnitData initial)
	{
		this.value = initial;
	}

	/**
	 * Holder for one UnitData used as an out or inout parameter; value starts as null.
	 */
	public void _read(InputStream i)
	{
		value = UnitDataHelper.read(i);
	}

	public TypeCode _type()
	{
		return UnitDataHelper.type();
	}

	public void _write(OutputStream o)
	{
		UnitDataHelper.write(o,value);
	}

} // class UnitDataHolder
