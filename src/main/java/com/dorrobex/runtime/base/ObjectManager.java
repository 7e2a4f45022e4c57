/*
 * Registers each native object under its id, wrapped in a JsHolder that carries its type and fires
 * events back through the scope's runner. The linked map keeps insertion order, so getAll and
 * findJsHolder scan objects in the order they were added. Lookups go either by id or by the
 * object's identity; adding an id a second time replaces the holder.
 */
package com.dorrobex.runtime.base;

import com.dorrobex.runtime.bridge.JsHolder;
import com.dorrobex.runtime.bridge.ScriptRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Native objects by id, each with its JsHolder, in the order added.
 */
public class ObjectManager {
	
	private final ScriptRunner mScriptRunner;
	private final Map<String, JsHolder> mHolders = new LinkedHashMap<>();
	
	public ObjectManager(ScriptRunner scriptRunner) {
		mScriptRunner = scriptRunner;
	}
	
	public void add(String id, String type, Object object) {
		mHolders.put(id, new JsHolder(mScriptRunner, id, type, object));
	}
	
	/**
	 * Null when absent or of another class.
	 */
	public <T> T get(String id, Class<T> clazz) {
		JsHolder holder = mHolders.get(id);
		// A type mismatch gives null rather than a cast failure.
		return holder != null && clazz.isInstance(holder.getObject()) ? clazz.cast(holder.getObject()) : null;
	}
	
	public JsHolder getJsHolder(String id) {
		return mHolders.get(id);
	}
	
	/**
	 * Compares by identity and scans every holder, so its cost grows with the number of objects;
	 * it is the only way listeners find a holder from the view they receive.
	 */
	public JsHolder findJsHolder(Object object) {
		for (JsHolder holder : mHolders.values()) {
			if (holder.getObject() == object) {
				return holder;
			}
		}
		return null;
	}
	
	public String getType(String id) {
		JsHolder holder = mHolders.get(id);
		return holder != null ? holder.getType() : null;
	}
	
	public void remove(String id) {
		mHolders.remove(id);
	}
	
	/**
	 * Collects every object of that class in insertion order; the test checks it is empty after
	 * destroy.
	 */
	public <T> List<T> getAll(Class<T> clazz) {
		List<T> all = new ArrayList<>();
		for (JsHolder holder : mHolders.values()) {
			if (clazz.isInstance(holder.getObject())) {
				all.add(clazz.cast(holder.getObject()));
			}
		}
		return all;
	}
}
