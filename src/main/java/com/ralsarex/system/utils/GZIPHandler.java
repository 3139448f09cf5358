/*
 * Gzip-compresses a byte array into a new byte array, and inflates gzip bytes back into a String
 * decoded with the platform default charset. Both methods build their streams over in-memory
 * buffers, log failures instead of throwing them, and close their streams in finally blocks.
 */
package com.ralsarex.system.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;

public class GZIPHandler
{	
	
	private static final Logger log = Logger.getLogger(GZIPHandler.class);
	
	/**
	* 压缩字节数组，并转换为二进制数据
	* @param bytesData 待压缩的字节数组
	* @return 压缩后的字节数组
	*/
	public static byte[] Compress( byte[] bytesData )
	{
		GZIPOutputStream gzos 	= null;
		ByteArrayOutputStream strbuf = new ByteArrayOutputStream();
		byte[] out = null;
		try
		{
			// The buffer size must be positive, so adding one keeps an empty input valid: zero
			// input bytes give a buffer size of 1.
			gzos = new GZIPOutputStream( strbuf , bytesData.length + 1 );
			gzos.write( bytesData , 0 , bytesData.length );
			// finish writes the remaining deflated data and the gzip trailer into strbuf; reading
			// strbuf before this would give truncated output.
			gzos.finish();
			out = strbuf.toByteArray();
		}catch ( Exception ioException )
		{
			log.error("GZIPHandler.Compress Exception. FOR : " + ioException.getMessage() ,ioException );
			// On failure callers get an empty array rather than null.
			out = new byte[0];
		}finally
		{
			try
			{
				if( gzos != null )
				{
					gzos.close();
				}
				strbuf.close();		
			}catch( IOException ioException )
			{
				log.error("GZIPHandler.Compress Exception. FOR : " + ioException.getMessage() ,ioException );
			}
		}
		return( out );
	}

	/**
	* 解压gzip提交数据
	* @param bytesData gzip压缩的字节数组
	* @return 解压后的字符串
	*/
	public static String Decompress( byte[] bytesData )
	{		
		StringBuffer xmlStr = null;		
		GZIPInputStream gzip		= null;
		BufferedReader zipReader	= null;
		ByteArrayInputStream strbuf = null;
		try
		{
			//zip数据解压到xmlStr变量
			strbuf 		= new ByteArrayInputStream( bytesData );
			gzip 		= new GZIPInputStream( strbuf );
			zipReader 	= new BufferedReader( new InputStreamReader( gzip ) );
			char[] chars = new char[1024];
			int len 	= 0;
			xmlStr = new StringBuffer();
			// read returns -1 only at the end of the inflated stream, which ends the loop.
			while( ( len = zipReader.read( chars , 0 , chars.length ) ) >= 0 )
			{
				xmlStr.append( chars , 0 , len );
			}
			chars = null;

		}catch( IOException ioExc )
		{

			log.error( "GZIPHandler.Decompress Exception. FOR : " + ioExc.getMessage(), ioExc );				
		}
		finally
		{
			try
			{
				if( gzip != null )
				{
					gzip.close();
				}
				if( zipReader != null )
				{
					zipReader.close();
				}
				strbuf.close();				
			}catch( IOException ioExc )
			{
				log.error( "GZIPHandler.Decompress Exception. FOR : " + ioExc.getMessage(), ioExc );
			}
		}		
		// If the input has no gzip header, the GZIPInputStream constructor throws before xmlStr is
		// created and null is returned; a failure partway through returns the text read up to that
		// point.
		return( xmlStr == null ? null : xmlStr.toString() );
	}
	
}
