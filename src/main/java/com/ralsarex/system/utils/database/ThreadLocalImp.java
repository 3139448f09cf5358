/*
 * Stores a per-thread alias string; child threads created afterwards start with their parent's
 * value.
 */
package com.ralsarex.system.utils.database;

public class ThreadLocalImp {

	private static InheritableThreadLocal<String> threadLocal= new InheritableThreadLocal<String>();
	
	public static void setAlais(String alais){
		threadLocal.set(alais);
	}
	
	public static String getAlais(){
		return threadLocal.get();
	}
}
