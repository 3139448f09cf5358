/*
 * Abstract Spring bean base that, once its properties are injected, registers itself with a
 * required CorbaService; subclasses supply reCreateService and the DisposableBean destroy step.
 */
package com.ralsarex.system.utils.corba;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public abstract class CorbaXCreator implements InitializingBean, DisposableBean {
	private String creatorName = "";
	private CorbaService corbaService;

	public CorbaService getCorbaService() {
		return this.corbaService;
	}

	public void setCorbaService(CorbaService corbaService) {
		this.corbaService = corbaService;
	}

	public String getCreatorName() {
		return this.creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public abstract void reCreateService();

	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring calls this after injection, so a missing CorbaService fails bean startup here
		// rather than at a later null call.
		if (this.corbaService == null) {
			throw new IllegalArgumentException("CorbaService不允许为空,请注入CorbaService实例");
		}
		this.corbaService.addCreator(this);
	}
}
