/*
 * Maps a view class to its registered info, looked up from a view.
 */
package com.dorrobex.runtime.view;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewInfoRegistry {
	
	private final Map<Class<?>, ViewInfo> mInfos = new HashMap<>();
	
	public void register(Class<?> viewClass, ViewInfo info) {
		mInfos.put(viewClass, info);
	}
	
	/**
	 * The info of the view's class, or null.
	 */
	public ViewInfo find(View view) {
		// Looks up the exact runtime class, so info registered for a superclass does not match a
		// subclass.
		return mInfos.get(view.getClass());
	}
}
