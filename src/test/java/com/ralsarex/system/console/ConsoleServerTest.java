/*
 * Starts a ConsoleServer on a free port and talks to it over a real socket. It checks the welcome
 * line, the help listing and the prompt, then sends an unknown command and checks its reply.
 */
package com.ralsarex.system.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import com.ralsarex.system.commandMachine.CommandMachine;
import com.ralsarex.system.console.handler.ConsoleServerHandler;

public class ConsoleServerTest {

	@Test
	public void answersTypedLinesOverTcp() throws Exception {
		// Binding port 0 and then closing it yields a port that was free a moment ago.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		ConsoleServerHandler handler = new ConsoleServerHandler();
		handler.setCommandMachine(new CommandMachine());
		ConsoleServer server = new ConsoleServer();
		server.setConsoleHandler(handler);
		server.setPort(port);
		server.start();

		Socket socket = new Socket("localhost", port);
		// A five-second read timeout makes the test fail rather than hang if the server stops
		// answering.
		socket.setSoTimeout(5000);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		assertEquals(handler.getWelcome(), in.readLine());
		assertTrue(in.readLine().startsWith("help    "));
		// Skips the rest of the help listing up to the prompt line.
		while (!"cmd>".equals(in.readLine())) {
		}
		// The line ends in a bare LF and uses two spaces; the expected reply shows that only the
		// first word is taken as the command name.
		out.print("nosuch  arg\n");
		out.flush();
		assertEquals("not fund command:nosuch", in.readLine());
		socket.close();
	}
}
