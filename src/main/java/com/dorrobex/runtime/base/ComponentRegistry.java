/*
 * Maps each type name to the component that handles it; the component's own getType gives the key.
 */
package com.dorrobex.runtime.base;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {
	
	private final Map<String, ComponentType> mComponents = new HashMap<>();
	
	public void register(ComponentType component) {
		// Registering a second component with the same type replaces the first, as the tests do to
		// swap "text".
		mComponents.put(component.getType(), component);
	}
	
	/**
	 * Null when the type is unknown.
	 */
	public ComponentType getComponent(String type) {
		return mComponents.get(type);
	}
}
