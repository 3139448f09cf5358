/*
 * Starts the listening side of the console. start builds a MINA acceptor that decodes text lines
 * and passes them to the configured ConsoleServerHandler, then binds it to hostName and port, by
 * default localhost and 7777. The setters only matter if called before start, because start reads
 * the fields once.
 */
package com.ralsarex.system.console;

import com.ralsarex.system.console.handler.ConsoleServerHandler;

import java.net.InetSocketAddress;

import org.apache.log4j.Logger;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * 
 * <code><b>命令控制台的服务端</b></code>
 */
public class ConsoleServer
{

	private static Logger log = Logger.getLogger(ConsoleServer.class);
	private String hostName = "localhost";
	private int port = 7777;
	private ConsoleServerHandler consoleHandler;

	// 启动控制台服务
	public void start() {
		try {
			NioSocketAcceptor consoleAcceptor = new NioSocketAcceptor();
			// 绑定逻辑处理类
			consoleAcceptor.setHandler(consoleHandler);
			// 设置编码过滤器
			TextLineCodecFactory tlcf = new TextLineCodecFactory();
			// Same 51200 limit as the client's codec, so lines from either side fit the other's
			// decoder.
			int maxlen = 50 * 1024;// 50K
			tlcf.setDecoderMaxLineLength(maxlen);
			tlcf.setEncoderMaxLineLength(maxlen);
			consoleAcceptor.getFilterChain().addLast("consoleFilter",
					new ProtocolCodecFilter(tlcf));
			// 设定是否启用地址复用，
			consoleAcceptor.setReuseAddress(true);
			consoleAcceptor.setCloseOnDeactivation(true);
			// 绑定端口，启动服务器
			consoleAcceptor.bind(new InetSocketAddress(hostName, port));
			// 设置会话空闲时间为30分钟
			consoleAcceptor.getSessionConfig().setBothIdleTime(1800);
		} catch (Exception e) {
			// Failures such as a port already in use are logged and not rethrown, so the caller of
			// start gets no sign that the server is not listening.
			log.error("控制台服务端启动异常，异常信息如下:", e);
		}
	}

	/**
	 * 获取Socket服务主机名
	 * @return String
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * 设置Socket服务主机名
	 * @return void
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public ConsoleServerHandler getConsoleHandler() {
		return consoleHandler;
	}

	public void setConsoleHandler(ConsoleServerHandler consoleHandler) {
		this.consoleHandler = consoleHandler;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

}
