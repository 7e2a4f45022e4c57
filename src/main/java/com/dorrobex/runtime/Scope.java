/*
 * Bundles one component registry, error handler, listener manager, object manager, view-info
 * registry and focus listener per scope, and hands them to every component built within it.
 * Nothing is shared between two scopes: each constructs its own set. The context and script runner
 * come from the embedding app; the object manager receives the runner so every JsHolder it makes
 * fires events through that same runner.
 */
package com.dorrobex.runtime;

import android.content.Context;

import com.dorrobex.runtime.base.ComponentRegistry;
import com.dorrobex.runtime.base.ListenerManager;
import com.dorrobex.runtime.base.ObjectManager;
import com.dorrobex.runtime.bridge.ScriptRunner;
import com.dorrobex.runtime.component.event.FocusListener;
import com.dorrobex.runtime.log.ErrorHandler;
import com.dorrobex.runtime.view.ViewInfoRegistry;

/**
 * Holds one of each registry and manager, shared by every component of the scope.
 */
public class Scope {
	
	private final Context mContext;
	private final ScriptRunner mScriptRunner;
	private final ComponentRegistry mComponentRegistry = new ComponentRegistry();
	private final ErrorHandler mErrorHandler = new ErrorHandler();
	private final ListenerManager mListenerManager = new ListenerManager();
	private final ObjectManager mObjectManager;
	private final ViewInfoRegistry mViewInfoRegistry = new ViewInfoRegistry();
	/**
	 * Receives this before the constructor body has assigned mObjectManager. It only stores the
	 * reference here and reads the object manager when a focus change arrives.
	 */
	private final FocusListener mFocusListener = new FocusListener(this);
	
	public Scope(Context context, ScriptRunner scriptRunner) {
		mContext = context;
		mScriptRunner = scriptRunner;
		mObjectManager = new ObjectManager(scriptRunner);
	}
	
	public Context getContext() {
		return mContext;
	}
	
	public ScriptRunner getScriptRunner() {
		return mScriptRunner;
	}
	
	public ComponentRegistry getComponentRegistry() {
		return mComponentRegistry;
	}
	
	public ErrorHandler getErrorHandler() {
		return mErrorHandler;
	}
	
	public ListenerManager getListenerManager() {
		return mListenerManager;
	}
	
	public ObjectManager getObjectManager() {
		return mObjectManager;
	}
	
	public ViewInfoRegistry getViewInfoRegistry() {
		return mViewInfoRegistry;
	}
	
	public FocusListener getFocusListener() {
		return mFocusListener;
	}
}
