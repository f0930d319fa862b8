// Stand-in for the Facebook Android SDK 3.x Response (sign-in service): the answer of a local Graph request.
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Response {
	private final Json graphObject;

	/** json null gives a response without a graph object (a failed request). */
	Response(JSONObject json) {
		graphObject = json == null ? null : new Json(json);
	}

	public final GraphObject getGraphObject() {
		return graphObject;
	}

	/** A Graph object over JSON; it also serves as the user of a "me" answer. */
	public static final class Json implements GraphUser {
		private final JSONObject json;

		public Json(JSONObject json) {
			this.json = json;
		}

		public JSONObject getInnerJSONObject() {
			return json;
		}

		public Object getProperty(String name) {
			return json.isNull(name) ? null : json.opt(name);
		}

		public String getId() {
			return (String) getProperty("id");
		}

		public String getName() {
			return (String) getProperty("name");
		}

		public String getBirthday() {
			return (String) getProperty("birthday");
		}
	}
}
