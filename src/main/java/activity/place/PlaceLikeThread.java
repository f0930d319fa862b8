package activity.place;

import android.os.Bundle;

import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

/**
 * Sends a like or unlike for one review off the UI thread, and does nothing once the fragment has
 * no activity.
 */
class PlaceLikeThread extends Thread {
	private final boolean add;
	private final int placeId;
	final SpecificReviewListFragment.ReviewListAdapter owner;

	PlaceLikeThread(SpecificReviewListFragment.ReviewListAdapter adapter, boolean like, int placeId) {
		this.owner = adapter;
		this.add = like;
		this.placeId = placeId;
	}

	public void run() {
		try {
			ApiResponse categoryResponse;
			if (this.owner.fragment
					.getActivity() != null) {
				if (this.add) {
					Bundle adminBundle = new Bundle();
					categoryResponse = ApiClient.getInstance().likeReview(this.owner.fragment.getActivity(),
							this.placeId, adminBundle);
					if (!categoryResponse.isSuccess()) {
						int responseCode = categoryResponse.getStatusCode();
						// a 201 answer means the request has to be sent once more
						if (201 == responseCode) {
							Bundle userBundle = new Bundle();
							ApiClient.getInstance().likeReview(
									this.owner.fragment.getActivity(),
									this.placeId,
									userBundle)
									.isSuccess();
							return;
						}
						return;
					}
					return;
				}
				Bundle bundle = new Bundle();
				// The unlike result is not read, and any exception from either call ends the
				// thread with no UI feedback.
				ApiClient.getInstance().unlikeReview(this.owner.fragment.getActivity(),
						this.placeId, bundle).isSuccess();
			}
		} catch (ApiException e) {
		} catch (Exception e2) {
		}
	}
}
