package com.ralsarex.system.corbabus;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Static helpers that move Node sequences into and out of Any values and CDR streams.
 */
public abstract class NodesHelper
{
	private static String _id = "IDL:com/ralsarex/system/corbabus/Nodes:1.0";

	/**
	 * Stores the sequence in the Any under the Nodes alias TypeCode.
	 */
	public static void insert( Any a, Node[] that )
	{
		OutputStream out = a.create_output_stream();
		a.type(type());
		write( out, that );
		a.read_value( out.create_input_stream(), type() );
	}

	public static Node[] extract( Any a )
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
			// An alias over a sequence of the Node struct. Node's own subNodes member uses a
			// recursive element instead of this alias.
			__typeCode = ORB.init().create_alias_tc(id(), "Nodes",
					ORB.init().create_sequence_tc(0, NodeHelper.type()));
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
	public static Node[] read( InputStream istream )
	{
		// The leading count sizes the array. Each element is a full Node, subtree included.
		Node[] value = new Node[istream.read_long()];
		for (int i = 0; i < value.length; i++)
		{
			value[i] = NodeHelper.read(istream);
		}
		return value;
	}

	/**
	 * write the value to the data stream.
	 */
	public static void write( OutputStream ostream, Node[] value )
	{
		// A null element fails inside NodeHelper.write when it reads value.name.
		ostream.write_long(value.length);
		for (int i = 0; i < value.length; i++)
		{
			NodeHelper.write(ostream, value[i]);
		}
	}
}
