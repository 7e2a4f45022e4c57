/*
 * Holds the attributes registered for one view class.
 */
package com.dorrobex.runtime.view;

import com.dorrobex.runtime.JsonObject;

/**
 * The attributes registered for a view class.
 */
public class ViewInfo {
	
	private final JsonObject mAttributes;
	
	public ViewInfo(JsonObject attributes) {
		mAttributes = attributes;
	}
	
	public JsonObject getAttributes() {
		return mAttributes;
	}
}
