/*
 * Holds a view's bindings from property to data path in the order they were bound, along with the
 * component type that applies them.
 */
package com.dorrobex.component;

import java.util.LinkedHashMap;

/**
 * A view's bindings, property to data path, and the type whose component applies them.
 */
public class BindingMap extends LinkedHashMap<String, String> {
	
	private final String mType;
	
	public BindingMap(String type) {
		mType = type;
	}
	
	/**
	 * Binding a property again replaces its path but keeps its first position in the map.
	 */
	public void bind(String property, String path) {
		put(property, path);
	}
	
	public String getType() {
		return mType;
	}
}
