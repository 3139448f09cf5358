package com.ralsarex.system.utils.corba;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * corba 对象重用容器,接管corba对象创建细节和维护corba对象，上层可直接使用对像
 * 
 */
public class CorbaContainer {

	/**
	 * log4j
	 */
	private final static Logger log = Logger.getLogger(CorbaContainer.class);

	/**
	 * corba存根创建者，所有corba存根的创建均由corbaUtil获得
	 */
	private CorbaUtil corbaUtil = null;

	/**
	 * corba容器
	 */
	private Map targetContainer = Collections.synchronizedMap(new HashMap());

	/**
	 * 取corba对象的本地存根
	 * 
	 * @param processName
	 *            String ACS创建的POA名字
	 * @param gather_id
	 *            String 局向ID
	 * @param targetObject
	 *            Class 对象存根类
	 * @param targetHelper
	 *            Class 对象存根助手
	 * @return E 返回对象存根对象
	 */
	public <E extends org.omg.CORBA.Object> E getInstance(String processName, String gather_id, Class<E> targetObject,
			Class targetHelper) {
		// Index 0 is the slot used when only one stub is bound for the process and gather ID.
		return getInstance(processName, gather_id, 0, targetObject, targetHelper);
	}

	/**
	 * 取corba对象的本地存根,可以绑定重复创建的对象并维持几个 <br>
	 * 取预加载的对象存根实例: 通过对象存根助手的narrow方法 <br>
	 * 
	 * @param processName
	 *            String ACS创建的POA名字
	 * @param gather_id
	 *            String 局向ID
	 * @param index
	 *            int 绑定重复创建的对象索引
	 * @param targetObj
	 *            Class 对象存根
	 * @param targetHelper
	 *            Class 对象存根助手
	 * @return E 返回对象存根对象
	 */
	public <E extends org.omg.CORBA.Object> E getInstance(String processName, String gather_id, int index,
			Class<E> targetObj, Class targetHelper) {
		/*
		 * 1. 根据传入的参数构建corba对象存根容器索引key
		 */
		String key = processName + "_" + gather_id + "_" + index;
		/*
		 * 2. 取出存根容器中的存根对象
		 */
		Object obj = targetContainer.get(key);
		// A cached stub is returned without any check that it still reaches the remote object;
		// reBind drops the entry and builds a new one.
		if (obj != null) {
			/*
			 * 3. 如果存根已建 直接返回
			 */
			return (E) obj;
		}
		log.info("键名" + key + ":该对象不存在，开始绑定");
		// Any failure in lookup or narrowing is logged and yields null, and nothing is cached, so
		// the next call tries to bind again.
		try {
			/*
			 * 4. 存根对象还未创建，通过corbaUtil创建对象存根
			 */
			org.omg.CORBA.Object object = corbaUtil.getProcessObject(gather_id, processName, index);

			// The helper class must declare a static narrow(org.omg.CORBA.Object); it is invoked
			// with a null receiver.
			Method method = targetHelper.getDeclaredMethod("narrow", new Class[] { org.omg.CORBA.Object.class });
			E e = (E) method.invoke(null, new Object[] { object });
			/*
			 * 5. 对象创建完后需要将对象存根放入容器
			 */
			targetContainer.put(key, e);
			/*
			 * 6. 返回对象存根
			 */
			return e;
		} catch (Exception e) {
			log.error("绑定键名为:" + key + "的对象失败", e);
		}
		return null;

	}

	/**
	 * 绑定由根据名字命名的corba对象
	 * 
	 * @param poa_name
	 *            String POA的名字
	 * @param object_name
	 *            String 对象名字
	 * @param targetObject
	 *            Class 对象存根
	 * @param targetHelper
	 *            Class 对象存根帮助
	 * @return E 返回对象存根对象
	 */
	public <E extends org.omg.CORBA.Object> E getInstanceByName(String poa_name, String object_name,
			Class<E> targetObject, Class targetHelper) {
		/*
		 * 1. 构建corba对象容器索引
		 */
		String key = poa_name + "_" + object_name;
		/*
		 * 2. 取容器中对象
		 */
		Object obj = targetContainer.get(key);
		// The key has no index, for example "poa_obj" for poa "poa" and object "obj".
		if (obj != null) {
			/*
			 * 3. 如果容器中已有对象 则直接返回对象存根
			 */
			return (E) obj;
		}
		log.info("键名" + key + ":该对象不存在，开始绑定");
		// On failure nothing is stored and null is returned, so the next call binds again.
		try {
			/*
			 * 4. 通过corbaUtil创建对象存根
			 */
			org.omg.CORBA.Object object = corbaUtil.getProcess_byName(poa_name, object_name);
			Method method = targetHelper.getDeclaredMethod("narrow", new Class[] { org.omg.CORBA.Object.class });
			E e = (E) method.invoke(null, new Object[] { object });
			/*
			 * 5. 对象创建成功后将对象放入容器 方便下次使用
			 */
			targetContainer.put(key, e);
			/*
			 * 6. 返回对象存根对象
			 */
			return e;
		} catch (Exception e) {
			log.error("绑定键名为:" + key + "的对象失败", e);
		}
		return null;

	}

	/**
	 * 绑定由根据名字命名的corba对象
	 * 
	 * @param poa_name
	 *            String POA的名字
	 * @param object_name
	 *            String 对象名字
	 * @param targetObject
	 *            Class 对象存根
	 * @param targetHelper
	 *            Class 对象存根助手
	 * @return E 返回对象存根对象
	 */
	public <E extends org.omg.CORBA.Object> E getInstance4J(String poa_name, String object_name, Class<E> targetObject,
			Class targetHelper) {
		/*
		 * 1. 构建corba对象索引 后缀 4J
		 */
		String key = poa_name + "_" + object_name + "_4J";
		/*
		 * 2. 取corba容器中对象
		 */
		Object obj = targetContainer.get(key);
		// The "_4J" suffix keeps these entries apart from getInstanceByName entries that use the
		// same POA and object names.
		if (obj != null) {
			/*
			 * 3. 如果存在则直接返回
			 */
			return (E) obj;
		}
		// On failure nothing is stored and null is returned, so the next call binds again.
		try {
			log.info("键名" + key + ":该对象不存在，开始绑定");
			/*
			 * 4. 通过corbaUtil创建对象存根
			 */
			org.omg.CORBA.Object object = corbaUtil.getProcess4J(poa_name, object_name);
			Method method = targetHelper.getDeclaredMethod("narrow", new Class[] { org.omg.CORBA.Object.class });
			E e = (E) method.invoke(null, new Object[] { object });
			/*
			 * 5. 对象创建成功后放入corba 容器中
			 */
			targetContainer.put(key, e);
			/*
			 * 6. 返回对象
			 */
			return e;
		} catch (Exception e) {
			log.error("绑定键名为:" + key + "的对象失败", e);
		}
		return null;
	}

	/**
	 * 有多个实例可绑定时使用的重新绑定方法,重复创建的对象同时绑定几个，按key值调用
	 * 
	 * @param processName
	 *            String
	 * @param gather_id
	 *            String
	 * @param index
	 *            int
	 * @param targetObj
	 *            Class
	 * @param targetHelper
	 *            Class
	 * @return E
	 */
	public <E extends org.omg.CORBA.Object> E reBind(String processName, String gather_id, int index,
			Class<E> targetObj, Class targetHelper) {
		// This key must be built exactly as in getInstance, or the old stub would stay cached and
		// be returned again.
		targetContainer.remove(processName + "_" + gather_id + "_" + index);
		return getInstance(processName, gather_id, index, targetObj, targetHelper);
	}

	/**
	 * 通用对象绑定, 当模块中只有一个对象可绑定时,使用该方法重新绑定
	 * 
	 * @param processName
	 *            对象所在的服务进程名
	 * @param gather_id
	 *            对象所在的局向ID
	 * @param targetObj
	 *            对象类型
	 * @param targetHelper
	 *            对象助手类型
	 * @return E
	 */
	public <E extends org.omg.CORBA.Object> E reBind(String processName, String gather_id, Class<E> targetObj,
			Class targetHelper) {
		return reBind(processName, gather_id, 0, targetObj, targetHelper);
	}

	/**
	 * corba 重新绑定方法，按类型名
	 * 
	 * @param poa_name
	 *            String
	 * @param object_name
	 *            String
	 * @param targetObject
	 *            Class
	 * @param targetHelper
	 *            Class
	 * @return E
	 */
	public <E extends org.omg.CORBA.Object> E reBindByName(String poa_name, String object_name, Class<E> targetObject,
			Class targetHelper) {
		// This key must match the getInstanceByName key format.
		targetContainer.remove(poa_name + "_" + object_name);
		return getInstanceByName(poa_name, object_name, targetObject, targetHelper);
	}

	/**
	 * corba重新绑定,后缀为4J的方法
	 * 
	 * @param poa_name
	 *            String
	 * @param object_name
	 *            String
	 * @param targetObject
	 *            Class
	 * @param targetHelper
	 *            Class
	 * @return E
	 */
	public <E extends org.omg.CORBA.Object> E reBind4J(String poa_name, String object_name, Class<E> targetObject,
			Class targetHelper) {
		// This key must match the getInstance4J key format, including the "_4J" suffix.
		targetContainer.remove(poa_name + "_" + object_name + "_4J");
		return getInstance4J(poa_name, object_name, targetObject, targetHelper);
	}

	/**
	 * 设置corba存根创建helper
	 * 
	 * @param corbaUtil
	 */
	public void setCorbaUtil(CorbaUtil corbaUtil) {
		this.corbaUtil = corbaUtil;
	}

	/**
	 * 返回当前corbautil
	 * 
	 * @return CorbaUtil
	 */
	public CorbaUtil getCorbaUtil() {
		return corbaUtil;
	}

	/**
	 * 重置容器中的corba对象以及corbautil
	 */
	public boolean reloadContainer() {
		// The cache is cleared before the reload, so every later lookup binds against the reloaded
		// CorbaUtil. It returns false if the reload throws, and the cache stays empty.
		try {
			targetContainer.clear();
			corbaUtil.reloadCorba();
			return true;
		} catch (Exception e) {
			log.error("清空corba存根容器失败", e);
		}
		return false;
	}

}
