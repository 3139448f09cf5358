/*
 * Carries a UnitData array as a CORBA in/out parameter. Reading, writing and the TypeCode are all
 * handed to MapDataHelper, and the value stays null until it is set or read.
 */
package com.ralsarex.system.corbabus;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MapDataHolder
	implements Streamable
{
	public UnitData value[] = null;

	public MapDataHolder()
	{
	}

	public MapDataHolder(UnitData[] initial)
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = MapDataHelper.read(i);
	}

	public TypeCode _type()
	{
		return MapDataHelper.type();
	}

	public void _write(OutputStream o)
	{
		MapDataHelper.write(o,value);
	}

} // class MapDataHolder
