/*
 * Builds Android view trees from JSON node descriptions and later pushes data into them.
 * createTree recurses through "children", and createComponent looks up each node's component type
 * in the scope's registry to create the view. It then splits the node's attributes into "$bind"
 * expressions, kept in a BindingMap, and plain values applied at once, and registers the listed
 * events. Per-view metadata (type, generated tag id, index, bindings, ViewState) lives in view
 * tags keyed by resource ids. bindData reads those tags back: a CellContainer asks a script
 * function for per-child attributes, while other views resolve their bound paths against the data.
 */
package com.dorrobex.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.runtime.JsonObject;
import com.dorrobex.runtime.Scope;
import com.dorrobex.runtime.bridge.ErrorMessages;
import com.dorrobex.runtime.base.ComponentType;
import com.dorrobex.runtime.component.widget.cell.CellContainer;
import com.mtliss.app.R;

import java.util.List;

public class ComponentFactory {
	
	/**
	 * Equals 5, the length of the "$bind" marker tested by isBindingExpression.
	 */
	static final int BIND_PREFIX_LENGTH = "$bind".length();
	
	private static View createComponent(Scope scope, JsonObject node) {
		if (node == null) {
			return null;
		}
		String type = node.optString("type");
		if (isTextNode(type)) {
			return null;
		}
		ComponentType factory = getFactory(scope, type);
		if (factory == null) {
			scope.getErrorHandler().report(ErrorMessages.fromMessage("Component create a not suport type: " + type));
			return null;
		}
		String id = node.optString("id");
		View result = (View) factory.create(id, node);
		if (result == null) {
			scope.getErrorHandler().report(ErrorMessages.fromMessage("Component create failed: " + type));
			return null;
		}
		// The generated tag is set before postCreate and listen so that ViewComponent.listen can
		// read it through getTagId.
		assignTag(result, id);
		factory.postCreate(id, result);
		JsonObject attributes = getAttributes(node);
		if (attributes != null && !attributes.isEmpty()) {
			JsonObject pureProperties = new JsonObject();
			for (String key : attributes.keys()) {
				Object value = attributes.opt(key);
				if (value == null) {
					continue;
				}
				String stringValue = value.toString();
				if (isBindingExpression(stringValue)) {
					BindingMap bindings = getBindings(result);
					if (bindings == null) {
						bindings = new BindingMap(type);
						setBindings(result, bindings);
					}
					// Skips the marker plus one separator character, e.g. "$bind.user.name" starts
					// at 6 giving "user.name"; a bare "$bind" starts at 5 giving an empty path,
					// which applyBinding treats as binding the whole data object.
					int beginIndex = stringValue.length() > BIND_PREFIX_LENGTH ? BIND_PREFIX_LENGTH + 1 : BIND_PREFIX_LENGTH; 
					bindings.bind(key, stringValue.substring(beginIndex));
				} else {
					pureProperties.put(key, value);
				}
			}
			// Called even when every attribute was a binding, in which case pureProperties is
			// empty.
			factory.set(result, pureProperties);
		}
		List<String> eventlist = node.getList("events", String.class);
		if (eventlist != null && eventlist.size() > 0) {
			for (String event : eventlist) {
				factory.listen(id, result, event, true);
			}
		}
		return result;
	}
	
	/**
	 * Only the top-level call may pass a null container, and then the root must itself be a
	 * CellContainer or the whole tree is rejected. Every descendant is registered with that same
	 * outermost container, even if it is a nested CellContainer. Any node that has created
	 * children must be a ViewGroup for the addView cast.
	 */
	public static View createTree(Scope scope, CellContainer container, JsonObject node) {
		if (node == null) {
			return null;
		}
		View widget = createComponent(scope, node);
		if (widget == null) {
			return null;
		}
		if (container == null) {
			if (!(widget instanceof CellContainer)) {
				return null;
			}
			container = (CellContainer) widget;
		}
		List<JsonObject> children = node.getList("children", JsonObject.class);
		if (children != null) {
			for (JsonObject child : children) {
				View childView = createTree(scope, container, child);
				if (childView != null) {
					((ViewGroup) widget).addView(childView);
					container.registerChild(childView);
				}
			}
		}
		return widget;
	}
	
	public static JsonObject getAttributes(JsonObject node) {
		return node != null ? node.optJsonObject("attributes") : null;
	}
	
	public static ComponentType getFactory(Scope scope, String type) {
		return scope.getComponentRegistry().getComponent(type);
	}
	
	public static String getType(View view) {
		return (String) view.getTag(R.dimen.notification_top_pad);
	}
	
	/**
	 * For {"tap","scroll"} this yields "({tap:function(){this.callMethod('tap', arguments[0],
	 * arguments[1]);},scroll:...})". Empty input returns "{}" without the wrapping parentheses.
	 */
	public static String buildEventStubs(String[] events) {
		if (events == null || events.length == 0) {
			return "{}";
		}
		StringBuffer buf = new StringBuffer();
		buf.append("({");
		final int num = events.length;
		for (int i = 0; i < num; ++i) {
			String event = events[i];
			buf.append(event + ":function(){this.callMethod('" + event + "', arguments[0], arguments[1]);}");
			if (i != num - 1) {
				buf.append(",");
			}
		}
		buf.append("})");
		return buf.toString();
	}
	
	/**
	 * Shared by every view in the process and never reset, so each generated tag gets a distinct
	 * number.
	 */
	static int sIdCounter = 0;
	
	public static void setIndex(View view, int index) {
		view.setTag(R.dimen.notification_subtext_size, index);
	}
	
	public static void setAttributes(View view, JsonObject node) {
		JsonObject attributes = getAttributes(node);
		if (attributes == null) {
			return;
		}
		getViewState(view).setAttributes(attributes);
	}

	public static void setBindings(View view, BindingMap bindings) {
		view.setTag(R.dimen.notification_right_icon_size, bindings);
	}
	
	public static void setOwnerId(View view, String id) {
		getViewState(view).setOwnerId(id);
	}
	
	public static void setProperty(View view, String name, Object value) {
		getViewState(view).setProperty(name, value);
	}
	
	/**
	 * A CellContainer is handled wholly by its namespace script, which receives the unwrapped data
	 * and index and returns an object mapping child ids to attribute objects. The early return
	 * means recursion never descends into a container's subtree. A script exception is reported
	 * and leaves res null, so nothing is applied. Other views apply their own bindings first and
	 * then recurse into children with the same data and index.
	 */
	public static void bindData(Scope scope, View view, Object data, int index) {
		if (view instanceof CellContainer) {
			CellContainer container = (CellContainer) view;
			String namespace = container.getNamespace();
			if (namespace == null) {
				return;
			}
			if (data instanceof JsonObject) {
				data = JsonObject.unwrap((JsonObject) data);
			}
			Object res = null;
			try {
				res = scope.getScriptRunner().invoke(namespace, data, index);
			} catch (Exception e) {
				scope.getErrorHandler().reportError(ErrorMessages.fromException(e, "bind cell data error."));
			}
			if (res != null) {
				JsonObject json = JsonObject.from(res);
				for (String id : json.keys()) {
					View child = container.findChild(id);
					if (child != null) {
						// The child's type tag selects the factory, so no BindingMap is needed.
						applyAttributes(scope, child, getType(child), json.optJsonObject(id));
					}
				}
			}
			return;
		}
		final BindingMap bindings = getBindings(view);
		if (bindings != null) {
			for (String prop : bindings.keySet()) {
				String path = bindings.get(prop);
				applyBinding(scope, view, bindings.getType(), prop, path, data);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			final int num = group.getChildCount();
			for (int i = 0; i < num; ++i) {
				bindData(scope, group.getChildAt(i), data, index);
			}
		}
	}
	
	private static void applyAttributes(Scope scope, View target, String type, JsonObject attrs) {
		if (attrs == null) {
			return;
		}
		getFactory(scope, type).set(target, attrs);
	}
	
	private static void applyBinding(Scope scope, View target, String type, String prop, String path, Object value) {
		Object data = value;
		// An empty path binds the whole value. A non-empty path resolves only against a
		// JsonObject; otherwise the binding is skipped.
		if (!TextUtils.isEmpty(path)) {
			if (value instanceof JsonObject) {
				data = ((JsonObject) value).getByPath(path);
			} else {
				data = null;
			}
		}
		if (data == null) {
			return;
		}
		// The bound property is wrapped as a one-entry attribute object so it goes through the
		// same factory.set path as static attributes.
		getFactory(scope, type).set(target, JsonObject.of(prop, data));
	}
	
	public static boolean isBindingExpression(String value) {
		return value != null && value.startsWith("$bind");
	}
	
	public static String getOwnerId(View view) {
		return getViewState(view).getOwnerId();
	}
	
	public static void setViewName(View view, String name) {
		getViewState(view).setViewName(name);
	}
	
	public static boolean isTextNode(String type) {
		return type != null && "#text".equals(type);
	}
	
	/**
	 * Created lazily on first access, so callers always get a state object attached to the view.
	 */
	public static ViewState getViewState(View view) {
		ViewState state = (ViewState)view.getTag(R.dimen.notification_right_side_padding_top);
		if (state == null) {
			state = new ViewState();
			view.setTag(R.dimen.notification_right_side_padding_top, state);
		}
		return state;
	}
	
	/**
	 * Returns the text before the first underscore, e.g. "header_t_7" gives "header".
	 */
	public static String getIdPrefix(String generatedId) {
		int index = generatedId.indexOf('_');
		return generatedId.substring(0, index);
	}

	public static void assignTag(View view, String id) {
		String tag = generateId(id);
		view.setTag(R.dimen.notification_small_icon_size_as_large, tag);
		// The numeric view id is derived from the unique string tag.
		view.setId(tag.hashCode());
	}
	
	public static ViewScope getScope(View view) {
		ViewState state = (ViewState)view.getTag(R.dimen.notification_right_side_padding_top);
		if (state != null) {
			return state.getScope();
		}
		return null;
	}
	
	/**
	 * For prefix "title" with the counter at 4, the counter becomes 5 and the result is
	 * "title_t_5".
	 */
	private static String generateId(String prefix) {
		StringBuilder builder = new StringBuilder();
		builder.append(prefix);
		builder.append("_t_");
		++sIdCounter;
		builder.append(sIdCounter);
		return builder.toString();
	}
	
	public static boolean hasListener(View view, String event) {
		ViewState state = getViewState(view);
		return state != null && state.hasListener(event);
	}
	
	public static BindingMap getBindings(View view) {
		return (BindingMap)view.getTag(R.dimen.notification_right_icon_size);
	}

	public static String getTagId(View view) {
		return (String)view.getTag(R.dimen.notification_small_icon_size_as_large);
	}
	
	public static Integer getTagIndex(View view) {
		return (Integer)view.getTag(R.dimen.notification_subtext_size);
	}
}
