package com.ralsarex.system.corbabus;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition:  CorbaBusAdpater.
 */

public interface CorbaBusAdpater
	extends CorbaBusAdpaterOperations, org.omg.CORBA.Object, IDLEntity 
{ 
} // interface CorbaBusAdpater
