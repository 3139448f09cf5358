/*
 * Spring FactoryBean that hands out a dynamic proxy for a CORBA service interface and keeps that
 * proxy pointed at a current remote reference. afterPropertiesSet looks the service up at
 * targetLocaltion through CorbaService; on failure it starts a daemon CSCCreatethread that retries
 * every reCreateDelay ms. Every proxy call is forwarded to the volatile serviceObject, so a
 * successful retry swaps the target without callers needing a new object. A COMM_FAILURE triggers
 * an inline relocation and one repeat of the call, a CORBA UserException passes straight through,
 * and any other failure starts background relocation and rethrows.
 */
package com.ralsarex.system.utils.corba;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.UserException;
import org.springframework.beans.factory.FactoryBean;

/**
 * corba客户端bean的创建器<br>
 * 通过spring内部类的机制来实现<br>
 * 相对于CorbaClientProxyFactoryBean，此类通过基于动态代理模式，减小了客户端的耦合，
 * 但是，一定程度上会加大spring的复杂度<br>
 * target-location-property的使用应该大致和CorbaClientProxyFactoryBean一致<br>
 * 在使用过程中，建议，将需要使用此类生成器的所有客户端bean，放在targer-location-property指定的spring配置文件中<br> 
 * 
 * @tags corabus，浅析创建机制
 *
 */
public class CorbaClientCreator<T extends org.omg.CORBA.Object> extends CorbaXCreator implements FactoryBean {
	/**获取日志对象,spring 是不需要注入的*/
	private Logger log = Logger.getLogger(CorbaClientCreator.class);
	/****************spring注入部分*********************************/
	/**服务的URI,这个在其他重连的属性以及服务重连线程中均会用到,在此进行spring注入*/
	private String targetLocaltion = null;
	/**
	 * 需要代理的服务对象接口
	 */
	private Class<T> targetInterface;
	/*****************内部赋值部分*******************************************/
	/**生成的代理对象*/
	private Object targetObject;
	/**最新的一个服务对象引用,将为最新*/
	private volatile T serviceObject; 
	/**将服务销毁标志*/
	private volatile boolean destroyed = false;
	/**重新连接延迟设定，spring注入*/
	private long reCreateDelay = 5000;
	/**corba服务重连对象,用于corba server重新启动后，重新定位*/
	private volatile CSCCreatethread creator = null;
	/**
	 * 是否同步定位服务，默认为false,同步有风险,应该避免去定位其他在同样spring容器下很后面的服务
	 */
	private boolean sync = false;
	/**
	 * 是否正在在连接
	 */
	private volatile boolean isconnecting = false;
	
	public void afterPropertiesSet() throws Exception {
		//调用父类的初始化，初始化绑定
		super.afterPropertiesSet();
		//这里还需要首次从服务器定位服务，如果没有定位到，将启动重连线程
		Thread initer = new Thread(){
			public void run() {
				// Missing configuration is only logged here; the lookup below then fails and takes
				// the retry path.
				if(targetInterface== null||targetLocaltion==null){
					log.error("targetInterface和targetLocaltion均不允许为空值");
				}
				try{
					serviceObject = getCorbaService().getService(targetLocaltion, targetInterface);
					if(serviceObject==null){
						throw new NullPointerException(getCreatorName()+"获取服务对象失败");
					}
				}catch(Exception e){
					// The retry thread is started before the throw, so with sync set
					// afterPropertiesSet fails while relocation still continues in the background.
					fireCreator();
					log.error(getCreatorName()+"获取corba客户端失败，启动重连线程",e);
					throw new RuntimeException(getCreatorName()+",corba客户端获取失败");
				}
			}
		};
		if(sync){
			initer.run();
		}else{
			initer.setDaemon(true);
			initer.start();
		}
	}
	public void destroy() throws Exception {
		destroyed = true;
		if(creator!=null){
			creator.interrupt();
			creator = null;
		}		
	}
	class CSCCreatethread extends Thread{

		private Logger log = Logger.getLogger(CSCCreatethread.class);
		
		public void run() {
			boolean first = true;
			while(true){
				try{
				if(destroyed)break;
					if(!first){//防止出现一上来就连接出现异常,启动一次异常重连线程,,
						sleep(reCreateDelay);//开始重连等待一个指定时间
					}else{
						first = false;
					}
					// serviceObject is volatile, so proxy calls on other threads see the new
					// reference as soon as it is written.
					serviceObject = getCorbaService().getService(targetLocaltion, targetInterface);
					if(serviceObject==null){
						throw new NullPointerException(getCreatorName()+"获取服务对象失败");
					}
					// Clearing creator lets fireCreator build a fresh thread later, since a Thread
					// cannot be started twice; it is cleared before isconnecting, so fireCreator never
					// sees this finished thread as startable.
					creator = null;
					isconnecting = false;
					break;//服务定位成功，跳出循环，打破重连
				}catch(Exception e){
					log.error(getCreatorName()+",corba客户端重连失败:"+(reCreateDelay/1000)+"秒之后重新连接",e);
				}
			}
		}
		
	}
	/***************生成代理对象
	 * 
	 */
	public Object getObject() throws Exception {
		//在这里进行代理对象的生成,返回代理对象
		targetObject = Proxy.newProxyInstance(this.getClass().getClassLoader(), 
				new Class[]{targetInterface}, 
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args)
							throws Throwable {
						try{
							// Before the first successful lookup, serviceObject is null and the
							// reflective invoke throws; the catch below treats that like any other
							// failure.
							return method.invoke(serviceObject, args);
						}catch(Exception se){
							// The remote method's own exception, unwrapped from the reflective call.
							Throwable te = se instanceof InvocationTargetException ? ((InvocationTargetException)se).getTargetException() : se;
							//可能是由于服务线程暂时断开导致
							if(te instanceof COMM_FAILURE){
								//creator对象不存在则创建,只能在此地run方法直接调用，不然异步情况不好用
								if(creator==null){
									creator = new CSCCreatethread();
								}
								// run() executes on the calling thread rather than as a new
								// thread, so the call blocks until a lookup succeeds or destroyed
								// is set; the first attempt skips the sleep, so a service that is
								// back answers at once.
								creator.run();
								//再调用一次此次失败的方法
								return method.invoke(serviceObject, args);
							}
							//远程方法声明的应用异常原样抛给调用者，无需重连
							if(te instanceof UserException){
								throw te;
							}
							//否则启动creator线程，并抛出异常
							fireCreator();
							log.error(getCreatorName()+"客户端方法调用失败，启动重连机制，重新获取客户端服务", se);
							throw te;
						}
					}
				});
		return targetInterface.cast(targetObject);
	}

	public Class<T> getObjectType() {
		return targetInterface;
	}

	/**
	 * Returning true lets Spring cache this proxy, so getObject normally builds it once per bean.
	 */
	public boolean isSingleton() {
		return true;
	}
	public String getTargetLocaltion() {
		return targetLocaltion;
	}
	public void setTargetLocaltion(String targetLocaltion) {
		this.targetLocaltion = targetLocaltion;
	}

	public Class<T> getTargetInterface() {
		return targetInterface;
	}

	public void setTargetInterface(Class<T> targetInterface) {
		this.targetInterface = targetInterface;
	}

	public long getReCreateDelay() {
		return reCreateDelay;
	}

	public void setReCreateDelay(long reCreateDelay) {
		this.reCreateDelay = reCreateDelay;
	}
	@Override
	public void reCreateService() {
		fireCreator();
	}
	
	/**
	 * 激发重连(重新定位服务)
	 */
	public synchronized void fireCreator(){
		// On success a creator clears itself, so a fresh thread is built here. While isconnecting
		// is true, a further call neither builds nor starts another thread, so no Thread object is
		// started twice.
		if(creator==null){
			creator = new CSCCreatethread();
			creator.setDaemon(true);
		}
		if(!isconnecting){
			isconnecting =true;
			creator.start();
		}
	}
	
	public boolean isSync() {
		return sync;
	}
	
	public void setSync(boolean sync) {
		this.sync = sync;
	}
	
}
