/*
 * Contract for one kind of native object: making it from an id and attributes, setting and reading
 * properties, switching event listening, and tearing it down.
 */
package com.dorrobex.runtime.base;

import android.view.View;

import com.dorrobex.runtime.JsonObject;

/**
 * Creates, sets, listens to and destroys the native objects of one type.
 */
public interface ComponentType<T> {
	
	String getType();
	
	T create(String id, JsonObject attributes);
	
	void postCreate(String id, T object);
	
	void set(T object, JsonObject attributes);
	
	Object get(T object, String property);
	
	/**
	 * A true flag starts listening to the event on the view and a false one stops it.
	 */
	void listen(String id, View view, String event, boolean flag);
	
	void destroy(T object);
}
