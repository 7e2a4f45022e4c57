/*
 * Applies the attributes common to all views, background-color, opacity and visibility, and
 * returns every other attribute untouched for the type's own handler. A bad colour is reported and
 * skipped; the remaining keys are still processed.
 */
package com.dorrobex.runtime.component.handler;

import android.graphics.Color;
import android.view.View;

import com.dorrobex.runtime.JsonObject;
import com.dorrobex.runtime.Scope;
import com.dorrobex.runtime.bridge.ErrorMessages;

/**
 * Sets the attributes every view has and returns the others.
 */
public class GenericHandler {
	
	private final Scope mScope;
	
	private GenericHandler(Scope scope) {
		mScope = scope;
	}
	
	public static GenericHandler create(Scope scope) {
		return new GenericHandler(scope);
	}
	
	public JsonObject apply(View view, JsonObject attributes) {
		JsonObject left = new JsonObject();
		for (String key : attributes.keys()) {
			// Every value is read as text; 0.5 becomes "0.5" and then 0.5f for opacity.
			String value = String.valueOf(attributes.opt(key));
			switch (key) {
				case "background-color":
					try {
						view.setBackgroundColor(Color.parseColor(value));
					} catch (IllegalArgumentException e) {
						// Only colour errors are caught; an unparsable opacity throws out of
						// apply.
						mScope.getErrorHandler().report(ErrorMessages.fromMessage("Bad colour: " + value));
					}
					break;
				case "opacity":
					view.setAlpha(Float.parseFloat(value));
					break;
				case "visibility":
					// Values other than visible, hidden and gone change nothing and are not passed
					// on.
					if ("visible".equals(value)) {
						view.setVisibility(View.VISIBLE);
					} else if ("hidden".equals(value)) {
						view.setVisibility(View.INVISIBLE);
					} else if ("gone".equals(value)) {
						view.setVisibility(View.GONE);
					}
					break;
				default:
					// Given {"background-color":"#00ff00","text":"x"}, only {"text":"x"} is
					// returned.
					left.put(key, attributes.opt(key));
			}
		}
		return left;
	}
}
