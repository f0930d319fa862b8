// Stand-in for the Facebook Android SDK 3.x AppEventsLogger (analytics): takes app events and sends nothing.
package com.facebook;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
	}

	public void flush() {
	}
}
