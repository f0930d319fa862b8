/*
 * Worker thread that asks BadgeApi for the badges of one fixed member, passing the activity as
 * context. JSON and API failures are printed, not thrown.
 */
package activity.test;

import lib.api.badge.BadgeApi;
import lib.util.ApiException;

import org.json.JSONException;

class BadgeAwardsByTimeThread extends Thread {

	final TestGetMyPlacesBadgeAwardsByTime activity;

	BadgeAwardsByTimeThread(TestGetMyPlacesBadgeAwardsByTime activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			BadgeApi
					.getInstance().getUserBadges(this.activity, false, null, "sample_member");
			System.out.println("test");
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (ApiException e3) {
			e3.printStackTrace();
		}
	}

}
