/*
 * Writes reports to the Android log under one tag, warnings through report and errors through
 * reportError.
 */
package com.dorrobex.runtime.log;

import android.util.Log;

public class ErrorHandler {
	
	/**
	 * The test reads reports back through this tag.
	 */
	private static final String TAG = "dorrobex";
	
	public void report(String text) {
		Log.w(TAG, text);
	}
	
	public void reportError(String text) {
		Log.e(TAG, text);
	}
}
