/*
 * Boots the whole web application from src/main/webapp in an embedded Jetty server and checks that
 * both the Struts action and the SOAP service publish events to the topic event center. start
 * looks up the topicEventCenter bean in the Spring web context and registers a listener on topic
 * t1 that puts every event into a shared blocking queue. Each test then calls the server over HTTP
 * and polls that queue, waiting up to five seconds because delivery may happen on another thread.
 */
package com.ralsarex.system.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EventObject;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.ralsarex.system.designpattern.observer.Listener;
import com.ralsarex.system.designpattern.observer.MapEventObject;
import com.ralsarex.system.designpattern.observer.TopicEventCenter;

/**
 * Runs the web application (web.xml, Spring context, struts.xml) in Jetty and calls the two
 * notification services over HTTP.
 */
public class WebAppTest {

	private static Server server;

	private static String base;

	/**
	 * Bounded to 10 events; add throws once the queue is full, so each test takes the events it
	 * causes.
	 */
	private static final BlockingQueue<EventObject> received = new ArrayBlockingQueue<EventObject>(10);

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		// No port is set, so the connector binds a free port, which is read back after start to
		// build the base URL.
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		server.setHandler(webapp);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort();
		// Looked up only after start, because the Spring context is created while the web app
		// starts.
		TopicEventCenter center = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext())
				.getBean("topicEventCenter", TopicEventCenter.class);
		center.addListener("t1", new Listener() {
			public String getId() {
				return "test";
			}

			public void onEvent(EventObject event) {
				received.add(event);
			}

			public boolean accepts(EventObject event) {
				return true;
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String call(String path, String soap) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		// A non-null soap body turns the call into a POST with an XML body; null leaves it a plain
		// GET.
		if (soap != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream os = c.getOutputStream();
			os.write(soap.getBytes("UTF-8"));
			os.close();
		}
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void notifyActionPublishesRequestParameters() throws Exception {
		// invoker is expected to become the event source, and the other query parameters to appear
		// in the param map as the servlet's String array values, so x gives the array whose first
		// item is 1.
		assertEquals("success", call("/notify.action?topic=t1&invoker=me&x=1", null));
		MapEventObject event = (MapEventObject) received.poll(5, TimeUnit.SECONDS);
		assertNotNull(event);
		assertEquals("me", event.getSource());
		assertEquals("1", ((String[]) ((Map) event.getProperty("param")).get("x"))[0]);
	}

	@Test
	public void soapCallPublishesEvent() throws Exception {
		// The WSDL has to name the notifyOberser operation before that operation is called.
		assertTrue(call("/services/notify?wsdl", null).contains("notifyOberser"));
		String ns = "http://ws.service.system.ralsarex.com/";
		// arg0 to arg2 carry, in that order, the topic t1, the invoker ws that becomes the source,
		// and the param string p=1.
		call("/services/notify", "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>"
				+ "<n:notifyOberser xmlns:n='" + ns + "'><n:arg0>t1</n:arg0><n:arg1>ws</n:arg1><n:arg2>p=1</n:arg2>"
				+ "</n:notifyOberser></soap:Body></soap:Envelope>");
		MapEventObject event = (MapEventObject) received.poll(5, TimeUnit.SECONDS);
		assertNotNull(event);
		assertEquals("ws", event.getSource());
		assertEquals("p=1", event.getProperty("param"));
	}
}
