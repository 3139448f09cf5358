/*
 * Observer callback; the event center calls onEvent only after accepts returns true for that
 * event.
 */
package com.ralsarex.system.designpattern.observer;

import java.util.EventListener;
import java.util.EventObject;

public interface Listener extends EventListener {
	
	public String getId();
	
	public void onEvent( EventObject event ); 
	
	public boolean accepts(EventObject event);

}
