/*
 * Collects JVM health figures from the platform management beans and returns them as string-keyed
 * maps, one per area. getAllMonitorInfo calls each area's getter afresh, so every call is a new
 * snapshot. getThreadInfo also scans every live thread's CPU time and reports those above
 * tpThreshold, with stack traces. The threshold is kept in nanoseconds but read and written in
 * milliseconds.
 */
package com.ralsarex.system.performancemonitor.core;

import java.lang.management.ClassLoadingMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 性能监控
 */

public class PerformanceMonitor {

	// 判定性能可疑的线程执行性能阀值
	private long tpThreshold = 10L * 1000L * 1000L * 1000L;

	/**
	 * The five MXBeans are fetched once per instance; they describe the whole JVM, so every
	 * instance reports the same process.
	 */
	private MemoryMXBean memmx = ManagementFactory.getMemoryMXBean();

	private OperatingSystemMXBean osmx = ManagementFactory.getOperatingSystemMXBean();

	private ThreadMXBean thmx = ManagementFactory.getThreadMXBean();

	private ClassLoadingMXBean clmx = ManagementFactory.getClassLoadingMXBean();

	private RuntimeMXBean rtmx = ManagementFactory.getRuntimeMXBean();

	/**
	 * 获取所有的监控到的信息
	 * 
	 * @return
	 */
	public Map<String, Map<String, ? extends Object>> getAllMonitorInfo() {
		// Keys are memory, runtime, system, thread and classloading; a HashMap keeps no order when
		// printed.
		Map<String, Map<String, ? extends Object>> monitorinfo = new HashMap<String, Map<String, ? extends Object>>();
		monitorinfo.put("memory", getMemInfo());
		monitorinfo.put("runtime", getRuntimeInfo());
		monitorinfo.put("system", getOperationSystemInfo());
		monitorinfo.put("thread", getThreadInfo());
		monitorinfo.put("classloading", getClassLoadingInfo());
		return monitorinfo;
	}

	/**
	 * 获取内存使用信息
	 * 
	 * @return
	 */
	public Map<String, String> getMemInfo() {
		Map<String, String> meminfo = new HashMap<String, String>();
		MemoryUsage heapmem = memmx.getHeapMemoryUsage();
		MemoryUsage nonheapmem = memmx.getNonHeapMemoryUsage();
		// Values are byte counts turned into strings; a max of -1 means the JVM sets no limit for
		// that area.
		meminfo.put("heapmemory_init", String.valueOf(heapmem.getInit()));
		meminfo.put("heapmemory_used", String.valueOf(heapmem.getUsed()));
		meminfo.put("heapmemory_max", String.valueOf(heapmem.getMax()));
		meminfo.put("nonheapmemory_init", String.valueOf(nonheapmem.getInit()));
		meminfo.put("nonheapmemory_used", String.valueOf(nonheapmem.getUsed()));
		meminfo.put("nonheapmemory_max", String.valueOf(nonheapmem.getMax()));
		return meminfo;
	}

	/***
	 * 获取runtime信息
	 * 
	 * @return
	 */
	public Map<String, String> getRuntimeInfo() {
		Map<String, String> runtimeinfo = new HashMap<String, String>();
		runtimeinfo.put("classpath", rtmx.getClassPath());
		runtimeinfo.put("starttime", String.valueOf(rtmx.getStartTime()));
		runtimeinfo.put("uptime", String.valueOf(rtmx.getUptime()));
		runtimeinfo.put("vmname", rtmx.getVmName());
		runtimeinfo.put("vmvendor", rtmx.getVmVendor());
		runtimeinfo.put("vmversion", rtmx.getVmVersion());
		return runtimeinfo;
	}

	/**
	 * 获取操作系统信息
	 * 
	 * @return
	 */
	public Map<String, String> getOperationSystemInfo() {
		Map<String, String> systeminfo = new HashMap<String, String>();
		systeminfo.put("osarch", osmx.getArch());
		systeminfo.put("osname", osmx.getName());
		systeminfo.put("osversion", osmx.getVersion());
		systeminfo.put("osavaildableprocess", String.valueOf(osmx.getAvailableProcessors()));
		// A negative value means the platform cannot supply a load average.
		systeminfo.put("osloadaverage", String.valueOf(osmx.getSystemLoadAverage()));
		return systeminfo;
	}

	/**
	 * 获取异常的线程信息
	 * 
	 * @return
	 */
	public Map<String, Object> getThreadInfo() {
		Map<String, Object> threadinfo = new HashMap<String, Object>();
		threadinfo.put("threadcount", String.valueOf(thmx.getThreadCount()));
		threadinfo.put("deamonthreadcount", String.valueOf(thmx.getDaemonThreadCount()));
		threadinfo.put("peakthreadcount", String.valueOf(thmx.getPeakThreadCount()));
		List<Map<String, Object>> badThreads = new ArrayList<Map<String, Object>>();
		// getThreadCpuTime returns nanoseconds, or -1 when the thread has died or CPU timing is
		// off; -1 never passes a positive threshold. With the default 10,000,000,000 ns, a thread
		// with 12 s of CPU is reported and one with 9 s is not.
		for (long id : thmx.getAllThreadIds()) {
			long r = thmx.getThreadCpuTime(id);
			if (r > tpThreshold) {
				Map<String, Object> bt = new HashMap<String, Object>();
				// Integer.MAX_VALUE asks for the full stack; the result is null if the thread
				// ended after its CPU time was read.
				ThreadInfo tf = thmx.getThreadInfo(id, Integer.MAX_VALUE);
				if (tf == null) {// 线程已经结束
					continue;
				}
				bt.put("threadName", tf.getThreadName());
				bt.put("threadCpuTime", r);
				StackTraceElement[] stes = tf.getStackTrace();
				List<String> stackElement = new ArrayList<String>();
				for (StackTraceElement ste : stes) {
					// Each frame becomes "runing at method (class:line)"; the line number is
					// negative when unknown.
					stackElement.add(new StringBuilder("runing at ").append(ste.getMethodName()).append(" (").append(ste.getClassName()).append(":").append(
							ste.getLineNumber()).append(")").toString());
				}
				// threadStack is left out for an empty stack, and badPerformance when no thread
				// qualifies, so readers must allow both keys to be absent.
				if (stackElement.size() > 0) {
					bt.put("threadStack", stackElement);
				}
				badThreads.add(bt);
			}
		}
		if (badThreads.size() > 0) {
			threadinfo.put("badPerformance", badThreads);
		}
		return threadinfo;
	}

	/**
	 * 获取classloader信息
	 * 
	 * @return
	 */
	public Map<String, String> getClassLoadingInfo() {
		Map<String, String> classloadinfo = new HashMap<String, String>();
		classloadinfo.put("loadedclasscount", String.valueOf(clmx.getLoadedClassCount()));
		return classloadinfo;
	}

	public long getTpThreshold() {
		// Converts to milliseconds: the default 10,000,000,000 ns gives 10000.
		return tpThreshold / 1000000L;
	}

	public void setTpThreshold(long tpThreshold) {
		// Takes milliseconds: setTpThreshold(5000) stores 5,000,000,000 ns, and getTpThreshold
		// turns it back into 5000. Very large inputs overflow the long.
		this.tpThreshold = tpThreshold * 1000L * 1000L;
	}

}
