package com.dorrobex.runtime.bridge;

import com.dorrobex.runtime.JsonObject;

/**
 * The JS engine's side; the app that embeds the engine hands it in.
 */
public interface ScriptRunner {
	
	/**
	 * Runs the cell script of the namespace and gives the attributes per child id.
	 */
	Object invoke(String namespace, Object data, int index) throws Exception;
	
	/**
	 * Passes an event to the JS object of that id.
	 */
	void fireEvent(String id, String event, JsonObject detail);
}
