/*
 * Sends text over a one-off Apache MINA TCP connection, encoding each written string as
 * newline-terminated text in the given charset. Each call builds its own connector, connects with
 * a 30-second timeout, blocks until the session closes, then disposes the connector.
 * sendMessageOnce supplies a handler that writes one message on open and then closes. sendMessage
 * hands the session to the caller's IoHandler, which must close it for the call to return. Any
 * exception disposes the connector, is logged and is rethrown.
 */
package com.ralsarex.system.utils.socket;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketUtil {

	private static final Logger log = Logger.getLogger(SocketUtil.class);
	/**
	 * 1000 × 30 = 30000 ms; it bounds only the connect, not the wait for the session to close.
	 */
	private static final long TIMEOUT = 1000L*30;
	/**
	 * socket发送消息，默认编码使用UTF-8
	 * @param hostnameOrIP
	 * @param port
	 * @param message
	 * @throws Exception
	 */
	public static void sendMessageOnce(final String hostnameOrIP,final int port,final String message) throws Exception{
		sendMessageOnce(hostnameOrIP,port,message,"UTF-8");
	}
	/**
	 * 发送消息并且会针对此次发送功能关闭SESSION
	 * @param hostnameOrIP
	 * @param port
	 * @param message
	 * @param chartset
	 * @throws Exception
	 */
	public static void sendMessageOnce(final String hostnameOrIP,final int port,
			final String message,final String chartset) throws Exception{
		IoConnector ic = null;
		try {
			ic = new NioSocketConnector();
			ic.setConnectTimeoutMillis(TIMEOUT);				
			// A null charset uses the codec's default constructor instead of Charset.forName,
			// which would reject null.
			ic.getFilterChain().addLast(
					"codec",
					new ProtocolCodecFilter(chartset==null?new TextLineCodecFactory()
							:new TextLineCodecFactory(Charset.forName(chartset))));
			ic.setHandler(new IoHandlerAdapter() {
				public void sessionOpened(IoSession session) throws Exception {
					session.write(message);
					// A non-immediate close lets the queued write flush first; the close also
					// releases the wait on the close future below.
					session.close(false);
				}	
				public void exceptionCaught(IoSession session,Throwable cause) throws Exception {
					session.close(true);
					log.error("socket发送信息失敗，发生异常，异常信息",cause);
				}
			});	
			ConnectFuture cf = ic.connect(new InetSocketAddress(InetAddress.getByName(hostnameOrIP),	port));	
			cf.awaitUninterruptibly();
			// If the connect failed, getSession throws, so control goes to the catch block.
			cf.getSession().getCloseFuture().awaitUninterruptibly();
			ic.dispose();	
		} catch (Exception e) {
			// The isDisposed check avoids a second dispose when the exception came after the
			// dispose at the end of the try.
			if(null!=ic&&!ic.isDisposed()){
				ic.dispose();
			}
			ic = null;
			log.error("发生异常，异常信息为:",e);
			throw e;
		}			
	}
	
	/**
	 * socket发送消息，默认编码使用UTF-8
	 * @param hostnameOrIP
	 * @param port
	 * @param ioHandler
	 * @throws Exception
	 */
	public static void sendMessage(String hostnameOrIP,int port,IoHandler ioHandler) throws Exception{
		sendMessage(hostnameOrIP,port,ioHandler,"UTF-8");
	}
	
	/**
	 * socket发送消息
	 * @param hostnameOrIP
	 * @param port
	 * @param ioHandler
	 * @param chartset
	 * @throws Exception
	 */
	public static void sendMessage(String hostnameOrIP,int port,IoHandler ioHandler,String chartset) throws Exception{
		
		IoConnector ic = null;
		try {
			ic = new NioSocketConnector();
			ic.setConnectTimeoutMillis(TIMEOUT);				
			ic.getFilterChain().addLast(
					"codec",
					new ProtocolCodecFilter(chartset==null?new TextLineCodecFactory()
							:new TextLineCodecFactory(Charset.forName(chartset))));
			ic.setHandler(ioHandler);		
			ConnectFuture cf = ic.connect(new InetSocketAddress(InetAddress.getByName(hostnameOrIP),	port));	
			cf.awaitUninterruptibly();
			// There is no timeout here: this returns only when ioHandler closes the session.
			cf.getSession().getCloseFuture().awaitUninterruptibly();
			ic.dispose();	
		} catch (Exception e) {
			if(null!=ic&&!ic.isDisposed()){
				ic.dispose();
			}
			ic = null;
			log.error("socket发送信息发生异常，异常信息为:",e);
			throw e;
		}			
		
	}
}
