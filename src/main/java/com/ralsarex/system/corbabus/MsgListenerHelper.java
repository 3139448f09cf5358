package com.ralsarex.system.corbabus;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Static helpers for MsgListener references: Any insertion and extraction, stream I/O, and
 * narrowing.
 */
public abstract class MsgListenerHelper
{
	/**
	 * Repository ID that narrow() checks with _is_a; it has to match the one in MsgListenerPOA.
	 */
	private static String _id = "IDL:com/ralsarex/system/corbabus/MsgListener:1.0";

	public static void insert( Any a, MsgListener that )
	{
		OutputStream out = a.create_output_stream();
		// The TypeCode is set before the marshalled value is loaded back into the Any.
		a.type(type());
		write( out, that );
		a.read_value( out.create_input_stream(), type() );
	}

	public static MsgListener extract( Any a )
	{
		return read( a.create_input_stream() );
	}

	private static TypeCode __typeCode = null;

	/**
	 * @return the CORBA TypeCode
	 */
	synchronized public static TypeCode type()
	{
		// Created lazily on first use and guarded by synchronized so only one TypeCode is kept.
		if ( __typeCode == null )
		{
			__typeCode = ORB.init().create_interface_tc(
					MsgListenerHelper.id(),"MsgListener");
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
	public static MsgListener read( InputStream istream )
	{
		return narrow(istream.read_Object(_MsgListenerStub.class));
	}

	/**
	 * write the object reference to the data stream.
	 */
	public static void write( OutputStream ostream, MsgListener value )
	{
		ostream.write_Object((org.omg.CORBA.Object)value );
	}

	/**
	 * narrow object of type MsgListener from given CORBA object reference
	 */
	public static MsgListener narrow( org.omg.CORBA.Object obj )
	{
		// A null reference narrows to null.
		if ( obj == null ) return null;
		if ( obj instanceof MsgListener ) return (MsgListener)obj ;
		// This check may contact the remote object, and a type mismatch throws BAD_PARAM.
		if ( !obj._is_a(id()) )
		{
			throw new BAD_PARAM();
		}
		// The stub reuses the existing delegate rather than opening a new connection.
		Delegate delegate = ((ObjectImpl)obj)._get_delegate();
		_MsgListenerStub stub = new _MsgListenerStub();
		((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(delegate);
		return stub;
	}

	/**
	 * uncheckedNarrow object of type MsgListener from given CORBA object reference
	 */
	public static MsgListener unchecked_narrow( org.omg.CORBA.Object obj )
	{
		// No type check is made, so a mismatched reference fails only when it is used.
		if ( obj == null )	
			return null;

		if ( obj instanceof MsgListener )
			return (MsgListener)obj ;

		Delegate delegate = ((ObjectImpl)obj)._get_delegate();
		_MsgListenerStub stub = new _MsgListenerStub();
		((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(delegate);
		return stub;
	}
}
