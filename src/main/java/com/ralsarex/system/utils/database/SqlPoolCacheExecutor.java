/*
 * Queues SQL update statements and runs them in order on one background thread that starts when
 * the class loads. addSql returns once the statement is queued, so callers neither wait for it nor
 * see whether it failed. Failures are only printed.
 */
package com.ralsarex.system.utils.database;

import java.util.concurrent.LinkedBlockingQueue;

public class SqlPoolCacheExecutor {
	private static final LinkedBlockingQueue<String> sqls = new LinkedBlockingQueue<String>();
	/**
	 * 执行sql的线程，不断从缓冲池中取出sql逐条执行
	 */
	private static final Thread executorThread = new Thread(new Runnable() {
		@Override
		public void run() {
			while (true) {
				String sql = "";
				// The catch sits inside the loop, so one failing statement does not stop the
				// thread.
				try {
					sql = sqls.take();
					DataSetBean.executeUpdate(sql);
				} catch (Exception e) {
					System.out.println("缓冲池出现异常,对应的sql语句为:"+sql+"，异常如下:\n");
					e.printStackTrace();
				}
			}
		}
	});

	static {
		executorThread.start();
	}

	/**
	 * 将sql信息放入到缓存池中
	 * 
	 * @param sql
	 */
	public static void addSql(String sql) {
		try {
			sqls.put(sql);
		} catch (Exception e) {
			System.out.println("向sql缓冲池中加sql发生异常，都应的异常信息如下:");
			e.printStackTrace();
		}
	}
}
