/*
 * Sends one like or unlike request for a trip on a background thread and does nothing when the
 * fragment has no activity. Errors are printed and swallowed, so the fragment's flag and icon keep
 * whatever the click set.
 */
package activity.trips;

import org.json.JSONException;

import lib.api.ApiError;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LikeThread extends Thread
{
	final TripDetailFragment fragment;
	/**
	 * True selects likeTrip and false selects unlikeTrip.
	 */
	private final boolean like;
	private final String tripId;
	LikeThread(TripDetailFragment fragment, boolean like, String tripId)
	{
		this.fragment = fragment;
		this.like = like;
		this.tripId = tripId;
	}
	@Override
	public void run() {
		try {
			ApiResponse response = null;
			// When the fragment is detached, no request is sent.
			if (fragment.getActivity() != null) {
				if (like) {
					response = FriendListApi.getInstance().likeTrip(fragment.getActivity(), true, tripId);
					response.checkError();
				} else {
					response = FriendListApi.getInstance().unlikeTrip(fragment.getActivity(), true, tripId);
					response.checkError();
				}
			}

		} catch (ApiError e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
