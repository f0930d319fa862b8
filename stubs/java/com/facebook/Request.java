// Stand-in for the Facebook Android SDK 3.x Request (sign-in service): Graph calls answered from local data on the main looper; posts are kept in POSTS.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
	/** The local Graph: JSON text by path without the leading slash. Tests may change it. */
	public static final Map<String, String> GRAPH = new HashMap<String, String>();
	/** Every POST made with an open session, oldest first: its parameters plus "graphPath". */
	public static final List<Bundle> POSTS = Collections.synchronizedList(new ArrayList<Bundle>());

	static {
		GRAPH.put("me", "{\"id\":\"100000000000001\",\"name\":\"王小明\",\"first_name\":\"小明\",\"last_name\":\"王\","
				+ "\"birthday\":\"01/31/1990\",\"gender\":\"male\",\"email\":\"xiaoming@example.com\","
				+ "\"link\":\"https://www.facebook.com/xiaoming.wang\",\"username\":\"xiaoming.wang\",\"hometown\":{\"name\":\"台北市\"}}");
		GRAPH.put("me/accounts", "{\"data\":[{\"id\":\"200000000000001\",\"name\":\"小明的美食粉絲團\",\"access_token\":\"local-page-token\"}]}");
		GRAPH.put("me/friends", "{\"data\":[{\"id\":\"100000000000002\",\"name\":\"陳小華\"},{\"id\":\"100000000000003\",\"name\":\"林美玲\"}]}");
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/** Asks for the profile of the signed-in user ("me"). */
	public static Request executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
		request.executeAsync();
		return request;
	}

	/** Answers now, and hands the answer to the callback on the main looper. */
	public final void executeAsync() {
		final Response response = new Response(answer());
		Session.post(new Runnable() {
			public void run() {
				if (callback != null) callback.onCompleted(response);
			}
		});
	}

	/** Without an open session, or for a path the local Graph lacks, the answer is null. */
	private JSONObject answer() {
		if (session == null || !session.isOpened()) return null;
		try {
			if (httpMethod == HttpMethod.POST) {
				Bundle post = parameters == null ? new Bundle() : new Bundle(parameters);
				post.putString("graphPath", graphPath);
				POSTS.add(post);
				return new JSONObject().put("id", graphPath.replace('/', '_') + "_" + POSTS.size());
			}
			String json = GRAPH.get(graphPath);
			return json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
