/*
 * Checks CommandMachine dispatch: a registered echo command, the reply for an unknown name, and
 * help output both for all commands and for named ones.
 */
package com.ralsarex.system.commandMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CommandMachineTest {

	/** Echoes its arguments. */
	static class EchoCommand extends AbstractCommand {
		public String doCommand(String[] args, ICommandMachine machineContext) {
			return "echo:" + Arrays.toString(args);
		}

		public String getCommand() {
			return "echo";
		}

		public void setCommand(String command) {
		}

		public String getHelpDesc() {
			return "echo the arguments";
		}
	}

	@Test
	public void dispatchesRegisteredAndUnknownCommandsAndHelp() throws Exception {
		CommandMachine machine = new CommandMachine();
		EchoCommand echo = new EchoCommand();
		echo.setCommandMachine(machine);
		// The test relies on this call, made after setCommandMachine, to make "echo" dispatchable.
		echo.afterPropertiesSet();

		assertEquals("echo:[a, b]", machine.excuteCommand("echo", new String[] { "a", "b" }));
		assertEquals("not fund command:nosuch", machine.excuteCommand("nosuch", null));

		String all = machine.excuteCommand("help", null);
		// The expected help lists built-in commands such as help and stop before registered ones,
		// pads each name to eight columns and ends each line with CRLF.
		assertTrue(all, all.startsWith("help    --help"));
		assertTrue(all, all.contains("\r\nstop    "));
		assertTrue(all, all.endsWith("\r\necho    echo the arguments\r\n"));
		// With arguments, help prints one line per name in argument order and a not-found line for
		// each unknown name.
		assertEquals("echo    echo the arguments\r\nnot found command :  nosuch\r\n",
				machine.excuteCommand("help", new String[] { "echo", "nosuch" }));
	}
}
