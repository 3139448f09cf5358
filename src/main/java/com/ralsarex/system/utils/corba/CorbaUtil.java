/*
 * Resolves CORBA object references by slash-separated names. The naming context is narrowed, on
 * first use, from the location that the injected CorbaService gives through its ORB, and is then
 * cached. setCorbaService must be called before any lookup.
 */
package com.ralsarex.system.utils.corba;

import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * corba存根创建者：通过CorbaService的ORB取namingServiceLoc处的命名上下文，按命名路径解析对象
 * 
 */
public class CorbaUtil {

	private CorbaService corbaService = null;

	/**
	 * 命名上下文，第一次使用时获取
	 */
	private NamingContextExt ncext = null;

	private synchronized NamingContextExt getNamingContext() {
		if (ncext == null) {
			// string_to_object turns the configured location into a reference, and narrow casts it
			// to the extended context that offers resolve_str.
			ncext = NamingContextExtHelper.narrow(corbaService.getOrb().string_to_object(corbaService.getNamingServiceLoc()));
		}
		return ncext;
	}

	/**
	 * 解析 processName/gather_id.index
	 */
	public org.omg.CORBA.Object getProcessObject(String gather_id, String processName, int index) throws Exception {
		// For example, gather_id "g1", processName "proc" and index 2 resolve "proc/g1.2".
		return getNamingContext().resolve_str(processName + "/" + gather_id + "." + index);
	}

	/**
	 * 解析 poa_name/object_name
	 */
	public org.omg.CORBA.Object getProcess_byName(String poa_name, String object_name) throws Exception {
		return getNamingContext().resolve_str(poa_name + "/" + object_name);
	}

	/**
	 * 解析 poa_name/object_name
	 */
	public org.omg.CORBA.Object getProcess4J(String poa_name, String object_name) throws Exception {
		return getProcess_byName(poa_name, object_name);
	}

	/**
	 * 重新获取命名上下文
	 */
	public synchronized void reloadCorba() {
		// Clearing the cache first forces a fresh fetch, under the same lock that getNamingContext
		// uses.
		ncext = null;
		getNamingContext();
	}

	public void setCorbaService(CorbaService corbaService) {
		this.corbaService = corbaService;
	}
}
