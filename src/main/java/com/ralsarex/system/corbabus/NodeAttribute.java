/*
 * One name/value string pair attached to a Node. Both fields stay null after the no-argument
 * constructor.
 */
package com.ralsarex.system.corbabus;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Struct definition: NodeAttribute
 */

public final class NodeAttribute
	implements IDLEntity
{	
/**
	 * string
	 */	
	public String name = null;	
	/**
	 * string
	 */	
	public String value = null;
	public NodeAttribute (){}
	public NodeAttribute (String _name, String _value)
	{
		name = _name;
		value = _value;
	}
} // NodeAttribute
