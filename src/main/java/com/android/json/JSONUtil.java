/*
 * Turns a JSON object string into plain Java collections by recursive descent. Objects become
 * HashMaps, arrays become ArrayLists, and every other value becomes its toString text.
 */
package com.android.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JSONUtil {

	/**
	 * 把服务器返回的 JSON 转成 HashMap<String, Object> / ArrayList，所有值都转成 String
	 */
	public static Object parseJsonResponse(String json) throws JSONException {
		// The top level must be a JSON object; a top-level array or malformed text throws
		// JSONException.
		return convert(new JSONObject(json));
	}

	/**
	 * Recurses by value type. For example, {"a":[1,true]} becomes a map whose key "a" holds the
	 * list ["1", "true"], and a JSON null becomes the string "null".
	 */
	private static Object convert(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, convert(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.get(i)));
			}
			return list;
		}
		return value.toString();
	}
}
