// Stand-in for the Flurry Analytics FlurryAgent (analytics): keeps the events and the user id in memory; nothing is sent.
package com.flurry.android;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	/** Every event logged, oldest first: its id and a copy of its parameters. */
	public static final List<Map.Entry<String, Map<String, String>>> EVENTS =
			Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, String>>>());
	/** The last user id set. */
	public static volatile String userId;

	public static void logEvent(String eventId, Map<String, String> parameters) {
		EVENTS.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(eventId,
				parameters == null ? null : new HashMap<String, String>(parameters)));
	}

	public static void setUserId(String id) {
		userId = id;
	}
}
