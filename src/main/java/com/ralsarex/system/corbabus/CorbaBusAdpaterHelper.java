/*
 * Converts CorbaBusAdpater object references to and from CORBA streams and Any values, and turns
 * untyped CORBA references into typed CorbaBusAdpater ones. read decodes a reference and passes it
 * through narrow, and write encodes one. insert and extract wrap those two around an Any. type
 * builds the interface TypeCode on first use and keeps it in a shared static field.
 */
package com.ralsarex.system.corbabus;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class CorbaBusAdpaterHelper
{
	private static String _id = "IDL:com/ralsarex/system/corbabus/CorbaBusAdpater:1.0";

	public static void insert( Any a, CorbaBusAdpater that )
	{
		// The reference is encoded into a stream made by the Any itself. read_value then loads
		// those bytes back into the Any under the interface TypeCode.
		OutputStream out = a.create_output_stream();
		a.type(type());
		write( out, that );
		a.read_value( out.create_input_stream(), type() );
	}

	public static CorbaBusAdpater extract( Any a )
	{
		return read( a.create_input_stream() );
	}

	private static TypeCode __typeCode = null;

	/**
	 * @return the CORBA TypeCode
	 */
	synchronized public static TypeCode type()
	{
		// Built only on the first call; the synchronized method keeps two threads from both
		// creating it.
		if ( __typeCode == null )
		{
			__typeCode = ORB.init().create_interface_tc(
					CorbaBusAdpaterHelper.id(),"CorbaBusAdpater");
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
	 * @return read the object reference from the data stream.
	 */
	public static CorbaBusAdpater read( InputStream istream )
	{
		return narrow(istream.read_Object(_CorbaBusAdpaterStub.class));
	}

	/**
	 * write the object reference to the data stream.
	 */
	public static void write( OutputStream ostream, CorbaBusAdpater value )
	{
		ostream.write_Object((org.omg.CORBA.Object)value );
	}

	/**
	 * narrow object of type CorbaBusAdpater from given CORBA object reference
	 */
	public static CorbaBusAdpater narrow( org.omg.CORBA.Object obj )
	{
		if ( obj == null ) return null;
		if ( obj instanceof CorbaBusAdpater ) return (CorbaBusAdpater)obj ;
		// A reference that does not support this repository id is rejected with BAD_PARAM rather
		// than wrapped.
		if ( !obj._is_a(id()) )
		{
			throw new BAD_PARAM();
		}
		// The new stub takes the delegate of the given reference, so its calls address the same
		// object.
		Delegate delegate = ((ObjectImpl)obj)._get_delegate();
		_CorbaBusAdpaterStub stub = new _CorbaBusAdpaterStub();
		((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(delegate);
		return stub;
	}

	/**
	 * uncheckedNarrow object of type CorbaBusAdpater from given CORBA object reference
	 */
	public static CorbaBusAdpater unchecked_narrow( org.omg.CORBA.Object obj )
	{
		if ( obj == null )	
			return null;

		if ( obj instanceof CorbaBusAdpater )
			return (CorbaBusAdpater)obj ;

		// Unlike narrow, no _is_a check is made. A reference that is not an ObjectImpl fails here
		// with a ClassCastException.
		Delegate delegate = ((ObjectImpl)obj)._get_delegate();
		_CorbaBusAdpaterStub stub = new _CorbaBusAdpaterStub();
		((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(delegate);
		return stub;
	}
}
