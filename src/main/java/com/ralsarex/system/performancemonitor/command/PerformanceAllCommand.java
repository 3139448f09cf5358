/*
 * Answers the "pm" console command by turning one section, or all sections, of a
 * PerformanceMonitor report into text. A single argument of m, t, c, o or r picks memory, thread,
 * class-loading, operating-system or runtime data. Anything else falls back to the full report,
 * including no arguments, null or more than one argument.
 */
package com.ralsarex.system.performancemonitor.command;

import com.ralsarex.system.commandMachine.AbstractCommand;
import com.ralsarex.system.commandMachine.ICommandMachine;
import com.ralsarex.system.performancemonitor.core.PerformanceMonitor;

public class PerformanceAllCommand extends AbstractCommand {

	private String command = "pm";
	/**
	 * Set through its setter. doCommand uses it with no null check, so it must be set before the
	 * first command runs.
	 */
	private PerformanceMonitor performanceMonitor;

	@Override
	public String doCommand(String[] args, ICommandMachine machineContext) throws Exception {
		if (args != null && args.length == 1) {
			String arg = args[0];
			if ("m".equals(arg)) {
				return new StringBuilder(performanceMonitor.getMemInfo()
						.toString()).append("\r\n").toString();
			} else if ("t".equals(arg)) {
				return new StringBuilder(performanceMonitor.getThreadInfo()
						.toString()).append("\r\n").toString();
			} else if ("c".equals(arg)) {
				return new StringBuilder(performanceMonitor
						.getClassLoadingInfo().toString()).append("\r\n")
						.toString();
			} else if ("o".equals(arg)) {
				return new StringBuilder(performanceMonitor
						.getOperationSystemInfo().toString()).append("\r\n")
						.toString();
			} else if ("r".equals(arg)) {
				return new StringBuilder(performanceMonitor.getRuntimeInfo()
						.toString()).append("\r\n").toString();
			}
		}
		// Reached for null, empty, multi-argument or unknown input; for example "pm x" prints the
		// whole nested map. Every branch ends the map's toString text with CRLF.
		return new StringBuilder(performanceMonitor.getAllMonitorInfo()
				.toString()).append("\r\n").toString();
	}

	public String getCommand() {
		return command;
	}

	public String getHelpDesc() {
		return "获取当前程序的性能信息，命令格式: pm [r runtime参数  c classloanding信息 m 内存信息 t 线程信息 o 操作系统信息]";
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public PerformanceMonitor getPerformanceMonitor() {
		return performanceMonitor;
	}

	public void setPerformanceMonitor(PerformanceMonitor performanceMonitor) {
		this.performanceMonitor = performanceMonitor;
	}

}
