/*
 * Publishes a CORBA servant through the inherited corba service, registering it under
 * namingServicePath when one is set, and keeps the resulting IOR. The first attempt runs during
 * bean initialisation, either inline or on a daemon thread; if it fails, a daemon retry thread
 * republishes every reCreateDelay milliseconds until one attempt succeeds or destroy sets the
 * shared volatile destroyed flag.
 */
package com.ralsarex.system.utils.corba;

import org.apache.log4j.Logger;
import org.omg.PortableServer.Servant;

public class CorbaServerCreator extends CorbaXCreator {
	
	/**
	 * 日志输出
	 */
	private final Logger log = Logger
			.getLogger(CorbaServerCreator.class);
	
	/**
	 * corba 服务命名路径
	 */
	private String namingServicePath;
	
	/**
	 * corba服务存根 
	 */
	private Servant servantObject;
	
	/**
	 * corba服务IOR
	 */
	private String servantIOR;
	
	/**
	 * 重建服务之前的等待时间,默认值为5s
	 */
	private long reCreateDelay = 5000;
	
	/**
	 * Retry thread currently running, or null; shared by fireCreator, destroy and the thread
	 * itself.
	 */
	private CSSCreatethread creator = null;
	
	private volatile boolean destroyed = false;
	
	/**
	 * 是否同步
	 */
	private boolean sync = false;

	public String getNamingServicePath() {
		return namingServicePath;
	}

	public void setNamingServicePath(String namingServicePath) {
		this.namingServicePath = namingServicePath;
	}

	public Servant getServantObject() {
		return servantObject;
	}

	public void setServantObject(Servant servantObject) {
		this.servantObject = servantObject;
	}

	/**
	 * With sync true, the IllegalArgumentException for a missing servant propagates out of this
	 * method; otherwise it only ends the background thread. Publish failures never propagate: they
	 * start the retry thread instead.
	 */
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		Thread initer = new Thread() {
			public void run() {
				if (servantObject == null) {
					throw new IllegalArgumentException(
							getCreatorName()
									+ "要发布的服务对象不能为空，请注入servantObject属性对象");
				}
				try {
					publishService();
					log.info(getCreatorName() + "IOR信息:" + servantIOR);
				} catch (Exception se) {
					fireCreator();
					log.error(getCreatorName() + "发布服务异常，启动重新发布线程", se);
				}
			}
		};
		if (sync) {
			initer.run();
		} else {
			initer.setDaemon(true);
			initer.start();
		}
	}

	private void publishService() throws Exception {
		if(namingServicePath != null){
			servantIOR = getCorbaService().publishService(namingServicePath, servantObject);
		}else{
			servantIOR = getCorbaService().publishService(servantObject);
		}
		
	}

	/**
	 * destroyed is set before interrupting, so an interrupted sleep lands in the retry loop's
	 * catch, the loop re-checks the flag and exits.
	 */
	public void destroy() throws Exception {
		destroyed = true;
		if (creator != null) {
			creator.interrupt();
			creator = null;
		}
	}
	
	public String getServantIOR() {
		return servantIOR;
	}

	public void reCreateService() {
		fireCreator();
	}
	
	public synchronized void fireCreator() {
		// Synchronized so concurrent callers start at most one new thread; a new one is created
		// only when none exists or the previous one has finished.
		if (creator == null || (creator != null && !creator.isAlive())) {
			creator = new CSSCreatethread();
			creator.setDaemon(true);
			creator.start();
		}
	}
	
	/**
	 * 重新发布服务的线程
	 */
	class CSSCreatethread extends Thread {
		private Logger log = Logger.getLogger(CSSCreatethread.class);

		public void run() {
			while (!destroyed) {
				try {
					// Each attempt waits first; with the default 5000 the log reports 5 seconds,
					// and integer division shows 1500 as 1. On success the thread clears creator
					// so a later fireCreator can start a fresh one.
					sleep(reCreateDelay);
					publishService();
					creator = null;
					break;
				} catch (Exception e) {
					log.error(getCreatorName() + ",corba服务重新发布失败:"
							+ reCreateDelay / 1000 + "秒之后重新发布", e);
					continue;
				}
			}
		}
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public void setReCreateDelay(long reCreateDelay) {
		this.reCreateDelay = reCreateDelay;
	}
}
