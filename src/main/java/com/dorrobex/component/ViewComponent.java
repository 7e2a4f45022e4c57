/*
 * Base class for component types whose render objects are Android views. create calls the
 * subclass's createView, tags the view with its type and registers it in the scope's ObjectManager
 * under its id. postCreate must follow, because it installs the ListenerGroup that later
 * touch-event listening looks up and then applies default attributes. set sends attributes to the
 * GenericHandler first and passes whatever it leaves to the per-view PropertyHandler. listen
 * records each event flag in the view's ViewState and wires DOM, touch or resize listeners.
 * destroy tears down registered children, detaches the view and drops its object and listener
 * registrations.
 */
package com.dorrobex.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.runtime.JsonObject;
import com.dorrobex.runtime.Scope;
import com.dorrobex.runtime.util.TouchEventFilter;
import com.dorrobex.runtime.bridge.JsHolder;
import com.dorrobex.runtime.base.ComponentBase;
import com.dorrobex.runtime.base.ListenerManager;
import com.dorrobex.runtime.base.ObjectManager;
import com.dorrobex.runtime.base.PropertyHandler;
import com.dorrobex.runtime.view.ViewInfo;
import com.dorrobex.runtime.component.widget.listener.ListenerGroup;
import com.dorrobex.runtime.component.event.DomEventBinder;
import com.dorrobex.runtime.component.event.EventKinds;
import com.dorrobex.runtime.component.event.FocusListener;
import com.dorrobex.runtime.component.event.LayoutChangeListener;
import com.dorrobex.runtime.component.event.TouchEventListener;
import com.dorrobex.runtime.component.handler.GenericHandler;
import com.mtliss.app.R;

import java.util.List;

public abstract class ViewComponent<T extends View> extends ComponentBase<T> {
	
	/**
	 * The TouchEventFilter decides from these names which events need the shared
	 * TouchEventListener.
	 */
	private static final String[] TOUCH_EVENTS = {"touchstart", "touchmove", "touchend", "touchcancel", "longpress"};
	
	private final Scope mScope;
	private final TouchEventFilter mTouchEventTester;
	private GenericHandler mGenericHandler;
	
	public ViewComponent(Scope scope) {
		mScope = scope;
		mGenericHandler = GenericHandler.create(scope);
		mTouchEventTester = new TouchEventFilter(TOUCH_EVENTS);
	}
	
	private void attachLayoutChangeListener(String id) {
		LayoutChangeListener changeListener = new LayoutChangeListener(mScope);
		View view = findView(id);
		view.addOnLayoutChangeListener(changeListener);
		getListenerManager().add(id, changeListener);
	}
	
	/**
	 * Depends on the ListenerGroup added in registerDefaultListeners; the contains check keeps one
	 * TouchEventListener per view however many touch events are listened to.
	 */
	private void attachTouchListener(String id) {
		ListenerGroup group = getListenerManager().get(id, ListenerGroup.class);
		if (!group.contains(TouchEventListener.class)) {
			group.add(new TouchEventListener(mScope, findView(id)));
		}
	}
	
	private void destroyChildren(ViewGroup parent) {
		// Walks from the last child down so that a child destroy removing itself from this parent
		// does not shift the indices still to visit.
		for (int i = parent.getChildCount() - 1; i >= 0; --i) {
			View view = parent.getChildAt(i);
			JsHolder jsHolder = getJsHolderOfObject(view);
			if (jsHolder != null) {
				String nativeId = jsHolder.getId();
				String type = getObjectManager().getType(nativeId);
				mScope.getComponentRegistry().getComponent(type).destroy(view);
				getObjectManager().remove(nativeId);
			}
		}
	}
	
	private void removeLayoutChangeListener(String id) {
		View view = findView(id);
		// remove hands back the registered listener instance, which is the one the view must
		// detach.
		view.removeOnLayoutChangeListener(getListenerManager().remove(id, LayoutChangeListener.class));
	}
	
	private void removeTouchListener(String id) {
		getListenerManager().get(id, ListenerGroup.class).remove(TouchEventListener.class);
	}
	
	/**
	 * A basic method that resolve component can 'create' behavior, this should be sub class implemented.
	 */
	public T createView(JsonObject attributes) {
		return null;
	}
	
	@Override
	public final T create(String id, JsonObject attributes) {
		T view = createView(attributes);
		if (view == null) {
			return null;
		}
		// ComponentFactory.getType reads this tag back so bindData can pick the right factory for
		// a child.
		view.setTag(R.dimen.notification_top_pad, getType());
		getObjectManager().add(id, getType(), view);
		return view;
	}
	
	@Override
	public void destroy(T view) {
		if (view == null) {
			return;
		}
		if (view instanceof ViewGroup) {
			destroyChildren((ViewGroup)view);
		}
		ViewGroup parent = (ViewGroup)view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		JsHolder jsHolder = getJsHolderOfObject(view);
		if (jsHolder != null) {
			String id = jsHolder.getId();
			getObjectManager().remove(id);
			getListenerManager().removeAll(id);
		}
	}
	
	/**
	 * Find a view specified by jsObjectId.
	 */
	protected View findView(String viewId) {
		return getObjectManager().get(viewId, View.class);
	}
	
	@Override
	public Object get(T view, String property) {
		// This special property name returns the component's bridge object instead of a per-view
		// value.
		if ("bridge-object".equals(property)) {
			return getBridgeObject();
		}
		PropertyHandler<T> handler = getProHandler(view);
		if (handler != null) {
			return handler.get(view, property);
		}
		return null;
	}
	
	protected final Context getContext() {
		return mScope.getContext();
	}
	
	public JsonObject getDefault() {
		return null;
	}
	
	protected final JsHolder getJsHolder(String viewId) {
		return getObjectManager().getJsHolder(viewId);
	}
	
	protected final JsHolder getJsHolderOfObject(Object renderObject) {
		return getObjectManager().findJsHolder(renderObject);
	}
	
	protected final ListenerManager getListenerManager() {
		return mScope.getListenerManager();
	}
	
	protected final ObjectManager getObjectManager() {
		return mScope.getObjectManager();
	}
	
	protected final Scope getScope(){
		return mScope;
	}
	
	@Override
	public void listen(String id, View view, String event, boolean flag) {
		// The flag is stored before dispatching so that hasListener and queryViewById reflect it.
		ComponentFactory.getViewState(view).setListener(event, flag);
		// dom events.
		if (EventKinds.isDomEvent(event)) {
			// listen dom event to wrapper view.
			String tag = ComponentFactory.getTagId(view);
			View listenView;
			// Binds to the object registered under the original id, which is the tag prefix (e.g.
			// "card_t_3" looks up "card"), and falls back to the view itself.
			if (tag != null) {
				String prefix = ComponentFactory.getIdPrefix(tag);
				listenView = findView(prefix);
				if (listenView == null) {
					listenView = view;
				}
			} else {
				listenView = view;
			}
			JsHolder holder = getJsHolderOfObject(listenView);
			DomEventBinder.bind(view, event, flag, holder);
			// DOM events return early and never reach the touch or resize handling.
			return;
		}
		// touch event.
		if (mTouchEventTester.isTouchEvent(event)) {
			// attach the dedicated listener if event does not on listening.
			if (mTouchEventTester.shouldAttach(event, flag)) {
				attachTouchListener(id);
				view.setClickable(true);
			} else if (mTouchEventTester.shouldDetach(event, flag, getJsHolder(id))) { // remove dedicated listener if no event on listen.
				removeTouchListener(id);
			}
		}
		// custom-define events. 
		if (event.equals("resize")) {
			if (flag) {
				attachLayoutChangeListener(id);
			} else {
				removeLayoutChangeListener(id);
			}
		}
	}
	
	@Override
	public void postCreate(String id, T view) {
		if (view != null) {
			registerDefaultListeners(id, view);
			JsonObject attributes = getDefault();
			if (attributes == null) {
				attributes = new JsonObject();
			}
			ViewInfo info = mScope.getViewInfoRegistry().find(view);
			if (info != null) {
				attributes.putAll(info.getAttributes());
			}
			set(view, attributes);
		}
	}
	
	/**
	 * Returns the first registered view whose ViewState has a listener flag for the given name, or
	 * null for an empty name.
	 */
	protected View queryViewById(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		List<View> widgets = getObjectManager().getAll(View.class);
		for (View view : widgets) {
			if (ComponentFactory.hasListener(view, id)) {
				return view;
			}
		}
		return null;
	}
	
	protected void registerDefaultListeners(String id, View view) {
		ListenerGroup group = new ListenerGroup();
		getListenerManager().add(id, group);
		FocusListener focusListener = mScope.getFocusListener();
		group.add(focusListener);
		// The group is the view's only touch listener, so listeners added to it later receive
		// touch events without re-registering.
		view.setOnTouchListener(group);
		view.setOnFocusChangeListener(focusListener);
	}
	
	@Override
	public void set(T view, JsonObject attributes) {
		// The generic handler returns the attributes it did not consume; only those reach the
		// view's PropertyHandler.
		JsonObject left = mGenericHandler.apply(view, attributes);
		if (left != null && !left.isEmpty()) {
			PropertyHandler<T> handler = getProHandler(view);
			if (handler != null) {
				handler.set(view, left);
			}
		}
	}
}
