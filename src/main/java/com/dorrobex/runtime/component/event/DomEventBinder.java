/*
 * Maps click and long-click events onto the view's single click or long-click slot, firing through
 * the holder.
 */
package com.dorrobex.runtime.component.event;

import android.view.View;

import com.dorrobex.runtime.JsonObject;
import com.dorrobex.runtime.bridge.JsHolder;

/**
 * Sets, or with flag false clears, the view's click or long-click listener.
 */
public class DomEventBinder {
	
	public static void bind(View view, String event, boolean flag, JsHolder holder) {
		// Any event other than "click" takes the long-click slot.
		if ("click".equals(event)) {
			view.setOnClickListener(flag ? v -> holder.fireEvent(event, new JsonObject()) : null);
		} else {
			// Returning true consumes the long click; a false flag sets null and clears the slot.
			view.setOnLongClickListener(flag ? v -> {
				holder.fireEvent(event, new JsonObject());
				return true;
			} : null);
		}
	}
}
