package lib.util.googlemap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NavigationHelper {

	/** Opens the route from one point to another in a maps app. */
	public static void navigate(Context context, double fromLat, double fromLng, double toLat, double toLng) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
				+ fromLat + "," + fromLng + "&daddr=" + toLat + "," + toLng)));
	}
}
