/*
 * Stand-in for the framework's JSON object, which no registry serves: the members the program calls,
 * on top of org.json.
 */
package com.modnut.framework2.json;

import java.util.Map;
import java.util.function.Supplier;

public class JSONObject {
	final org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	public JSONObject(Map<?, ?> map) {
		json = new org.json.JSONObject(map);
	}

	public JSONObject(String text) throws JSONException {
		json = read(() -> new org.json.JSONObject(text));
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public int getInteger(String key) throws JSONException {
		return read(() -> json.getInt(key));
	}

	public long getLong(String key) throws JSONException {
		return read(() -> json.getLong(key));
	}

	public String getString(String key) throws JSONException {
		return read(() -> json.getString(key));
	}

	public JSONObject getJsonObject(String key) throws JSONException {
		return read(() -> new JSONObject(json.getJSONObject(key)));
	}

	public JSONArray getJsonArray(String key) throws JSONException {
		return read(() -> new JSONArray(json.getJSONArray(key)));
	}

	public void put(String key, Object value) throws JSONException {
		read(() -> json.put(key, JSONArray.unwrap(value)));
	}

	public String toJsonString() {
		return json.toString();
	}

	/**
	 * org.json's errors, and a null text, surface as this package's JSONException.
	 */
	static <T> T read(Supplier<T> reader) throws JSONException {
		try {
			return reader.get();
		} catch (RuntimeException e) {
			throw new JSONException(e);
		}
	}
}
