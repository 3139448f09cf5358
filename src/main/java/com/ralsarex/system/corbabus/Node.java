/*
 * Tree-shaped message record: a name and text, an array of name/value attributes and an array of
 * child Nodes. Every field is null until it is set.
 */
package com.ralsarex.system.corbabus;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Struct definition: Node
 */

public final class Node
	implements IDLEntity
{	
/**
	 * string
	 */	
	public String name = null;	
	/**
	 * string
	 */	
	public String text = null;	
	/**
	 * NodeAttributes
	 */	
	public NodeAttribute[] nodeAttrs = null;
	/**
	 * Nodes
	 */	
	public Node[] subNodes = null;
	public Node (){}
	/**
	 * The arrays are stored by reference, not copied, so later changes by the caller show through.
	 */
	public Node (String _name, String _text, NodeAttribute[] _nodeAttrs, Node[] _subNodes)
	{
		name = _name;
		text = _text;
		nodeAttrs = _nodeAttrs;
		subNodes = _subNodes;
	}
} // Node
