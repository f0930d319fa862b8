// Stand-in for the Flurry Analytics FlurryAgent (analytics): keeps the user id in memory; events are dropped, nothing is sent.
package com.flurry.android;

import java.util.Map;

public final class FlurryAgent {
	/** The last user id set. */
	public static volatile String userId;

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}

	public static void setUserId(String id) {
		userId = id;
	}
}
