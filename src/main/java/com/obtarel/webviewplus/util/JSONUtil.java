/*
 * Thin wrappers over org.json's opt getters, so a missing or mistyped key gives a default instead
 * of throwing. Also converts between a flat JSONObject and a string map.
 */
package com.obtarel.webviewplus.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JSONUtil {

	/** A missing key gives "". */
	public static String getString(JSONObject json, String key) {
		return getString(json, key, "");
	}

	public static String getString(JSONObject json, String key, String fallback) {
		return json.optString(key, fallback);
	}

	/**
	 * A missing or non-numeric value gives 0.
	 */
	public static int getInt(JSONObject json, String key) {
		return json.optInt(key);
	}

	/** A number or a numeric string. */
	public static float getFloat(JSONObject json, String key) {
		// A missing key gives NaN, not 0, so callers must check before using the value in
		// arithmetic.
		return (float) json.optDouble(key);
	}

	/** True for true or "true". */
	public static boolean isTrue(JSONObject json, String key) {
		// Anything else, including a missing key, gives false.
		return json.optBoolean(key);
	}

	/** The nested object, or null. */
	public static JSONObject getJSON(JSONObject json, String key) {
		return json.optJSONObject(key);
	}

	/**
	 * Each value is read with optString, so {'sid':'abc','n':1} gives sid→"abc" and n→"1", and a
	 * nested object becomes its JSON text.
	 */
	public static Map<String, String> toMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.optString(key));
		}
		return map;
	}

	public static String toString(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
