/*
 * Terminal client for the console server. main connects through a MINA text-line connector to
 * localhost, on the port given as the first argument, then sends each line typed on standard input
 * as one message. Replies are printed by ConsoleClientHandler on MINA's threads while this loop
 * keeps reading.
 */
package com.ralsarex.system.console;

import com.ralsarex.system.console.handler.ConsoleClientHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 
 * 命令控制台的入口，客户端界面
 * 
 */
public class ConsoleClient
{
	/**
	 * 退出客户端
	 */
	private static final String EXIT_CLIENT = "exit";

	public static void main(String[] args)
	{
		// 给一个端口
		if (args == null || args.length == 0)
		{
			System.out.println("必须附带控制台的监听端口，否则无法连接");
			return;
		}
		NioSocketConnector consoleConnector = null;
		try
		{
			consoleConnector = new NioSocketConnector();
			// 绑定逻辑处理类
			ConsoleClientHandler cch = new ConsoleClientHandler();
			consoleConnector.setHandler(cch);
			// 设置编码过滤器
			TextLineCodecFactory tlcf = new TextLineCodecFactory();
			// 50 * 1024 gives 51200, the same limit the server's codec uses, so a line sent by
			// either side fits the other's decoder.
			int maxlen = 50 * 1024;// 50K
			tlcf.setDecoderMaxLineLength(maxlen);
			tlcf.setEncoderMaxLineLength(maxlen);
			consoleConnector.getFilterChain().addLast("clientConsoleFilter",
					new ProtocolCodecFilter(tlcf));
			// 设置会话空闲时间为30分钟
			consoleConnector.getSessionConfig().setBothIdleTime(1800);
			// 连接控制台
			String port = args[0];
			ConnectFuture cf = consoleConnector.connect(new InetSocketAddress("localhost",
					Integer.parseInt(port)));
			// Blocks until the connect attempt finishes. A non-numeric port has already thrown
			// NumberFormatException from parseInt and gone to the catch block.
			cf.awaitUninterruptibly();
			IoSession session = cf.getSession();
			System.out.println("客户端命令：" + EXIT_CLIENT + " -- 退出控制台");
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			while (true)
			{
				String inputcmd = br.readLine();
				// 输入结束时与exit一样退出
				if (inputcmd == null || inputcmd.toLowerCase().equals(EXIT_CLIENT))
				{
					session.close(true);
					System.exit(0);
				}
				else
				{
					session.write(inputcmd);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure during setup or the read loop lands here, and the connector is disposed
			// to release its resources before main returns.
			System.out.println("系统关闭了");
			e.printStackTrace();
			if (consoleConnector != null)
			{
				consoleConnector.dispose();
			}
			return;
		}
	}


}
