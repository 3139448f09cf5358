/*
 * Bean that starts log4j from config_path through Spring's Log4jConfigurer, watching the file for
 * changes every watch_delay milliseconds (60000, one minute, by default), and shuts logging down
 * in destroy.
 */
package com.ralsarex.system.extend.log4j;

import org.apache.log4j.Logger;
import org.springframework.util.Log4jConfigurer;

/**
 * 启动Log4j服务
 */
public class Log4jConfigServer {

	private static final Logger log = Logger.getLogger(Log4jConfigServer.class);
	private long DEFAULT_DELAY = 60000;
	
	private long watch_delay = DEFAULT_DELAY;
	private String config_path;

	
	public long getWatch_delay() {
		return watch_delay;
	}

	public void setWatch_delay(long watchDelay) {
		watch_delay = watchDelay;
	}

	public String getConfig_path() {
		return config_path;
	}

	public void setConfig_path(String configPath) {
		config_path = configPath;
	}

	public void start() {
		
		// 日志
		try {
			// Any Exception is logged instead of thrown, so a bad path does not stop startup.
			Log4jConfigurer.initLogging(this.config_path, watch_delay);
		} catch (Exception e) {
			log.error("log4j启动加载配置出错",e);
		}
	}
	
	public void destroy(){
		Log4jConfigurer.shutdownLogging();
	}

	
}
