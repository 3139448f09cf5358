/*
 * Registers a PerformanceAllCommand on a CommandMachine under the name pm, then checks that each
 * one-letter argument returns its matching metric section and that a null argument array returns
 * all of them.
 */
package com.ralsarex.system.performancemonitor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralsarex.system.commandMachine.CommandMachine;
import com.ralsarex.system.performancemonitor.command.PerformanceAllCommand;
import com.ralsarex.system.performancemonitor.core.PerformanceMonitor;

public class PerformanceAllCommandTest {

	@Test
	public void answersTheMapEachArgumentAsksFor() throws Exception {
		CommandMachine machine = new CommandMachine();
		PerformanceAllCommand pm = new PerformanceAllCommand();
		pm.setPerformanceMonitor(new PerformanceMonitor());
		pm.setCommandMachine(machine);
		// Called by hand, after both setters, in the way a Spring container would call it, so the
		// command can then be reached as pm.
		pm.afterPropertiesSet();
		String[][] expected = { { "m", "heapmemory_used=" }, { "t", "threadcount=" }, { "c", "loadedclasscount=" },
				{ "o", "osname=" }, { "r", "vmname=" } };
		for (String[] e : expected) {
			String answer = machine.excuteCommand("pm", new String[] { e[0] });
			assertTrue(answer, answer.contains(e[1]) && answer.endsWith("}\r\n"));
		}
		String all = machine.excuteCommand("pm", null);
		assertTrue(all, all.contains("memory={") && all.contains("classloading={") && all.contains("system={"));
		// An unknown argument x still gets an answer, and that answer contains a thread section.
		assertTrue(machine.excuteCommand("pm", new String[] { "x" }).contains("thread={"));
	}
}
