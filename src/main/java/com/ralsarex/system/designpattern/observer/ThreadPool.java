/*
 * Wraps one executor held in a static field, so every ThreadPool instance shares it; the
 * constructor builds a fixed pool only when none exists or it is shut down, otherwise poolNum is
 * ignored.
 */
package com.ralsarex.system.designpattern.observer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public class ThreadPool {
	
	private Logger logger = Logger.getLogger(ThreadPool.class);
	public ThreadPool( int poolNum ) {
		//创建线程池
		synchronized( executorLock ){
			if ( executor == null || executor.isShutdown() ){
				executor = Executors.newFixedThreadPool( poolNum );
				logger.info("初始化线程池，建立线程" + poolNum + "个。");
			}
	    }
	}
	
	/**
	 * Stops the shared executor for every instance; later submissions are rejected until a new
	 * ThreadPool is constructed.
	 */
	public void destroy(){
		if ( executor != null )
			executor.shutdownNow();
	}
	
    //提交到线程池里以便异步执行。
    public Future addThread( Runnable task ){
    	return executor.submit( task );
    }

	private static ExecutorService executor = null;
	private static Object executorLock = new Object();
}
