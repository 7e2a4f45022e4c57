/*
 * Keeps what is known of one view apart from the view itself: its attributes, owner id and view
 * name, a property scope made on demand, and the set of events listened to. Listening is a set
 * membership, so turning one event on twice needs only one removal to turn it off.
 */
package com.dorrobex.component;

import com.dorrobex.runtime.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * What ComponentFactory keeps of a view: attributes, owner, name, properties and listened events.
 */
public class ViewState {
	
	private JsonObject mAttributes;
	private String mOwnerId;
	private String mViewName;
	private ViewScope mScope;
	private final Set<String> mListeners = new HashSet<>();
	
	public void setAttributes(JsonObject attributes) {
		mAttributes = attributes;
	}
	
	public void setOwnerId(String ownerId) {
		mOwnerId = ownerId;
	}
	
	public String getOwnerId() {
		return mOwnerId;
	}
	
	public void setViewName(String viewName) {
		mViewName = viewName;
	}
	
	/**
	 * The scope is made on the first property.
	 */
	public void setProperty(String name, Object value) {
		if (mScope == null) {
			mScope = new ViewScope();
		}
		mScope.put(name, value);
	}
	
	/**
	 * Null until setProperty has run once, which the test relies on before setting "a".
	 */
	public ViewScope getScope() {
		return mScope;
	}
	
	public boolean hasListener(String event) {
		return mListeners.contains(event);
	}
	
	/**
	 * A true flag adds the event and a false one removes it; removing an event not present does
	 * nothing.
	 */
	public void setListener(String event, boolean flag) {
		if (flag) {
			mListeners.add(event);
		} else {
			mListeners.remove(event);
		}
	}
}
