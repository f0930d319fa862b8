// Stand-in for the Facebook Android SDK 3.x GraphObject (sign-in service): a local Graph answer over its JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();

	/** The raw JSON value (String, JSONObject, JSONArray ...), or null when absent. */
	Object getProperty(String name);

	/** Makes a Graph object (e.g. a GraphUser) over JSON, as the SDK's factory does. */
	final class Factory {
		public static <T extends GraphObject> T create(JSONObject json, Class<T> graphObjectClass) {
			return graphObjectClass.cast(new com.facebook.Response.Json(json));
		}
	}
}
