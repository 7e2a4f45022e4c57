/*
 * Turns the raw touch stream of one view into touchstart, touchmove, touchend and touchcancel
 * events. The down-to-up duration on touchend decides whether longpress follows. Its holder is
 * looked up from the view given at construction, so one instance serves only that view.
 */
package com.dorrobex.runtime.component.event;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorrobex.runtime.JsonObject;
import com.dorrobex.runtime.Scope;
import com.dorrobex.runtime.bridge.JsHolder;

/**
 * Fires touchstart, touchmove, touchend and touchcancel, and longpress for a long enough press.
 */
public class TouchEventListener implements View.OnTouchListener {
	
	private final Scope mScope;
	private final View mView;
	
	public TouchEventListener(Scope scope, View view) {
		mScope = scope;
		mView = view;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		String name;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: name = "touchstart"; break;
			case MotionEvent.ACTION_MOVE: name = "touchmove"; break;
			case MotionEvent.ACTION_UP: name = "touchend"; break;
			case MotionEvent.ACTION_CANCEL: name = "touchcancel"; break;
			// Other actions, such as extra pointers, are ignored and not consumed.
			default: return false;
		}
		JsHolder holder = mScope.getObjectManager().findJsHolder(mView);
		// Coordinates are relative to the view; the test's down at 1,2 gives {"x":1,"y":2}.
		JsonObject detail = JsonObject.of("x", event.getX()).put("y", event.getY());
		holder.fireEvent(name, detail);
		// Longpress is judged only at release and fires after touchend with the same detail,
		// whenever the press lasted at least the platform long-press timeout.
		if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
			holder.fireEvent("longpress", detail);
		}
		// Never consumes the event, so the view's own handling and other listeners still run.
		return false;
	}
}
