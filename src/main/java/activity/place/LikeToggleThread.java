/*
 * Sends a like or an unlike for a review on a background thread through the ApiClient singleton,
 * using the fragment's activity as context. Nothing is reported back to the UI. A response is
 * checked only for the 201 retry case, and any exception ends the thread without further action.
 */
package activity.place;

import android.os.Bundle;

import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LikeToggleThread extends Thread {
    final UserprofileReviewedPlaceListFragment fragment;
    private final boolean isLikeAction;
    private final int placeLocalId;

    /**
     * isLikeAction picks likeReview when true and unlikeReview when false; placeLocalId is passed
     * unchanged to either call.
     */
    LikeToggleThread(UserprofileReviewedPlaceListFragment placeListFragment1, boolean z, int placeLocalId2) {
        this.fragment = placeListFragment1;
        this.isLikeAction = z;
        this.placeLocalId = placeLocalId2;
    }

    @Override
    public void run() {
        try {
            // No request is made once the fragment is detached, since getActivity() then returns
            // null and there is no context to pass.
            if (this.fragment.getActivity() != null) {
                Bundle bundle;
                if (this.isLikeAction) {
                    bundle = new Bundle();
                    ApiResponse response = ApiClient.getInstance().likeReview(this.fragment.getActivity(), this.placeLocalId, bundle);
                    // send the like a second time when the first answer was 201 without success
                    if (!response.isSuccess() && 201 == response.getStatusCode()) {
                        Bundle bundle2 = new Bundle();
                        ApiResponse response2 = ApiClient.getInstance().likeReview(this.fragment.getActivity(), this.placeLocalId, bundle2);
                        response2.isSuccess();
                    }
                } else {
                    bundle = new Bundle();
                    ApiResponse response3 = ApiClient.getInstance().unlikeReview(this.fragment.getActivity(), this.placeLocalId, bundle);
                    response3.isSuccess();
                }
            }
        } catch (ApiException e) {
        } catch (Exception e2) {
        }
    }
}
