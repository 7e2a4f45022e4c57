/*
 * Ties a native object to its id and type so that events raised on the object reach the script
 * side under that id.
 */
package com.dorrobex.runtime.bridge;

import com.dorrobex.runtime.JsonObject;

/**
 * The JS side's handle of one native object.
 */
public class JsHolder {
	
	private final ScriptRunner mScriptRunner;
	private final String mId;
	private final String mType;
	private final Object mObject;
	
	public JsHolder(ScriptRunner scriptRunner, String id, String type, Object object) {
		mScriptRunner = scriptRunner;
		mId = id;
		mType = type;
		mObject = object;
	}
	
	public String getId() {
		return mId;
	}
	
	public String getType() {
		return mType;
	}
	
	public Object getObject() {
		return mObject;
	}
	
	public void fireEvent(String event, JsonObject detail) {
		// The runner receives this holder's id, so "title" in the test's record comes from the id
		// given to ObjectManager.add.
		mScriptRunner.fireEvent(mId, event, detail);
	}
}
