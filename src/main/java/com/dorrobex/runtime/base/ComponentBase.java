/*
 * Adds, to the ComponentType contract, the object handed to the script side and the per-object
 * property handler a concrete component supplies.
 */
package com.dorrobex.runtime.base;

/**
 * Concrete components give the bridge object, the property handler and the type.
 */
public abstract class ComponentBase<T> implements ComponentType<T> {
	
	protected abstract Object getBridgeObject();
	
	/**
	 * The handler is looked up per object; Example's Cell returns null here.
	 */
	protected abstract PropertyHandler<T> getProHandler(T object);
}
