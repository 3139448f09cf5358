/*
 * Key/value string pair, the element type of the MapData and MapSet holders' arrays. Both fields
 * start as null.
 */
package com.ralsarex.system.corbabus;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Struct definition: UnitData
 */

public final class UnitData
	implements IDLEntity
{	
/**
	 * string
	 */	
	public String key = null;	
	/**
	 * string
	 */	
	public String value = null;
	public UnitData (){}
	public UnitData (String _key, String _value)
	{
		key = _key;
		value = _value;
	}
} // UnitData
