/*
 * Collects a view's listeners under one touch listener. Members are added and removed by class,
 * and touches are fanned out to every member that listens to touches.
 */
package com.dorrobex.runtime.component.widget.listener;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view's listeners; touch events go to each member that is a touch listener.
 */
public class ListenerGroup implements View.OnTouchListener {
	
	private final List<Object> mListeners = new ArrayList<>();
	
	public void add(Object listener) {
		mListeners.add(listener);
	}
	
	public boolean contains(Class<?> clazz) {
		return mListeners.stream().anyMatch(clazz::isInstance);
	}
	
	public void remove(Class<?> clazz) {
		// Removes every member of that class, not just the first.
		mListeners.removeIf(clazz::isInstance);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		for (Object listener : mListeners) {
			if (listener instanceof View.OnTouchListener) {
				// Every touch listener runs even after one has handled the event; the result is
				// true when any did.
				handled |= ((View.OnTouchListener) listener).onTouch(view, event);
			}
		}
		return handled;
	}
}
