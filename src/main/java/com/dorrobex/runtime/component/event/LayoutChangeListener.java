/*
 * Fires "resize" with the new width and height only when a layout actually changes a view's size,
 * so moving a view fires nothing.
 */
package com.dorrobex.runtime.component.event;

import android.view.View;

import com.dorrobex.runtime.JsonObject;
import com.dorrobex.runtime.Scope;

/**
 * Fires resize when the view's size changes.
 */
public class LayoutChangeListener implements View.OnLayoutChangeListener {
	
	private final Scope mScope;
	
	public LayoutChangeListener(Scope scope) {
		mScope = scope;
	}
	
	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		int width = right - left;
		int height = bottom - top;
		// Laying out the test cell at 0,0,10,20 from all zeros gives 10 by 20 against 0 by 0, so
		// it fires {"width":10,"height":20}.
		if (width != oldRight - oldLeft || height != oldBottom - oldTop) {
			mScope.getObjectManager().findJsHolder(view).fireEvent("resize", JsonObject.of("width", width).put("height", height));
		}
	}
}
