/*
 * Keeps listeners per object id, in the order they were added, so several kinds can sit under one
 * id and be found by class.
 */
package com.dorrobex.runtime.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners by the id of the object they listen to.
 */
public class ListenerManager {
	
	private final Map<String, List<Object>> mListeners = new HashMap<>();
	
	public void add(String id, Object listener) {
		mListeners.computeIfAbsent(id, k -> new ArrayList<>()).add(listener);
	}
	
	/**
	 * The first listener of that class, or null.
	 */
	public <T> T get(String id, Class<T> clazz) {
		// An unknown id scans an empty list and yields null.
		for (Object listener : mListeners.getOrDefault(id, List.of())) {
			if (clazz.isInstance(listener)) {
				return clazz.cast(listener);
			}
		}
		return null;
	}
	
	/**
	 * Removes and returns the first listener of that class, or null.
	 */
	public <T> T remove(String id, Class<T> clazz) {
		T listener = get(id, clazz);
		if (listener != null) {
			// Removes the same instance get found; the id's list stays, possibly empty.
			mListeners.get(id).remove(listener);
		}
		return listener;
	}
	
	public void removeAll(String id) {
		// Drops every listener of the id at once.
		mListeners.remove(id);
	}
}
