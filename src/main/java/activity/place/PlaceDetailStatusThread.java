/*
 * Background thread that removes the pending place's bookmark through ApiClient. On success it
 * clears pendingPlace and posts a UI runnable that resets the like button. Every exception is
 * swallowed, which leaves pendingPlace set.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;

import lib.api.category.ApiClient;
import lib.util.ApiException;

class PlaceDetailStatusThread extends Thread {

	final PlaceDetailFragment fragment;
	
	PlaceDetailStatusThread(PlaceDetailFragment fragment) {	
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			FragmentActivity activity = fragment.getActivity();
			// A null pendingPlace throws here and is absorbed by the general catch.
			if ((activity != null) && (ApiClient.getInstance().removeBookmark(activity, true, fragment.pendingPlace.getBookmarkId()).isSuccess())) {
				fragment.pendingPlace = null;
				if (activity != null) {
					activity.runOnUiThread(new PlaceDetailStatusUpdateRunnable(this));
				}
			}
		}
		catch (ApiException e) {
		}
		catch (Exception e) {
		}
	}
		
}
