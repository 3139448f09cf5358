/*
 * Runs the CORBA bus toolkit end to end on the local machine. start launches a naming server on a
 * free port, hands that port and a second free ORB port to the Spring context corba-context.xml
 * through system properties, and keeps the context's CorbaService. RecordingBusAdapter plays the
 * bus side and RecordingListener a subscriber; the context is expected to create both as beans, so
 * the tests fetch them from it and inspect what crossed the ORB. message builds a nested map with
 * a root text, a child node and attributes, and the tests check that this tree survives the trip
 * in both directions, including under a non-default charset.
 */
package com.ralsarex.system.utils.corba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.UNKNOWN;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.ralsarex.system.corbabus.CorbaBusAdpater;
import com.ralsarex.system.corbabus.CorbaBusAdpaterHelper;
import com.ralsarex.system.corbabus.MsgListener;

import naming.NameServer;

/**
 * The bus toolkit against a naming service on 127.0.0.1, joined by a Spring context as a library
 * user writes it (corba-context.xml).
 */
public class CorbaBusTest {

	/** The bus server side: records what reaches it and answers with the message plus a reply attribute. */
	public static class RecordingBusAdapter extends AbstractCorbaBusAdpater {
		/**
		 * Filled from ORB threads and polled from the test thread, hence a blocking queue; the
		 * volatile fields below are volatile for the same reason.
		 */
		final BlockingQueue<Map> sent = new ArrayBlockingQueue<Map>(10);
		volatile MsgListener listener;
		volatile String listenerName;
		volatile String[] topics;

		public void sendMsg(String topic, Map msg) {
			// Tags the received map with its topic, so the test can see which topic the call
			// carried.
			msg.put("topic", topic);
			sent.add(msg);
		}

		public Map sendAndRecvMsg(String topic, Map msg) {
			// Topic boom throws, to show how an exception on the servant side reaches the caller.
			if ("boom".equals(topic)) {
				throw new IllegalStateException(topic);
			}
			((Map) msg.get(CorbaParamUtils.NA)).put("reply", topic);
			return msg;
		}

		public String regListener(String[] topics, String listenerName, MsgListener listener) {
			this.topics = topics;
			this.listenerName = listenerName;
			this.listener = listener;
			return "registered " + listenerName;
		}
	}

	/** A listener on the bus: records pushed messages and answers requests with their text reversed. */
	public static class RecordingListener extends AbstractMsgListener {
		final BlockingQueue<Map> received = new ArrayBlockingQueue<Map>(10);

		public void sendMsg(String topic, Map msg) {
			received.add(msg);
		}

		public Map sendAndRecvMsg(String topic, Map msg) {
			// Reverses the TEXT entry, so hello comes back as olleh.
			msg.put(CorbaParamUtils.TEXT, new StringBuilder((String) msg.get(CorbaParamUtils.TEXT)).reverse().toString());
			return msg;
		}
	}

	private static ClassPathXmlApplicationContext context;

	private static CorbaService corbaService;

	private static int orbPort;

	/**
	 * Opens and closes a socket on port 0 to learn a free port; the port is handed on, not held.
	 */
	private static int freePort() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	@BeforeClass
	public static void start() throws Exception {
		int port = freePort();
		NameServer.start(port);
		// The ports reach the Spring context as system properties, so they have to be set before
		// the context is created.
		System.setProperty("ns.port", String.valueOf(port));
		orbPort = freePort();
		System.setProperty("orb.port", String.valueOf(orbPort));
		context = new ClassPathXmlApplicationContext("corba-context.xml");
		corbaService = context.getBean(CorbaService.class);
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	private static Map<String, Object> message(String text) {
		Map<String, Object> child = new HashMap<String, Object>();
		child.put(CorbaParamUtils.NAME, "child");
		child.put(CorbaParamUtils.TEXT, "inner " + text);
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put("k", text);
		// NA holds a node's attribute map and SBN its child list, which is how the child helper
		// reads them back.
		child.put(CorbaParamUtils.NA, attrs);
		Map<String, Object> msg = new HashMap<String, Object>();
		msg.put(CorbaParamUtils.NAME, "root");
		msg.put(CorbaParamUtils.TEXT, text);
		msg.put(CorbaParamUtils.SBN, new ArrayList<Map>(Arrays.asList(child)));
		return msg;
	}

	private static Map child(Map msg) {
		return (Map) ((List) msg.get(CorbaParamUtils.SBN)).get(0);
	}

	@Test
	public void msgSupportReachesTheAdapterWithAndWithoutCharset() throws Exception {
		CorbaMsgSupport support = context.getBean(CorbaMsgSupport.class);
		RecordingBusAdapter adapter = context.getBean(RecordingBusAdapter.class);

		support.sendMsg("t1", message("plain"));
		Map got = adapter.sent.poll(5, TimeUnit.SECONDS);
		assertEquals("t1", got.get("topic"));
		assertEquals("plain", got.get(CorbaParamUtils.TEXT));
		// The child's attribute k has to survive conversion to the CORBA form and back.
		assertEquals("plain", ((Map) child(got).get(CorbaParamUtils.NA)).get("k"));

		Map reply = support.sendAndRecvMsg("t2", message("plain"));
		assertEquals("t2", ((Map) reply.get(CorbaParamUtils.NA)).get("reply"));
		assertEquals("inner plain", child(reply).get(CorbaParamUtils.TEXT));
		try {
			support.sendAndRecvMsg("boom", message("plain"));
			fail();
		} catch (RuntimeException e) {
			// The IllegalStateException thrown by the servant is expected to arrive as the CORBA
			// system exception UNKNOWN, not as its own type.
			assertEquals(UNKNOWN.class, e.getClass());
		}

		// Both ends switch to ISO8859-1 and the Chinese text must still round-trip; the finally
		// block resets both so that other tests see the default charset.
		support.setCharset("ISO8859-1");
		adapter.setCharset("ISO8859-1");
		try {
			reply = support.sendAndRecvMsg("t3", message("中文"));
			assertEquals("中文", reply.get(CorbaParamUtils.TEXT));
			assertEquals("中文", ((Map) child(reply).get(CorbaParamUtils.NA)).get("k"));
		} finally {
			support.setCharset(null);
			adapter.setCharset(null);
		}
	}

	@Test
	public void listenerRegistersAndIsCalledBack() throws Exception {
		RecordingBusAdapter adapter = context.getBean(RecordingBusAdapter.class);
		RecordingListener listener = context.getBean(RecordingListener.class);
		// Registration happens while the context starts: the adapter stored the listener name
		// recorder and the topics t1 and t2, and its return value is kept as the listener's reg
		// message.
		assertEquals("registered recorder", listener.getRegMsg());
		assertEquals("recorder", adapter.listenerName);
		assertArrayEquals(new String[] { "t1", "t2" }, adapter.topics);

		// Calls back through the listener reference the adapter received, so the reply crosses the
		// ORB; getNode converts the map into the node form that the callback takes.
		assertEquals("olleh", adapter.listener.sendAndRecvMsg("t1", CorbaParamUtils.getNode(message("hello"))).text);
		adapter.listener.sendMsg("t2", CorbaParamUtils.getNode(message("pushed")));
		Map got = listener.received.poll(5, TimeUnit.SECONDS);
		assertEquals("inner pushed", child(got).get(CorbaParamUtils.TEXT));
	}

	@Test
	public void serviceBindsResolvesAndDrawsTheNamingTree() throws Exception {
		RecordingBusAdapter servant = new RecordingBusAdapter();
		String ior = corbaService.publishService("tree.a/leaf.b", servant);
		// Publishing the same path and servant a second time returns the same IOR.
		assertEquals(ior, corbaService.publishService("tree.a/leaf.b", servant));
		assertTrue(ior.startsWith("IOR:"));
		// A connection to the configured ORB port shows that the server is listening there.
		new Socket("127.0.0.1", orbPort).close();
		CorbaBusAdpater byPath = corbaService.getService("tree.a/leaf.b", CorbaBusAdpater.class);
		// A string IOR resolves to a working reference in the same way as a naming path.
		CorbaBusAdpater byIor = corbaService.getService(ior, CorbaBusAdpater.class);
		assertEquals("registered x", byPath.regListener(new String[0], "x", null));
		assertEquals("registered y", byIor.regListener(new String[0], "y", null));
		String tree = corbaService.getNSTreeMapStr();
		assertTrue(tree, tree.startsWith("bindName:NamingService,bindType:context\n"));
		// The tree string indents each level and draws branches with |____; tree.a is a context
		// and leaf.b is the object bound under it.
		assertTrue(tree, tree.matches("(?s).*\n    \\|____bindName:tree\\.a,bindType:context\n    [| ]    \\|____bindName:leaf\\.b,bindType:object\n.*"));

		// A second service with its own name and port, started by hand, shows that destroy frees
		// its port.
		CorbaService own = new CorbaService();
		own.setCorbaServiceName("own");
		int port = freePort();
		own.setServer_port(String.valueOf(port));
		own.afterPropertiesSet();
		own.activeObject(new RecordingBusAdapter(), CorbaBusAdpater.class);
		new Socket("127.0.0.1", port).close();
		own.destroy();
		try {
			new Socket("127.0.0.1", port).close();
			fail();
		} catch (ConnectException expected) {
		}

		CorbaService bad = new CorbaService();
		// The name bad-name is expected to be rejected by afterPropertiesSet with an
		// InvalidParameterException.
		bad.setCorbaServiceName("bad-name");
		try {
			bad.afterPropertiesSet();
			fail();
		} catch (InvalidParameterException expected) {
		}
	}

	@Test
	public void containerNarrowsCachesAndRebinds() throws Exception {
		corbaService.publishService("proc.x/obj.y", new RecordingBusAdapter());
		CorbaUtil util = new CorbaUtil();
		util.setCorbaService(corbaService);
		CorbaContainer container = new CorbaContainer();
		container.setCorbaUtil(util);
		CorbaBusAdpater first = container.getInstanceByName("proc.x", "obj.y", CorbaBusAdpater.class, CorbaBusAdpaterHelper.class);
		assertNotNull(first);
		// A second lookup returns the cached stub, while reBindByName resolves the name again and
		// returns a different object.
		assertSame(first, container.getInstanceByName("proc.x", "obj.y", CorbaBusAdpater.class, CorbaBusAdpaterHelper.class));
		CorbaBusAdpater again = container.reBindByName("proc.x", "obj.y", CorbaBusAdpater.class, CorbaBusAdpaterHelper.class);
		assertTrue(again != first);
		assertEquals("registered z", again.regListener(new String[0], "z", null));
		// An unbound name gives null rather than an exception.
		assertNull(container.getInstanceByName("proc.x", "none", CorbaBusAdpater.class, CorbaBusAdpaterHelper.class));

		corbaService.publishService("proc/g1.0", new RecordingBusAdapter());
		// getInstance with proc and g1 finds the object published at proc/g1.0.
		assertNotNull(container.getInstance("proc", "g1", CorbaBusAdpater.class, CorbaBusAdpaterHelper.class));
		// reloadContainer reports success by returning true.
		assertTrue(container.reloadContainer());
	}
}
