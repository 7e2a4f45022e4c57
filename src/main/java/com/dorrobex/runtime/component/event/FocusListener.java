/*
 * Reports focus changes as "focus" or "blur" events. One instance serves every view of its scope
 * and finds the view's holder by identity when a change arrives.
 */
package com.dorrobex.runtime.component.event;

import android.view.View;

import com.dorrobex.runtime.JsonObject;
import com.dorrobex.runtime.Scope;

/**
 * Fires focus or blur; one is shared by the whole scope.
 */
public class FocusListener implements View.OnFocusChangeListener {
	
	private final Scope mScope;
	
	public FocusListener(Scope scope) {
		mScope = scope;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		mScope.getObjectManager().findJsHolder(view).fireEvent(hasFocus ? "focus" : "blur", new JsonObject());
	}
}
