/*
 * Wraps an org.json JSONObject so that callers see nested objects as JsonObject. Values going in
 * are unwrapped to their backing JSONObject and nested JSONObject values coming out are wrapped
 * again, so the backing tree only ever holds org.json types. from accepts several input forms,
 * getByPath walks dotted keys through opt, and unwrap hands out the backing object itself, so
 * changes made through either are shared.
 */
package com.dorrobex.runtime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps Android's JSONObject. Nested objects are handed out as JsonObject.
 */
public class JsonObject {
	
	private final JSONObject mJson;
	
	public JsonObject() {
		this(new JSONObject());
	}
	
	private JsonObject(JSONObject json) {
		mJson = json;
	}
	
	public static JsonObject of(String key, Object value) {
		return new JsonObject().put(key, value);
	}
	
	/**
	 * A JsonObject as it is, a JSONObject or Map wrapped, a String parsed as JSON text.
	 */
	public static JsonObject from(Object value) {
		if (value instanceof JsonObject) {
			return (JsonObject) value;
		}
		if (value instanceof JSONObject) {
			return new JsonObject((JSONObject) value);
		}
		if (value instanceof Map) {
			// The map's entries become a new backing JSONObject.
			return new JsonObject(new JSONObject((Map<?, ?>) value));
		}
		// Any input other than the three handled forms fails the String cast with
		// ClassCastException; bad JSON text becomes IllegalArgumentException.
		try {
			return new JsonObject(new JSONObject((String) value));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public static JSONObject unwrap(JsonObject json) {
		return json.mJson;
	}
	
	private static Object wrap(Object value) {
		// Only objects are wrapped; arrays and plain values come back as stored.
		return value instanceof JSONObject ? new JsonObject((JSONObject) value) : value;
	}
	
	public JsonObject put(String key, Object value) {
		try {
			// A JsonObject value is stored as its backing JSONObject, so the tree stays pure
			// org.json and reads back as a JsonObject through wrap.
			mJson.put(key, value instanceof JsonObject ? ((JsonObject) value).mJson : value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}
	
	public void putAll(JsonObject other) {
		for (String key : other.keys()) {
			// Reads the raw value so it is stored as is, with no wrap and unwrap in between.
			put(key, other.mJson.opt(key));
		}
	}
	
	public Object opt(String key) {
		return wrap(mJson.opt(key));
	}
	
	/**
	 * Null when absent.
	 */
	public String optString(String key) {
		return mJson.optString(key, null);
	}
	
	public JsonObject optJsonObject(String key) {
		JSONObject json = mJson.optJSONObject(key);
		return json != null ? new JsonObject(json) : null;
	}
	
	/**
	 * A JSON array as a list, objects as JsonObject; null when absent.
	 */
	public <T> List<T> getList(String key, Class<T> type) {
		JSONArray array = mJson.optJSONArray(key);
		if (array == null) {
			return null;
		}
		List<T> list = new ArrayList<>();
		for (int i = 0; i < array.length(); ++i) {
			list.add(type.cast(wrap(array.opt(i))));
		}
		return list;
	}
	
	public Iterable<String> keys() {
		// Every iteration asks the backing object for a new key iterator.
		return mJson::keys;
	}
	
	public boolean isEmpty() {
		return mJson.length() == 0;
	}
	
	/**
	 * "a.b" walks nested objects; null when a step is missing.
	 */
	public Object getByPath(String path) {
		Object value = this;
		// For "user.name" this returns opt("user"), then that object's opt("name"), giving "Ada"
		// in the test. A plain value met before the last key gives null.
		for (String key : path.split("\\.")) {
			if (!(value instanceof JsonObject)) {
				return null;
			}
			value = ((JsonObject) value).opt(key);
		}
		return value;
	}
}
