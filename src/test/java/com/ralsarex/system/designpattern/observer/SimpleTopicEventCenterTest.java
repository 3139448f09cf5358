/*
 * Exercises SimpleTopicEventCenter through its public calls: listeners are registered per topic or
 * as the default listener, events are published inline or through a thread pool, and each delivery
 * is observed through a Recorder that logs the events it receives. JUnit creates a new test-class
 * instance for each test method, so every test starts with a fresh center and no registrations
 * carry over between tests.
 */
package com.ralsarex.system.designpattern.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import org.junit.Test;

public class SimpleTopicEventCenterTest {

	/** Records the events it receives; fails on every event when told to. */
	static class Recorder implements Listener {
		final String id;
		final boolean failing;
		/**
		 * Synchronized because pooled delivery may call onEvent on a pool thread while the test
		 * thread reads the list size.
		 */
		final List<EventObject> events = Collections.synchronizedList(new ArrayList<EventObject>());

		Recorder(String id, boolean failing) {
			this.id = id;
			this.failing = failing;
		}

		public String getId() {
			return id;
		}

		public void onEvent(EventObject event) {
			// The event is recorded before the throw, so a failing recorder still shows that
			// delivery reached it.
			events.add(event);
			if (failing) {
				throw new IllegalStateException("listener " + id + " fails");
			}
		}

		public boolean accepts(EventObject event) {
			return true;
		}
	}

	private final SimpleTopicEventCenter center = new SimpleTopicEventCenter();

	@Test
	public void unknownTopicFallsBackToDefault() {
		Recorder def = new Recorder("def", false);
		center.addListener(def);
		EventObject e = new MapEventObject("me");
		// Topic nosuch has no listener, so the event is expected to go to the listener added
		// without a topic; with the last argument false, delivery has finished by the time
		// publishEvent returns, and the assertions can run at once.
		center.publishEvent("nosuch", e, false);
		assertEquals(1, def.events.size());
		assertSame(e, def.events.get(0));
	}

	@Test
	public void duplicateIdIsAddedOnlyWhenAllowed() {
		center.addListener("t", new Recorder("a", false));
		Recorder second = new Recorder("a", false);
		// This listener has the same id as the one already on t, and the last argument is false,
		// so the center is expected to skip it; the zero count below checks that.
		center.addListener("t", second, false);
		center.publishEvent("t", new MapEventObject("me"), false);
		assertEquals(0, second.events.size());
		// Passing true adds the same-id listener anyway; afterwards getListener("a") still answers
		// a listener whose id is a.
		center.addListener("t", second, true);
		center.publishEvent("t", new MapEventObject("me"), false);
		assertEquals(1, second.events.size());
		assertEquals("a", center.getListener("a").getId());
	}

	@Test
	public void inlineDeliveryStopsAtFailingListener() {
		Recorder failing = new Recorder("f", true);
		Recorder after = new Recorder("g", false);
		center.addListener("t", failing);
		center.addListener("t", after);
		try {
			center.publishEvent("t", new MapEventObject("me"), false);
			fail();
		} catch (IllegalStateException expected) {
		}
		// The exception from the first listener stops delivery, so the second listener on the same
		// topic never receives the event.
		assertEquals(0, after.events.size());
	}

	@Test
	public void isolatedDeliveryRunsEveryListenerInThePool() throws Exception {
		// The pool is installed before any publish, so the two-argument publishEvent below can run
		// its deliveries on these two threads.
		center.setThreadPool(new ThreadPool(2));
		Recorder failing = new Recorder("f", true);
		Recorder after = new Recorder("g", false);
		center.addListener("t", failing);
		center.addListener("t", after);
		center.publishEvent("t", new MapEventObject("me"));
		// Delivery is asynchronous here, so the test polls up to 100 times at 20 ms (about two
		// seconds); the failing listener's exception must not keep the other listener from being
		// reached.
		for (int i = 0; i < 100 && after.events.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals(1, after.events.size());
	}

	@Test
	public void removingLastListenerDropsTheTopic() {
		Recorder only = new Recorder("o", false);
		Recorder def = new Recorder("def", false);
		center.addListener("t", only);
		center.addListener(def);
		// After its only listener is removed, topic t is expected to disappear, so the next
		// publish to t falls back to the default listener.
		center.removeListener(only);
		assertNull(center.getListener("o"));
		center.publishEvent("t", new MapEventObject("me"), false);
		assertEquals(0, only.events.size());
		assertEquals(1, def.events.size());
		center.removeListener(def);
		// With the default listener removed as well, no listener is left; the final publish checks
		// that an event with no receiver does not throw.
		assertFalse(center.listeners().hasMoreElements());
		center.publishEvent("t", new MapEventObject("me"), false);
	}
}
