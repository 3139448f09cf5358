/*
 * Carries a two-level UnitData array as a CORBA in/out parameter. Reading, writing and the
 * TypeCode are all handed to MapSetHelper, and the value starts as null.
 */
package com.ralsarex.system.corbabus;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MapSetHolder
	implements Streamable
{
	public UnitData value[][] = null;

	public MapSetHolder()
	{
	}

	public MapSetHolder(UnitData[][] initial)
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = MapSetHelper.read(i);
	}

	public TypeCode _type()
	{
		return MapSetHelper.type();
	}

	public void _write(OutputStream o)
	{
		MapSetHelper.write(o,value);
	}

} // class MapSetHolder
