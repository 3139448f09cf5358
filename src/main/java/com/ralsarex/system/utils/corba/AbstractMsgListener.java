/*
 * Base CORBA message listener whose lifecycle is driven by Spring's InitializingBean and
 * DisposableBean callbacks. afterPropertiesSet activates this object through CorbaService and
 * registers it on the bus under listenerName and topics, on either the calling thread or a daemon
 * thread. A failed activation or registration hands off to a reconnect thread, which retries every
 * reconnectorDelay ms until it succeeds or destroy is called. An optional heartbeat thread fires
 * the same reconnect when lastHeartbeatMark grows older than maxHeartbeatIdle. Outgoing Node
 * messages are queued and drained by a daemon sender thread, which converts them to Maps for the
 * subclass's sendMsg.
 */
package com.ralsarex.system.utils.corba;

import com.ralsarex.system.corbabus.CorbaBusAdpater;
import com.ralsarex.system.corbabus.MsgListener;
import com.ralsarex.system.corbabus.MsgListenerPOA;
import com.ralsarex.system.corbabus.Node;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * <p>抽象的消息监听器
 * @tags <p>corba
 * 通过spring进行声明时，需要进行下列的配置:
<bean id="<spring-bean-name>" class="com.ralsarex.system.utils.corba.AbstractMsgListener" parent="corbaTemplateManager">
	个性化部分
	<property name="listenerName">
			<value></value>
		</property>
		<property name="topics">
			<list>
			</list>
		</property>
		<property name="corbaBusAdpater">
			<ref bean="localCorbaBusAdpater"/>
		</property>
	个性化部分
</bean>
 *
 */
public abstract class AbstractMsgListener extends MsgListenerPOA
		implements InitializingBean, DisposableBean {
	/**序列化id*/
	private static final long serialVersionUID = -241048088557112917L;
	/**
	 * Corba服务
	 * 由spring进行注入
	 */
	protected CorbaService corbaService;
	/**
	 * corba总线服务器
	 * 由spring进行注入
	 */
	protected CorbaBusAdpater corbaBusAdpater;
	/**
	 * 感兴趣的topic
	 */
	protected String [] topics;
	/**
	 * 监听器名称，保证corba总线中此名称唯一
	 * spring --setListenerName()
	 */
	protected String listenerName;
	/**
	 * log
	 */
	private Logger log = Logger.getLogger(AbstractMsgListener.class);
	/**
	 * 断线重连延迟,spring注入
	 */
	protected long reconnectorDelay = 5000;
	/**
	 * 监听器重新连接线程
	 */
	protected ListenerReconnector reconnector;
	/**
	 * 将服务销毁标志
	 */
	private volatile boolean destoryed = false;
	/**
	 * 本地监听器（用于在总线上注册）
	 */
	protected MsgListener listener;
	/**
	 * 字符集
	 * spring --- setCharset();
	 */
	private String charset = null;
	/**
	 * 是否同步
	 */
	private boolean sync = false;
	/**
	 * 是否启动心跳线程，此心跳检测机制仅仅检测corba总线服务器是否正常，即服务平台是否挂掉，服务进程是否挂掉(线程死掉除外，这个不好判断)
	 */
	private boolean heartbeat = false;
	/**心跳允许的最大空闲时间,比如25秒也没有收到消息,就进行重连,默认5秒*/
	protected long maxHeartbeatIdle = 5000;
	/**
	 * 心跳检测标记,总线server端回调此listener或重连成功时进行标记
	 */
	protected long lastHeartbeatMark;
	/**
	 * 监听器初始化线程
	 */
	protected Thread initer;
	/********************外界调用此类实现消息发送*********************/
	/**消息缓冲队列*/
	private LinkedBlockingQueue<NodeMsg> msgs = new LinkedBlockingQueue<NodeMsg>();
	/**消息发送线程*/
	protected MsgSender ms;
	/**注册结果*/
	protected String regRes;
	/**
	 * 心跳重连线程
	 */
	protected HeartbeatRC hbRC;
	/**是否正在重连,true为正在重连*/
	protected volatile boolean isreconnecting = false;
	/**
	 * 启动消息发送线程
	 */
	public AbstractMsgListener(){
		// The sender starts at construction, before Spring injects any property, so messages can
		// be queued as soon as the object exists; as a daemon thread it does not keep the JVM
		// alive.
		ms = new MsgSender("顶级corba消息发送，listenerName:"+listenerName);
		ms.setDaemon(true);
		ms.start();
	}
	/**
	 * 消息发送
	 */ 
	public void sendMsg(String topic,Node msg){
		// Sending counts as a heartbeat: refreshing lastHeartbeatMark here keeps the heartbeat
		// thread from firing a reconnect while traffic is flowing.
		lastHeartbeatMark = System.currentTimeMillis();
		// The queue's capacity is Integer.MAX_VALUE, so offer fails only when that many messages
		// are waiting; a rejected message is logged with its converted content and dropped, not
		// retried.
		if(!msgs.offer(new NodeMsg(topic, msg))){
			log.error("顶级corba监听器:"+listenerName+"压入消息失败,主题:"+topic+
					(charset!=null?CorbaParamUtils.getMap(msg,charset):CorbaParamUtils.getMap(msg)));
		}
	}
	/**
	 * 同步发送并接收消息，按字符集在节点与map之间转换
	 */
	public Node sendAndRecvMsg(String topic,Node msg){
		// Unlike sendMsg, this call is not queued: it converts the message, calls the subclass on
		// the caller's thread and converts the reply with the same charset choice.
		lastHeartbeatMark = System.currentTimeMillis();
		if(charset!=null){
			return CorbaParamUtils.getNode(sendAndRecvMsg(topic, CorbaParamUtils.getMap(msg,charset)),charset);
		}else{
			return CorbaParamUtils.getNode(sendAndRecvMsg(topic, CorbaParamUtils.getMap(msg)));
		}
	}
	/**
	 * 用于发送msg
	 * @param topic
	 * @param msg
	 */
	public abstract void sendMsg(String topic,Map msg);
	/**
	 * 用于发送接受msg
	 * @param topic
	 * @param msg
	 */
	public abstract Map sendAndRecvMsg(String topic,Map msg);
	/**************************************
 	 * spring接口
	 * 通过在内部类初始化，在afterSet的基础上升级功能，防止总线没有先启动，顶级无法先启动
	 */
	public void afterPropertiesSet() throws Exception {
		//启动初始化线程
		initer = new InitThread();
		// With sync set, run() executes registration on the Spring thread, so beans initialised
		// later find the listener already registered; otherwise registration runs on a daemon
		// thread and this method returns at once.
		if(sync){
			initer.run();
		}else{
			initer.setDaemon(true);
			initer.start();
		}
		// The heartbeat thread starts whether or not the first registration has finished yet.
		if(heartbeat){
			hbRC = new HeartbeatRC();
			hbRC.setDaemon(true);
			hbRC.start();
		}
	}
	
	public void destroy() throws Exception {
		//控制位设定
		destoryed = true;
		//如果重连线程存在，先将其消除
		if(reconnector!=null){
			// Interrupting the reconnector wakes it from its sleep, which it treats as a signal to
			// exit; the destoryed flag stops a loop that is between sleeps.
			reconnector.interrupt();
		}
		if(ms!=null){
			// The sender may be blocked in msgs.take(); the interrupt raises InterruptedException,
			// which its catch logs, and the next pass of the loop sees destoryed and exits.
			ms.interrupt();
		}
	}
	/**获取注入的corba服务对象*/
	public CorbaService getCorbaService() {
		return corbaService;
	}
	/**设置注入的corba服务对象*/
	public void setCorbaService(CorbaService corbaService) {
		this.corbaService = corbaService;
	}
	/**获取顶级的corbaBusAdpater*/
	public CorbaBusAdpater getCorbaBusAdpater() {
		return corbaBusAdpater;
	}
	/**设置顶级的corbaBusAdpater*/
	public void setCorbaBusAdpater(CorbaBusAdpater corbaBusAdpater) {
		this.corbaBusAdpater = corbaBusAdpater;
	}
	/**获取感兴趣的主题*/
	public String[] getTopics() {
		return topics;
	}
	/**设置感兴趣的主题*/
	public void setTopics(String[] topics) {
		this.topics = topics;
	}
	/**获取监听器名称，这个需要保证corba总线中监听器命名唯一*/
	public String getListenerName() {
		return listenerName;
	}
	/**设置监听器名称，这个需要保证corba总线中监听器命名唯一*/
	public void setListenerName(String listenerName) {
		this.listenerName = listenerName;
	}
	/**设置监听器重新连接延迟*/
	public void setReconnectorDelay(long reconnectorDelay) {
		this.reconnectorDelay = reconnectorDelay;
	}
	/**
	 * 监听器重新连接
	 */
	private class ListenerReconnector extends Thread{
		@Override
		public void run() {
			// Each attempt sleeps reconnectorDelay first, so with the default 5000 ms the first
			// retry starts 5 s after fireReconnector; attempts repeat until one succeeds or the
			// listener is destroyed.
			while(!destoryed){
				try{
					sleep(reconnectorDelay);
					//首先激活本地监听器POA
					listener = corbaService.activeObject(getOuter(), MsgListener.class);
					//如果激活成功,进行注册,否则抛出异常,进行下一轮重连尝试
					regRes = corbaBusAdpater.regListener(topics, listenerName, listener);
					log.info("监听器"+listenerName+"开始重新连接,注册目的地，注册结果为:"+regRes);
					//注册成功后,退出重连线程
					//设置初始的心跳
					lastHeartbeatMark = System.currentTimeMillis();
					// Clearing isreconnecting lets fireReconnector, and through it the heartbeat
					// thread, start a new reconnect the next time the link drops.
					isreconnecting = false;
					break;
				}catch(InterruptedException re){
					log.debug("监听器"+listenerName+"被终止,退出重连");
					isreconnecting = false;
					break;//被中止则退出重连
				}catch(Exception e){
					// Any other failure, from activation or from registration, is logged and the
					// loop tries again after the next sleep.
					log.info("监听器"+listenerName+"重连异常，"+(reconnectorDelay/1000)+"秒之后重新连接",e);
				}
			}
		}
	}
	/**
	 * 供内部类获取外部监听器实例
	 */
	private AbstractMsgListener getOuter(){
		return this;
	}
	/**
	 * 供外部调用重连操作
	 * 激发重连线程
	 */
	public synchronized void fireReconnector(){
		// Because the method is synchronized, a second caller, such as the init thread racing the
		// heartbeat thread, sees the flag already set and starts no second reconnect thread.
		if(isreconnecting)return;
		reconnector = new ListenerReconnector();
		reconnector.setDaemon(true);
		reconnector.start();
		isreconnecting = true;
	}
	/**
	 * 监听器初始化线程
	 */
	class InitThread extends Thread{
		@Override
		public void run() {
			// Missing configuration is not retried: it throws before any reconnect is fired, which
			// ends the async init thread, or fails afterPropertiesSet when sync is set.
			if(listenerName==null||corbaService==null||corbaBusAdpater==null||topics==null||topics.length==0){
				throw new NullPointerException(listenerName
						+",listenerName、corbaService、corbaBusAdpater均不允许为空,topics不允许为空或者长度为0");
			}
			try{
				//首先激活本地监听器POA
				listener = corbaService.activeObject(getOuter(), MsgListener.class);
				//如果激活成功,进行注册,否则抛出异常,进行下一轮重连尝试
				regRes = corbaBusAdpater.regListener(topics, listenerName, listener);
				log.info("监听器"+listenerName+"开始注册，注册结果为:"+regRes);
			}catch(Exception e){//此处不紧紧止步于POA激活失败,还包括注册失败,都进行重连
				log.error("监听器["+listenerName+"],注册失败，启动重连线程",e);
				//启动重连
				fireReconnector();
				return;
			}
		}
	}
	/**
	 * 心跳检测重连线程
	 */
	private class HeartbeatRC extends Thread{
		public HeartbeatRC(){
			// Seeding the mark at construction gives the first heartbeat check a fresh baseline
			// instead of zero, which would trigger an immediate reconnect.
			lastHeartbeatMark = System.currentTimeMillis();
		}
		@Override
		public void run() {
			// The loop ends only by seeing destoryed at its top, so after destroy the thread exits
			// within one sleep of about a second.
			while(true){
				try{
					if(destoryed){
						return;
					}
					sleep(1000);//每隔1秒检查一下,超出设定阀值,则重连
					// Example: with maxHeartbeatIdle 5000, a mark taken at t=0 and no sends, the
					// check at about 6 s sees 6000 > 5000 and fires a reconnect; a successful
					// reconnect or a send resets the mark, so later checks pass.
					if(System.currentTimeMillis()-lastHeartbeatMark>maxHeartbeatIdle){
						//当心跳不正常且未在重连时,启动重连线程
						if(!isreconnecting){
							log.debug("监听器"+listenerName+"心跳不正常 ，间隔时间:"+(System.currentTimeMillis()-lastHeartbeatMark)+"ms");
							fireReconnector();
						}
					}else{
						log.debug("监听器"+listenerName+"心跳正常，间隔时间:"+(System.currentTimeMillis()-lastHeartbeatMark)+"ms");
					}
				}catch(Exception e){
					log.error(listenerName+",心跳线程异常，重新注册监听器");
				}
			}
		}
	}
	/**
	 * 消息对象
	 */
	private class NodeMsg{
		/**消息主题*/
		private String topic;
		/**消息内容*/
		private Node msg;
		/**
		 * 构造器
		 * @param topic
		 * @param msg
		 */
		public NodeMsg(String topic, Node msg) {
			super();
			this.topic = topic;
			this.msg = msg;
		}
		
		public String getTopic() {
			return topic;
		}


		public Node getMsg() {
			return msg;
		}


	}
	/**
	 * Drains msgs in FIFO order on one thread, so the subclass's sendMsg receives messages one at
	 * a time in queue order; a failing send is logged and that message is not requeued.
	 */
	class MsgSender extends Thread{
		public MsgSender(String name){
			super(name);
		}
		@Override
		public void run() {
			while(true){
				try{
					if(destoryed){
						break;
					}
					// take blocks until a message arrives, so an idle sender uses no CPU; the
					// destoryed check runs only after a message or an interrupt wakes it.
					NodeMsg nm = msgs.take();
					// The charset used for conversion is the one set when the message is dequeued,
					// not when it was queued.
					sendMsg(nm.getTopic(),charset!=null?CorbaParamUtils.getMap(nm.getMsg(),charset):CorbaParamUtils.getMap(nm.getMsg()));
				}catch(Exception e){
					log.error("顶级corba监听器推送消息发生异常",e);
				}
			}
		}
	}
	
	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
	public boolean isSync() {
		return sync;
	}
	/**
	 * 是否同步启动
	 * 由于spring初始化的特殊性，需保证调用此监听器的类初始化的时候，监听已经启动成功，否则往监听器推送消息，会为null异常
	 * @param sync
	 */
	public void setSync(boolean sync) {
		this.sync = sync;
	}
	
	public long getMaxHeartbeatIdle() {
		return maxHeartbeatIdle;
	}
	
	public void setMaxHeartbeatIdle(long maxHeartbeatIdle) {
		this.maxHeartbeatIdle = maxHeartbeatIdle;
	}
	/**
	 * Returns the value of the last regListener call that succeeded, or null before the first
	 * registration completes.
	 */
	public String getRegMsg() {
		return regRes;
	}
	
	public boolean isHeartbeat() {
		return heartbeat;
	}
	
	public void setHeartbeat(boolean heartbeat) {
		this.heartbeat = heartbeat;
	}
	
}
