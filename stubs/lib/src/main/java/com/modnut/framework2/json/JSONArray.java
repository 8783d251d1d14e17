/*
 * Stand-in for the framework's JSON array, which no registry serves: the members the program calls,
 * on top of org.json.
 */
package com.modnut.framework2.json;

public class JSONArray {
	private final org.json.JSONArray json;

	public JSONArray() {
		json = new org.json.JSONArray();
	}

	public JSONArray(String text) throws JSONException {
		json = JSONObject.read(() -> new org.json.JSONArray(text));
	}

	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public JSONObject getJsonObject(int index) throws JSONException {
		return JSONObject.read(() -> new JSONObject(json.getJSONObject(index)));
	}

	public void put(Object value) {
		json.put(unwrap(value));
	}

	public String toJsonString() {
		return json.toString();
	}

	static Object unwrap(Object value) {
		if (value instanceof JSONObject)
			return ((JSONObject) value).json;
		if (value instanceof JSONArray)
			return ((JSONArray) value).json;
		return value;
	}
}
