/*
 * Wraps a CORBA ORB in a Spring bean that is set up through setters and started by
 * afterPropertiesSet. At start it checks the service name, writes vendor-specific ORB properties,
 * builds the ORB, activates the root POA and, when a location is given, resolves a naming context.
 * Servants are activated on the root POA and then either bound under slash-separated name paths or
 * returned as stringified IORs. Lookups narrow references through a generated Helper class found
 * by reflection. Two daemon threads share the ncext field and the volatile destroyed flag: a
 * heartbeat that watches a marker context, and a reconnection loop that re-resolves the naming
 * service and calls every registered creator back.
 */
package com.ralsarex.system.utils.corba;

import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingHolder;
import org.omg.CosNaming.BindingIterator;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.Servant;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * <pre>
 * 
 * Corba的公用服务
 * 
 * 在使用此工具类的时候,必须制定corbaServiceName属性值
 * <br>
 * namingServiceLoc为命名服务的地址,通过ORB的string_to_object解析,
 * 如corbaloc或corbaname格式的地址
 * <br>
 * </pre>
 * 
 */
public class CorbaService implements InitializingBean, DisposableBean {
	/**
	 * 日志处理
	 */
	private Logger log = Logger.getLogger(CorbaService.class);

	/**
	 * 重连时候需要回调的创建器列表,在需要的时候，通过addCreator添加
	 */
	private List<CorbaXCreator> creatorList = Collections.synchronizedList(new ArrayList<CorbaXCreator>());

	/**
	 * CorbaService的服务名,只允许为:a-zA-Z_0-9,同时用于组成心跳上下文的名字
	 */
	private String corbaServiceName = null;

	/**
	 * Corba的配置参数
	 */
	private Properties properties = System.getProperties();

	/**
	 * 服务端的主机名
	 */
	private String server_host = null;

	/**
	 * 服务端监听的端口号
	 */
	private String server_port = null;

	/**
	 * 缓冲区的大小
	 */
	private int buffer_size = 4 * 1024 * 1024;

	/**
	 * 分段大小
	 */
	private int fragment_size = 2 * 1024 * 1024;

	/**
	 * 命名服务的地址
	 */
	private String namingServiceLoc = null;

	/**
	 * CORBA的国际化字符集,在不设的情况下,使用CORBA的缺省字符集ISO8859-1;
	 */
	private String corba_charset = null;

	/**
	 * CORBA的国际化宽字符集,在不设的情况下,使用CORBA的缺省宽字符集UTF-16;
	 */
	private String corba_wcharset = null;

	/**
	 * 注册系统属性环境参数
	 */
	private String[] args = null;

	/**
	 * ORB实例对象
	 */
	private ORB orb = null;

	/**
	 * Poa根对象
	 */
	private POA poa = null;

	/**
	 * 命名服务上下文
	 */
	private NamingContextExt ncext = null;

	/**
	 * 当获取命名上下文失败时,重连的延迟时间为五秒钟
	 */
	private long reconnectionDelay = 5 * 1000l;

	/**
	 * 命名服务心跳上下文
	 */
	private String heartbeatNC = "asiainfo-linkage.company/csHeartbeatTest.operation/";

	/**
	 * 是否启动命名服务心跳
	 */
	private boolean autoDetect = true;

	/**
	 * 是否销毁该对象
	 */
	private volatile boolean destroyed = false;

	/**
	 * 使用哪一个厂商的配置
	 */
	private static final String VMVENDER = System.getProperty("java.vm.vendor").toLowerCase();

	/**
	 * True when the lower-cased JVM vendor string contains "sun". The key choices below test only
	 * IBM, so every vendor without "ibm" gets the com.sun.CORBA keys.
	 */
	private static final boolean SUN = VMVENDER.indexOf("sun") != -1;

	/**
	 * Computed once at class load. It picks the prefix for all six ORB property keys that
	 * serviceInit writes.
	 */
	private static final boolean IBM = VMVENDER.indexOf("ibm") != -1;

	/**
	 * Sun厂商的Corba的配置参数
	 */
	private static final String SUN_PREFIX = "com.sun.CORBA.";

	/**
	 * 服务端的主机名
	 */
	private static final String SUN_SERVER_HOST_PROPERTY = SUN_PREFIX + "ORBServerHost";

	/**
	 * 服务端的监听端口号
	 */
	private static final String SUN_SERVER_PORT_PROPERTY = SUN_PREFIX + "ORBServerPort";

	/**
	 * CORBA的国际化字符集,在不设的情况下,使用CORBA的缺省字符集ISO8859-1;
	 */
	private static final String SUN_CHAR_CODESETS = SUN_PREFIX + "codeset.charsets";

	/**
	 * CORBA的国际化宽字符集,在不设的情况下,使用CORBA的缺省宽字符集UTF-16;
	 */
	private static final String SUN_WCHAR_CODESETS = SUN_PREFIX + "codeset.wcharsets";

	/**
	 * CORBA分块大小
	 */
	private static final String SUN_GIOP_FRAGMENT_SIZE_PROPERTY = SUN_PREFIX + "giop.ORBFragmentSize";

	/**
	 * CORBA缓冲区大小
	 */
	private static final String SUN_GIOP_BUFFER_SIZE_PROPERTY = SUN_PREFIX + "giop.ORBBufferSize";

	/**
	 * IBM厂商的Corba的配置参数
	 */
	private static final String IBM_PREFIX = "com.ibm.CORBA.";

	/**
	 * 服务端的主机名
	 */
	private static final String IBM_SERVER_HOST_PROPERTY = IBM_PREFIX + "LocalHost";

	/**
	 * 服务端的监听端口号
	 */
	private static final String IBM_SERVER_PORT_PROPERTY = IBM_PREFIX + "ListenerPort";

	/**
	 * CORBA的国际化字符集,在不设的情况下,使用CORBA的缺省字符集ISO8859-1;
	 */
	private static final String IBM_CHAR_CODESETS = IBM_PREFIX + "ORBCharEncoding";

	/**
	 * CORBA的国际化宽字符集,在不设的情况下,使用CORBA的缺省宽字符集UTF-16;
	 */
	private static final String IBM_WCHAR_CODESETS = IBM_PREFIX + "ORBWCharDefault";

	/**
	 * CORBA分块大小
	 */
	private static final String IBM_GIOP_FRAGMENT_SIZE_PROPERTY = IBM_PREFIX + "FragmentSize";

	/**
	 * CORBA缓冲区大小
	 */
	private static final String IBM_GIOP_BUFFER_SIZE_PROPERTY = IBM_PREFIX + "BufferSize";

	/**
	 * 服务端的主机名
	 */
	private static final String SERVER_HOST_PROPERTY = IBM ? IBM_SERVER_HOST_PROPERTY : SUN_SERVER_HOST_PROPERTY;

	/**
	 * 服务端的监听端口号
	 */
	private static final String SERVER_PORT_PROPERTY = IBM ? IBM_SERVER_PORT_PROPERTY : SUN_SERVER_PORT_PROPERTY;

	/**
	 * CORBA的国际化字符集,在不设的情况下,使用CORBA的缺省字符集ISO8859-1;
	 */
	private static final String CHAR_CODESETS = IBM ? IBM_CHAR_CODESETS : SUN_CHAR_CODESETS;

	/**
	 * CORBA的国际化宽字符集,在不设的情况下,使用CORBA的缺省宽字符集UTF-16;
	 */
	private static final String WCHAR_CODESETS = IBM ? IBM_WCHAR_CODESETS : SUN_WCHAR_CODESETS;

	/**
	 * CORBA缓冲区大小
	 */
	private static final String BUFFER_SIZE = IBM ? IBM_GIOP_BUFFER_SIZE_PROPERTY : SUN_GIOP_BUFFER_SIZE_PROPERTY;

	/**
	 * CORBA分块大小
	 */
	private static final String FRAGMENT_SIZE = IBM ? IBM_GIOP_FRAGMENT_SIZE_PROPERTY : SUN_GIOP_FRAGMENT_SIZE_PROPERTY;

	/**
	 * getService checks these prefixes, case-sensitively. A location that starts with one of them
	 * goes straight to string_to_object and is not resolved as a name path.
	 */
	private static final String IOR = "IOR:";
	private static final String CORBANAME = "corbaname:";
	private static final String CORBALOC = "corbaloc:";

	/**
	 * 国际化字符集名称及其编码
	 */
	private static final String UTF8 = "UTF-8";
	/**
	 * These codes are the values written to the codeset properties. getCharSet and getWCharSet
	 * pick one by matching the upper-cased charset name against the paired name constant.
	 */
	private static final String UTF8C = "0x05010001";
	private static final String UTF16 = "UTF-16";
	private static final String UTF16C = "0x00010109";
	private static final String ISO88591 = "ISO8859-1";
	private static final String ISO88591C = "0x00010001";
	private static final String ISO646 = "ASCII";
	private static final String ISO646C = "0x00010020";
	private static final String UCS2 = "UCS-2";
	private static final String UCS2C = "0x00010100";

	/**
	 * 命名服务树的键名及绘制符号
	 */
	public static final String bnKey = "bindName";
	/**
	 * btKey holds CONTEXT or OBJECT, and blKey holds a child list that is present only for a
	 * context with children. VL, HST and HSP are the bar, stem and indent pieces that drawCNS
	 * joins into a text tree.
	 */
	public static final String btKey = "bindType";
	public static final String blKey = "bindList";
	public static final String CONTEXT = "context";
	public static final String OBJECT = "object";
	public static final String VL = "|";
	public static final String HST = "____";
	public static final String HSP = "    ";
	public static final String COLON = ":";
	public static final String COMMA = ",";
	public static final String BR = "\n";

	/**
	 * 在命名服务上逐级发布服务上下文,已经绑定的层级会被跳过
	 * 
	 * @param namingContextPath
	 * @throws Exception
	 */
	public void publishNamingServiceContext(String namingContextPath) throws Exception {
		try {
			validateNSExt();
			// to_name splits the stringified name on "/" and each part on ".". For example,
			// "a.b/c.d" gives two components: id a with kind b, then id c with kind d.
			NameComponent[] paths = ncext.to_name(namingContextPath);
			int plen = paths.length;

			// Each prefix is bound in order, so for two components it binds [a.b] and then [a.b,
			// c.d]. A parent level therefore exists before its child is created.
			for (int i = 0; i < plen; i++) {
				NameComponent[] subpath = new NameComponent[i + 1];
				System.arraycopy(paths, 0, subpath, 0, i + 1);

				try {
					// 绑定一个新的上下文到命名上下文
					// 所谓的上下文就是一个容器,里面可以包含0到多个服务
					ncext.bind_new_context(subpath);
				} catch (AlreadyBound abe) {
					// 已经绑定，由于是发布上下文的操作
					log.debug(corbaServiceName + "," + "发布上下文，已经绑定，跳过此绑定");
					// Only AlreadyBound is caught here, so levels that already exist are reused
					// and calling again does no harm. Any other failure, such as NotFound, goes to
					// the outer catch and leaves the levels bound so far in place.
					continue;
				}
			}
		} catch (Exception e) {
			log.error(corbaServiceName + "，发布服务上下文:" + namingContextPath + "失败", e);
			throw e;
		}
	}

	/**
	 * 验证命名服务器的引用
	 */
	private void validateNSExt() {
		// The two failures differ. A missing location is a configuration problem. A null ncext
		// means resolution failed at start and no background thread has stored a new context yet.
		if (namingServiceLoc == null) {
			throw new UnsupportedOperationException(corbaServiceName + "，" + "必须指定namingServiceLoc属性值，才能在命名服务上发布服务");
		}

		if (ncext == null) {
			throw new NullPointerException(corbaServiceName + "，" + "获取命名服务器根发生异常");
		}
	}

	/**
	 * 在命名服务上发布服务,返回服务对象的IOR
	 * 
	 * @param namingServicePath
	 * @param servantObject
	 * @throws Exception
	 */
	public String publishService(String namingServicePath, Servant servantObject) throws Exception {
		try {
			validateNSExt();
			try {
				// ServantAlreadyActive is caught so that publishing the same servant again, as
				// rePublishService does, reuses its existing activation.
				poa.activate_object(servantObject);
			} catch (ServantAlreadyActive e) {
				// 对象已经激活,不再重复激活
				log.debug("对象已经激活，不再重复激活", e);
			}

			org.omg.CORBA.Object servantRef = poa.servant_to_reference(servantObject);
			// Only the part before the last "/" is created as contexts. For example,
			// "a.b/c.d/svc.x" publishes "a.b/c.d" and then binds the reference as "svc.x" inside
			// it. A path with no "/" is bound directly in the root context.
			if (namingServicePath.lastIndexOf("/") != -1) {
				publishNamingServiceContext(namingServicePath.substring(0, namingServicePath.lastIndexOf("/")));
			}
			NameComponent[] paths = ncext.to_name(namingServicePath);
			// 重新绑定
			ncext.rebind(paths, servantRef);

			// The returned IOR string starts with "IOR:", so getService can turn it back into a
			// reference without a naming service.
			return orb.object_to_string(servantRef);
		} catch (Exception e) {
			log.error(corbaServiceName + "，发布对象:" + servantObject.getClass().getName() + ",到服务路径:" + namingServicePath + "失败", e);
			throw e;
		}
	}

	/**
	 * 重新发布服务
	 * 
	 * @param namingServicePath
	 * @param servantObject
	 * @throws Exception
	 */
	public void rePublishService(String namingServicePath, Servant servantObject) throws Exception {
		// publishService uses rebind, which replaces any binding already at the path. Calling this
		// after the naming service has lost its state binds the same servant again.
		publishService(namingServicePath, servantObject);
	}

	/**
	 * 激活对象并返回其IOR
	 * 
	 * @param servantObject
	 * @return
	 * @throws Exception
	 */
	public String publishService(Servant servantObject) throws Exception {
		// Activates without touching the naming service, so this works even when namingServiceLoc
		// is null.
		try {
			poa.activate_object(servantObject);
		} catch (ServantAlreadyActive e) {
			// 对象已经激活,不再重复激活
			log.debug("对象已经激活，不在重复激活", e);
		}

		org.omg.CORBA.Object servantRef = poa.servant_to_reference(servantObject);

		return orb.object_to_string(servantRef);
	}

	/**
	 * 激活对象,并将对象通过targetInterface反向转型成corba的泛型实体
	 * 
	 * @param servantObject
	 * @param targetInterface
	 * @return
	 * @throws Exception
	 */
	public <E> E activeObject(Servant servantObject, Class<E> targetInterface) throws Exception {
		try {
			poa.activate_object(servantObject);
		} catch (ServantAlreadyActive e) {
			// 对象已经激活,不再重复激活
			log.debug("对象已经激活，不在重复激活", e);
		}

		org.omg.CORBA.Object servantRef = poa.servant_to_reference(servantObject);
		// 使用_toClass.Helper.narrow转化对象
		Class clazzHelper = Class.forName(targetInterface.getName() + "Helper");
		Method method = clazzHelper.getDeclaredMethod("narrow", org.omg.CORBA.Object.class);
		return (E) method.invoke(null, servantRef);
	}

	/**
	 * 获取OBJ对象的IOR，可直接使用泛型的对象 即 org.omg.CORBA.Object
	 * 
	 * @param obj
	 * @return
	 */
	public String getObjectIOR(org.omg.CORBA.Object obj) {
		return orb.object_to_string(obj);
	}

	/**
	 * <pre>
	 * 从命名服务或字符串转化获取指定的类型的服务,
	 * targetLocaltion以IOR:、corbaname:或corbaloc:开头时直接转化,
	 * 否则通过命名服务解析
	 * </pre>
	 * 
	 * @param targetLocaltion
	 *            转化的服务地址,或目标对象IOR/corbaname/corbaloc
	 * @param targetInterface
	 *            转化的表达式类型
	 * @return
	 * @throws Exception
	 */
	public <E extends org.omg.CORBA.Object> E getService(String targetLocaltion, Class<E> targetInterface)
			throws Exception {
		// Both checks run before any reflection. An empty location fails here rather than inside
		// the ORB.
		if (targetLocaltion == null || "".equals(targetLocaltion) || targetInterface == null) {
			throw new IllegalArgumentException(corbaServiceName + "，参数无效异常,targetLocaltion和targetInterface均不允许为空");
		}
		// 使用_toClass.Helper.narrow转化对象
		Class clazzHelper = Class.forName(targetInterface.getName() + "Helper");
		Method method = clazzHelper.getDeclaredMethod("narrow", org.omg.CORBA.Object.class);

		try {
			// A lowercase "ior:" does not match these prefixes and falls through to name
			// resolution.
			if (targetLocaltion.startsWith(IOR) || targetLocaltion.startsWith(CORBANAME) || targetLocaltion.startsWith(CORBALOC)) {
				return (E) method.invoke(null, orb.string_to_object(targetLocaltion));
			}
			if (namingServiceLoc == null) {
				throw new UnsupportedOperationException(corbaServiceName + ",必须指定namingServiceLoc值，获取命名服务器存根之后，才能通过a.b/c.d的形式来定位服务");
			}
			if (ncext == null) {
				throw new NullPointerException("获取命名服务器根发生异常");
			}
			// resolve_str takes the same a.b/c.d form that to_name parses. Anything thrown by
			// narrow reaches the caller wrapped in InvocationTargetException, because the call
			// goes through Method.invoke.
			return (E) method.invoke(null, ncext.resolve_str(targetLocaltion));
		} catch (Exception e) {
			log.error(corbaServiceName + ",通过命名服务获取服务:" + targetLocaltion + "接口类型:" + targetInterface.getName() + "失败", e);
			throw e;
		}
	}

	/**
	 * Spring初始化完属性之后,初始化Corba服务
	 */
	public void afterPropertiesSet() throws Exception {
		// Every setter must have been applied before this runs. The ORB reads its settings only
		// once, during serviceInit.
		serviceInit();
	}

	/**
	 * 服务初始化
	 * 
	 * @throws Exception
	 */
	private void serviceInit() throws Exception {
		if (null == corbaServiceName) {
			log.error("CorbaService初始化参数不合法，corbaServiceName不允许为空");
			throw new InvalidParameterException("CorbaService初始化参数不合法，corbaServiceName不允许为空");
		}

		// matches() tests the whole string, and \w here means [a-zA-Z_0-9]. An empty name
		// therefore fails as well, for example "my-svc" is rejected because of the "-".
		Pattern ptr = Pattern.compile("\\w+");
		if (!ptr.matcher(corbaServiceName).matches()) {
			log.error("CorbaService初始化参数不合法，corbaServiceName只允许为:a-zA-Z_0-9");
			throw new InvalidParameterException("CorbaService初始化参数不合法，corbaServiceName只允许为:a-zA-Z_0-9");
		}

		// 每一个心跳命名都带上corbaServiceName
		// The heartbeat context path ends with this service's own name, so each CorbaService
		// instance watches a separate context. With corbaServiceName "billing" the path becomes
		// "asiainfo-linkage.company/csHeartbeatTest.operation/billing.corbaservicename". The \w+
		// check above keeps the name to a single id with no "/" or "." that would change how the
		// path parses.
		this.heartbeatNC = this.heartbeatNC + corbaServiceName + ".corbaservicename";
		// 设置字符集
		properties.put(CHAR_CODESETS, getCharSet(corba_charset));
		// properties defaults to System.getProperties(). Unless setProperties supplied another
		// object, these puts change JVM-wide system properties. A name that is not recognised
		// falls back to the ISO8859-1 code for char and the UTF-16 code for wide char.
		properties.put(WCHAR_CODESETS, getWCharSet(corba_wcharset));

		// 缓冲区的大小
		properties.put(BUFFER_SIZE, String.valueOf(buffer_size));
		// 分段大小
		properties.put(FRAGMENT_SIZE, String.valueOf(fragment_size));

		// When no host is given, the property is left as it already was in properties.
		if (server_host != null) {
			// 设置server_host
			properties.put(SERVER_HOST_PROPERTY, server_host);
		}
		if (server_port != null) {
			// The port is parsed and written back as a string, so "01050" becomes "1050". A value
			// such as "abc" or " 1050" fails the parse; it is logged, and the port property is not
			// written.
			try {
				// 设置server_port
				properties.put(SERVER_PORT_PROPERTY, String.valueOf(Integer.parseInt(server_port)));
			} catch (Exception e) {
				log.error(corbaServiceName + ",传入的Corba端口号是非法的，将使用默认的系统可用的下一个端口号");
			}
		}

		// 初始化
		orb = ORB.init(args, properties);
		// The POA manager starts in the holding state. Without activate, requests sent to servants
		// activated on this POA would not be processed.
		poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		poa.the_POAManager().activate();

		// Without a location, only IOR-style lookups and publishService(Servant) work. Path-based
		// publishing and name lookups throw UnsupportedOperationException.
		if (namingServiceLoc != null) {
			try {
				ncext = NamingContextExtHelper.narrow(orb.string_to_object(namingServiceLoc));
				if (ncext == null) {
					throw new NullPointerException(corbaServiceName + ",获取命名服务器根发生异常");
				}
			} catch (Exception e) {
				// A failed resolution does not fail start-up. The reconnection thread keeps
				// retrying, and ncext stays null until it succeeds.
				fireReconnection();
				log.error(corbaServiceName + ",获取命名服务上下文失败，启动重连线程", e);
			}

			// The heartbeat thread starts even when ncext is still null at this point. Its first
			// beat resolves the context again for itself.
			if (isAutoDetect()) {
				// 发布心跳上下文
				if (ncext != null) {
					try {
						// to_name is called first to check that the heartbeat path parses. Any
						// failure here is logged only at debug level.
						ncext.to_name(this.heartbeatNC);
						publishNamingServiceContext(this.heartbeatNC);
					} catch (Exception e) {
						log.debug(corbaServiceName + ",绑定心跳测试上下文失败,上下文路径:" + this.heartbeatNC);
					}
				}
				// 命名服务HEARBEAT,启动周期心跳
				NSHeartbeat nshb = new NSHeartbeat();
				// Both background threads are daemons, so they do not keep the JVM alive.
				nshb.setDaemon(true);
				nshb.start();
			}
		}
	}

	/**
	 * 对象销毁
	 */
	public void destroy() throws Exception {
		// destroyed is volatile, so both background threads see it at the top of their next loop.
		// The heartbeat thread is not interrupted and stops only after its current sleep. The ORB
		// is destroyed last, which closes its listener socket and threads.
		destroyed = true;
		if (connector != null) {
			// The interrupt ends the reconnection thread's sleep at once. Its catch logs the
			// interrupt, and the loop then sees destroyed and exits.
			connector.interrupt();
			connector = null;
		}
		// orb is still null if serviceInit threw before ORB.init.
		if (orb != null) {
			orb.destroy();
		}
	}

	public String getServer_host() {
		return server_host;
	}

	public void setServer_host(String server_host) {
		this.server_host = server_host;
	}

	/**
	 * Returns the same Properties object that serviceInit writes into, not a copy.
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Must be called before afterPropertiesSet to keep ORB settings out of the system properties.
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public String[] getArgs() {
		return args;
	}

	/**
	 * Passed to ORB.init together with properties.
	 */
	public void setArgs(String[] args) {
		this.args = args;
	}

	public String getCorba_charset() {
		return corba_charset;
	}

	public void setCorba_charset(String corba_charset) {
		this.corba_charset = corba_charset;
	}

	public String getCorba_wcharset() {
		return corba_wcharset;
	}

	public void setCorba_wcharset(String corba_wcharset) {
		this.corba_wcharset = corba_wcharset;
	}

	public String getNamingServiceLoc() {
		return namingServiceLoc;
	}

	/**
	 * Read at start and again by both background threads on every cycle.
	 */
	public void setNamingServiceLoc(String namingServiceLoc) {
		this.namingServiceLoc = namingServiceLoc;
	}

	/**
	 * ORBRUN
	 */
	public void run() {
		// orb.run blocks the calling thread until the ORB is shut down, for example by destroy.
		orb.run();
	}

	public String getCorbaServiceName() {
		return corbaServiceName;
	}

	/**
	 * Required before start. The name appears in every log line and in the heartbeat context path.
	 */
	public void setCorbaServiceName(String corbaServiceName) {
		this.corbaServiceName = corbaServiceName;
	}

	/**
	 * 获取CHAR_CODESETS支持的Char集合
	 * 
	 * @param charset
	 * @return
	 */
	private static String getCharSet(String charset) {
		if (charset != null) {
			// The compare uses upper case, so "utf-8" maps to UTF8C. Any other name, including
			// "UTF-16", maps to the ISO8859-1 code.
			if (ISO88591.equals(charset.toUpperCase())) {
				return ISO88591C;
			} else if (ISO646.equals(charset.toUpperCase())) {
				return ISO646C;
			} else if (UTF8.equals(charset.toUpperCase())) {
				return UTF8C;
			}
		}
		return ISO88591C;
	}

	/**
	 * 获取WCHAR_CODESETS支持的Wchar集合
	 * 
	 * @param wcharset
	 * @return
	 */
	private static String getWCharSet(String wcharset) {
		// ASCII is not accepted here. "ascii", like any other unmatched name, maps to the UTF-16
		// code.
		if (wcharset != null) {
			if (ISO88591.equals(wcharset.toUpperCase())) {
				return ISO88591C;
			} else if (UTF8.equals(wcharset.toUpperCase())) {
				return UTF8C;
			} else if (UCS2.equals(wcharset.toUpperCase())) {
				return UCS2C;
			}
		}
		return UTF16C;
	}

	/**
	 * 获取重连对象的屏障间隔
	 * 
	 * @return
	 */
	public long getReconnectionDelay() {
		// The value is in milliseconds. It serves as both the reconnection retry interval and the
		// heartbeat period. The retry log divides it by 1000, so 1500 is logged as 1 second.
		return reconnectionDelay;
	}

	/**
	 * 设置重连对象的屏障间隔
	 * 
	 * @param reconnectionDelay
	 */
	public void setReconnectionDelay(long reconnectionDelay) {
		this.reconnectionDelay = reconnectionDelay;
	}

	/**
	 * 添加重连时需要回调的creator
	 * 
	 * @param creator
	 */
	public void addCreator(CorbaXCreator creator) {
		// Creators are called back in the order they were added. Because the list is synchronized,
		// an add made during refreshCreators waits until the callbacks finish.
		creatorList.add(creator);
	}

	/**
	 * 处理连接
	 */
	private NSReconnectionThread connector;

	/**
	 * 处理重连接失败
	 */
	public synchronized void fireReconnection() {
		// A thread is started only when none exists or the previous one has ended. Being
		// synchronized, it stops start-up code and the heartbeat from starting two threads at the
		// same moment.
		if (namingServiceLoc != null && (connector == null || (connector != null && !connector.isAlive()))) {
			connector = new NSReconnectionThread();
			connector.setDaemon(true);
			connector.start();
		}
	}

	/**
	 * 刷新已经添加的creator列表
	 */
	private void refreshCreators() {
		synchronized (creatorList) {
			for (CorbaXCreator c : creatorList) {
				// An exception from any creator ends this pass. The reconnection loop then tries
				// again, resolving once more and calling every creator from the first one.
				c.reCreateService();
			}
		}
	}

	class NSReconnectionThread extends Thread {
		private Logger log = Logger.getLogger(NSReconnectionThread.class);

		/**
		 * The first attempt waits a full delay. On success the loop stores the new context in the
		 * shared ncext, calls the creators back and exits.
		 */
		public void run() {
			while (!destroyed) {
				try {
					sleep(reconnectionDelay);
					ncext = NamingContextExtHelper.narrow(orb.string_to_object(namingServiceLoc));
					if (ncext == null) {
						throw new NullPointerException(corbaServiceName + "," + "命名服务器获取失败");
					}
					// 命名服务恢复之后,更新CORBA与命名服务绑定的所有服务,刷新上下文
					refreshCreators();
					break;
				} catch (Exception e) {
					log.error(corbaServiceName + ",命名服務重连失败," + reconnectionDelay / 1000 + "秒之后重新连接", e);
				}
			}
		}
	}

	/**
	 * Each beat resolves the root context again and tries to create the marker context.
	 * AlreadyBound means the marker survived. Success, or a NotFound because its parents are gone,
	 * shows that the naming service lost its bindings.
	 */
	class NSHeartbeat extends Thread {
		public void run() {
			while (!destroyed) {
				try {
					sleep(reconnectionDelay);
					ncext = NamingContextExtHelper.narrow(orb.string_to_object(namingServiceLoc));
					// 心跳检测上下文是否被删除,没有删除就直接重复循环操作
					if (ncext == null) {
						throw new NullPointerException(corbaServiceName + "," + "获取命名服务器根发生异常");
					}
					NameComponent[] nct = ncext.to_name(heartbeatNC);
					// If this bind succeeds, the marker exists again from this point on. The
					// publish in the catch then meets AlreadyBound at every level and simply goes
					// on to fireReconnection.
					ncext.bind_new_context(nct);
					// 绑定上下文成功,说明命名服务的内部上下文被删除，重连服务
					throw new Exception(getCorbaServiceName() + "," + "命名服务器重启过，重新发布服务");
				} catch (AlreadyBound ae) {
					// 心跳上下文仍然存在,命名服务正常
					log.info(getCorbaServiceName() + "," + "NS心跳正常");
					// The marker is still bound, so no recovery is needed until the next beat.
					continue;
				} catch (Exception e) {
					try {
						// The marker is published before reconnection so that the next beat sees
						// AlreadyBound. If publishing throws because the service is unreachable,
						// fireReconnection is skipped and the whole check repeats on the next
						// beat.
						publishNamingServiceContext(heartbeatNC);
						fireReconnection();
						log.error(corbaServiceName + ",获取命名服务上下文失败，启动重连线程", e);
					} catch (Exception e1) {
						log.error(corbaServiceName + ", 重新发布心跳上下文失败", e1);
					}
				}
			}
		}
	}

	public String getServer_port() {
		return server_port;
	}

	public void setServer_port(String server_port) {
		this.server_port = server_port;
	}

	public ORB getOrb() {
		return orb;
	}

	public POA getRootPoa() {
		return poa;
	}

	/**
	 * Background threads may replace ncext at any time, so a reference held by a caller can be
	 * older than the current one.
	 */
	public NamingContextExt getNcext() {
		return ncext;
	}

	/**
	 * 获取命名服务的树形结构图
	 * 
	 * @return
	 * @throws Exception
	 */
	public Map getNSTreeMap() throws Exception {
		if (getNcext() == null) {
			throw new UnsupportedOperationException("命名服务器的引用为空，不支持遍历操作");
		}
		// The root map is always labelled "NamingService" with type CONTEXT. Its bindList key is
		// added only when the root has bindings.
		Map root = new HashMap();
		root.put(bnKey, "NamingService");
		root.put(btKey, CONTEXT);
		getCMap(root, getNcext());
		return root;
	}

	/**
	 * 遍历上下文路径
	 * 
	 * @param m
	 * @param nc
	 * @throws Exception
	 */
	private void getCMap(Map m, NamingContextExt nc) throws Exception {
		List<Map> childs = new ArrayList<Map>();

		BindingListHolder blh = new BindingListHolder();
		BindingIteratorHolder bih = new BindingIteratorHolder();
		// Passing 0 puts no bindings in blh, so every binding arrives through the iterator. A null
		// iterator is treated as an empty context.
		nc.list(0, blh, bih);

		BindingIterator bit = bih.value;
		if (bit == null) {
			return;
		}
		BindingHolder biholder = new BindingHolder();
		while (bit.next_one(biholder)) {
			Map cm = new HashMap();
			Binding bi = biholder.value;
			NameComponent[] ncs = bi.binding_name;

			if (bi.binding_type == BindingType.nobject) {
				// Only the first name component is shown, as id.kind. For example, id "svc" with
				// kind "x" gives "svc.x", and an empty kind gives "svc.".
				cm.put(bnKey, ncs[0].id + "." + ncs[0].kind);
				cm.put(btKey, OBJECT);
			} else {
				if (bi.binding_type == BindingType.ncontext) {
					cm.put(bnKey, ncs[0].id + "." + ncs[0].kind);
					cm.put(btKey, CONTEXT);
					// Contexts are resolved and walked depth-first. Each child context is listed
					// fully before the next sibling is read.
					NamingContextExt tmpnc = NamingContextExtHelper.narrow(nc.resolve(ncs));
					getCMap(cm, tmpnc);
				}
			}
			biholder = new BindingHolder();
			childs.add(cm);
		}
		// The iterator is destroyed once iteration ends. A context with no children gets no
		// bindList key.
		bit.destroy();
		if (childs.size() != 0) {
			m.put(blKey, childs);
		}
	}

	/**
	 * 获取命名服务的字符串显示
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getNSTreeMapStr() throws Exception {
		StringBuilder sb = new StringBuilder();
		Map mt = getNSTreeMap();
		// The first line describes the root, for example
		// "bindName:NamingService,bindType:context".
		sb.append(bnKey).append(COLON).append(mt.get(bnKey)).append(COMMA).append(btKey).append(COLON).append(mt.get(btKey)).append(BR);
		// 没有子节点,不要再循环遍历了
		if (null == mt.get(blKey)) {
			return sb.toString();
		}
		// 否则遍历子节点
		List<Map> cds = (List<Map>) mt.get(blKey);
		drawCNS(HSP, sb, cds);
		return sb.toString();
	}

	/**
	 * 绘画命名服务上下文
	 * 
	 * @param drawpre
	 * @param sb
	 * @param childs
	 */
	private void drawCNS(String drawpre, StringBuilder sb, List<Map> childs) {
		// Each child line is the prefix, then "|____", then its key:value pairs. For a non-last
		// context the prefix for its children grows by "|    " so the bar continues; for the last
		// one it grows by four spaces. For example, root children A (holding b) and c print "
		// |____…A…", then "    |    |____…b…", then "    |____…c…".
		int len = childs.size();
		for (int i = 0; i < len; i++) {
			Map mt = childs.get(i);
			sb.append(drawpre).append(VL).append(HST).append(bnKey).append(COLON).append(mt.get(bnKey)).append(COMMA).append(btKey).append(
					COLON).append(mt.get(btKey)).append(BR);
			// 如果是OBJECT或没有子节点,不要再循环遍历了
			if (!mt.get(btKey).equals(CONTEXT) || (null == mt.get(blKey))) {
				continue;
			}
			// 否则就是CONTEXT
			if (i != len - 1) {
				drawCNS(drawpre + VL + HSP, sb, (List<Map>) mt.get(blKey));
			} else {
				drawCNS(drawpre + HSP, sb, (List<Map>) mt.get(blKey));
			}
		}
	}

	/**
	 * Read only during serviceInit, so changing it later does not start or stop the heartbeat.
	 */
	public boolean isAutoDetect() {
		return autoDetect;
	}

	public void setAutoDetect(boolean autoDetect) {
		this.autoDetect = autoDetect;
	}

	public int getBuffer_size() {
		return buffer_size;
	}

	/**
	 * Written into the ORB buffer-size property as a string at start. The default is 4194304.
	 */
	public void setBuffer_size(int buffer_size) {
		this.buffer_size = buffer_size;
	}

	public int getFragment_size() {
		return fragment_size;
	}

	/**
	 * Written into the ORB fragment-size property at start. The default is 2097152.
	 */
	public void setFragment_size(int fragment_size) {
		this.fragment_size = fragment_size;
	}
}
