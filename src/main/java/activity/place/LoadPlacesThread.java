/*
 * Background thread started by loadPlaces. Its run only hands LoadPlacesRunnable to the activity's
 * UI thread, where the fetch and the list update happen, and a detached fragment posts nothing. An
 * exception thrown while posting sets a flag that hides the loading view and queues
 * NoMayorshipDataRunnable.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;

import lib.api.ApiError;

class LoadPlacesThread extends Thread {
	final PlaceBrowseHistoryFragment owner;

	LoadPlacesThread(PlaceBrowseHistoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		boolean getNullException = false;
		
		try {
			final FragmentActivity activity = owner.getActivity();
			if (activity != null) {
				activity.runOnUiThread(new LoadPlacesRunnable(this));
			}
		} catch (ApiError e) {
			getNullException = true;
		} catch (NullPointerException npe) {
			getNullException = true;
		} catch (Exception e) {
			getNullException = true;
		}
		
		// On such a failure the browse-history no-data message replaces the list.
		if (getNullException) {
			owner.hideLoading();
			owner.getActivity().runOnUiThread(new NoMayorshipDataRunnable(this));
		}
	}
}
