/*
 * Sends a like or an unlike for one place on a background thread. When the server accepts it, the
 * feed fragment's refreshNeeded flag is set. The liking flag picks likePlace or unlikePlace, and
 * only the like path retries. Nothing is sent if the fragment has no activity when the run starts.
 */
package activity.place;

import android.os.Bundle;

import lib.api.category.ApiClient;
import lib.util.ApiResponse;

class LikeThread extends Thread {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final boolean liking;
	private final int placeId;

	LikeThread(NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			boolean liking, int placeId) {
		super();
		this.fragmentRef = fragmentRef;
		this.liking = liking;
		this.placeId = placeId;
	}

	@Override
	public void run() {
		try {
			if (fragmentRef.fragment.getActivity() != null) {
				// 서버에 좋아요 상태 반영을 시도한다
				if (liking) {
					Bundle params = new Bundle();
					ApiResponse response = ApiClient.getInstance().likePlace(
							fragmentRef.fragment.getActivity(), placeId,
							params);
					if (response.isSuccess()) {
						fragmentRef.fragment.refreshNeeded = true;
					} else {
						// A failed like whose status code is 201 is sent exactly once more with a
						// fresh, empty Bundle. Any other failure, or a failed retry, leaves
						// refreshNeeded unchanged.
						if (201 == response.getStatusCode()) {
							// 응답 코드가 201이면 한 번 더 시도한다
							Bundle retryParams = new Bundle();
							ApiResponse retryResponse = ApiClient
									.getInstance()
									.likePlace(
											this.fragmentRef.fragment
													.getActivity(),
											placeId, retryParams);
							if (retryResponse.isSuccess()) {
								fragmentRef.fragment.refreshNeeded = true;
							}
						}
					}
				} else {
					Bundle params = new Bundle();
					ApiResponse response = ApiClient.getInstance()
							.unlikePlace(
									fragmentRef.fragment.getActivity(),
									placeId, params);
					if (response.isSuccess()) {
						fragmentRef.fragment.refreshNeeded = true;
					}
				}
			}
		} catch (Exception e) {

		}
	}
}
