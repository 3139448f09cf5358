package com.ralsarex.system.corbabus;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Static helpers that move NodeAttribute values into and out of Any values and CDR streams.
 */
public abstract class NodeAttributeHelper
{
	private static String _id = "IDL:com/ralsarex/system/corbabus/NodeAttribute:1.0";

	/**
	 * The Any gets the NodeAttribute struct TypeCode and the bytes written by write().
	 */
	public static void insert( Any a, NodeAttribute that )
	{
		OutputStream out = a.create_output_stream();
		a.type(type());
		write( out, that );
		a.read_value( out.create_input_stream(), type() );
	}

	public static NodeAttribute extract( Any a )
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
			// Member order, name then value, must match the order read() and write() use on the
			// stream.
			__typeCode = ORB.init().create_struct_tc(id(), "NodeAttribute", new StructMember[] {
				new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null),
				new StructMember("value", ORB.init().get_primitive_tc(TCKind.tk_string), null) });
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
	public static NodeAttribute read( InputStream istream )
	{
		NodeAttribute value = new NodeAttribute();
		// Fields are read in TypeCode order. Swapping these two lines would swap name and value
		// for every peer.
		value.name = istream.read_string();
		value.value = istream.read_string();
		return value;
	}

	/**
	 * write the value to the data stream.
	 */
	public static void write( OutputStream ostream, NodeAttribute value )
	{
		// CDR strings have no null value, so both fields need to be set before writing.
		ostream.write_string(value.name);
		ostream.write_string(value.value);
	}
}
