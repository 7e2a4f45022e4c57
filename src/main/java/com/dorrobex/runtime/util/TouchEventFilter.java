/*
 * Decides when the touch listener should go on or come off a view, given the set of events it
 * serves. Attaching needs only the event to be one of them; detaching waits until none of them is
 * still listened to on the view.
 */
package com.dorrobex.runtime.util;

import android.view.View;

import com.dorrobex.component.ComponentFactory;
import com.dorrobex.runtime.bridge.JsHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Tells when a view's touch listener is to be attached or detached.
 */
public class TouchEventFilter {
	
	private final List<String> mEvents;
	
	public TouchEventFilter(String[] events) {
		// The list is backed by the given array.
		mEvents = Arrays.asList(events);
	}
	
	public boolean isTouchEvent(String event) {
		return mEvents.contains(event);
	}
	
	public boolean shouldAttach(String event, boolean flag) {
		return flag && isTouchEvent(event);
	}
	
	/**
	 * True when listening stops and the holder's view listens to none of the events any more.
	 */
	public boolean shouldDetach(String event, boolean flag, JsHolder holder) {
		if (flag || !isTouchEvent(event)) {
			return false;
		}
		for (String other : mEvents) {
			// The holder's object must be a View here; any remaining listened event keeps the
			// listener, as the test shows by keeping it after touchstart stops while touchend goes
			// on.
			if (ComponentFactory.hasListener((View) holder.getObject(), other)) {
				return false;
			}
		}
		return true;
	}
}
