/*
 * Starts a MINA line server once for the class on a free loopback port. The server queues each
 * line it receives and answers with "ok:" plus that line. SocketUtil's one-shot send and its
 * handler-driven session are then both checked against it.
 */
package com.ralsarex.system.utils.socket;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SocketUtilTest {

	/**
	 * Holds at most 10 lines; add throws once the queue is full.
	 */
	private static final BlockingQueue<String> lines = new ArrayBlockingQueue<String>(10);

	private static NioSocketAcceptor acceptor;

	private static int port;

	/** A line server that records each line and answers "ok:" plus the line. */
	@BeforeClass
	public static void start() throws Exception {
		acceptor = new NioSocketAcceptor();
		// The UTF-8 text-line codec makes each message exactly one line without its terminator and
		// keeps the Chinese text intact.
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"))));
		acceptor.setHandler(new IoHandlerAdapter() {
			public void messageReceived(IoSession session, Object message) {
				lines.add((String) message);
				session.write("ok:" + message);
			}
		});
		// Port 0 picks a free port, which is read back for the tests.
		acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
		port = acceptor.getLocalAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		acceptor.dispose();
	}

	@Test
	public void sendsOneLineAndTalksThroughAHandler() throws Exception {
		SocketUtil.sendMessageOnce("127.0.0.1", port, "你好 once");
		// The server handles lines on its own threads, so the test waits up to five seconds for
		// the line to arrive.
		assertEquals("你好 once", lines.poll(5, TimeUnit.SECONDS));

		final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(1);
		// The handler writes a question when the session opens, records the reply and then closes
		// the session.
		SocketUtil.sendMessage("127.0.0.1", port, new IoHandlerAdapter() {
			public void sessionOpened(IoSession session) {
				session.write("question");
			}

			public void messageReceived(IoSession session, Object message) {
				answers.add((String) message);
				session.close(true);
			}
		});
		// A zero-timeout poll succeeds only if the reply is already queued, so the test relies on
		// sendMessage not returning before the exchange is done.
		assertEquals("ok:question", answers.poll(0, TimeUnit.SECONDS));
	}
}
