// Stand-in for the Flurry Analytics FlurryAgent (analytics): drops the events and the user id; nothing is sent.
package com.flurry.android;

import java.util.Map;

public final class FlurryAgent {
	public static void logEvent(String eventId, Map<String, String> parameters) {
	}

	public static void setUserId(String id) {
	}
}
