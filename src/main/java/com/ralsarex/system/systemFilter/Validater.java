package com.ralsarex.system.systemFilter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 验证器 验证类接口,实现此接口的类，可以告知Session拦截过滤器需要进行验证的业务类，该业务类需要根据自己的需求实现其验证方法
 * 所有的验证类需要在web.xml中进行声明， 验证类的验证方法完全独立，其调用以顺序为序。
 * 
 * 
 */
public interface Validater {
	/**
	 * 验证方法，并根据实现状况返回验证结果，若验证通过，应该将返回的验证结果设置为true，不通过返回false
	 * 
	 * @param request
	 * @param response
	 * @return boolean
	 */
	boolean validate(ServletRequest request, ServletResponse response);

}
