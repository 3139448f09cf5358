package com.ralsarex.system.corbabus;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Static helpers that move Node values (a Node holds a sequence of itself, so its TypeCode is recursive) into and out of Any values and CDR streams.
 */
public abstract class NodeHelper
{
	private static String _id = "IDL:com/ralsarex/system/corbabus/Node:1.0";

	public static void insert( Any a, Node that )
	{
		OutputStream out = a.create_output_stream();
		a.type(type());
		write( out, that );
		a.read_value( out.create_input_stream(), type() );
	}

	public static Node extract( Any a )
	{
		return read( a.create_input_stream() );
	}

	private static TypeCode __typeCode = null;

	/**
	 * @return the CORBA TypeCode
	 */
	synchronized public static TypeCode type()
	{
		if ( __typeCode == null )
		{
			// subNodes points back to Node through a recursive TypeCode keyed by repository id.
			// Using NodesHelper.type() here would call back into this method before __typeCode is
			// set and recurse until the stack overflows.
			__typeCode = ORB.init().create_struct_tc(id(), "Node", new StructMember[] {
				new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null),
				new StructMember("text", ORB.init().get_primitive_tc(TCKind.tk_string), null),
				new StructMember("nodeAttrs", NodeAttributesHelper.type(), null),
				new StructMember("subNodes", ORB.init().create_sequence_tc(0, ORB.init().create_recursive_tc(_id)), null) });
		}
		return __typeCode;
	}

	/**
	 * @return the Rep. ID
	 */
	public static String id()
	{
		return _id;
	}

	/**
	 * @return the value read from the data stream.
	 */
	public static Node read( InputStream istream )
	{
		// Fields are read as name, text, nodeAttrs, subNodes, matching the TypeCode and write().
		// subNodes recurses through NodesHelper, so a deeper tree uses more stack frames.
		Node value = new Node();
		value.name = istream.read_string();
		value.text = istream.read_string();
		value.nodeAttrs = NodeAttributesHelper.read(istream);
		value.subNodes = NodesHelper.read(istream);
		return value;
	}

	/**
	 * write the value to the data stream.
	 */
	public static void write( OutputStream ostream, Node value )
	{
		ostream.write_string(value.name);
		ostream.write_string(value.text);
		NodeAttributesHelper.write(ostream, value.nodeAttrs);
		// Children are written after the attributes. Each child repeats this layout recursively.
		NodesHelper.write(ostream, value.subNodes);
	}
}
