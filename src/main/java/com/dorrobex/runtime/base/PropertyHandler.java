/*
 * Sets attribute values on one kind of object and reads single properties back.
 */
package com.dorrobex.runtime.base;

import com.dorrobex.runtime.JsonObject;

public interface PropertyHandler<T> {
	
	void set(T object, JsonObject attributes);
	
	Object get(T object, String property);
}
