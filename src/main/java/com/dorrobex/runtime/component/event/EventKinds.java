/*
 * Decides which events go through the view's click slots.
 */
package com.dorrobex.runtime.component.event;

public class EventKinds {
	
	public static boolean isDomEvent(String event) {
		// Matches exact lowercase names only.
		return "click".equals(event) || "longclick".equals(event);
	}
}
