/*
 * Background thread that sends either a like or an unlike request for one review id through the
 * shared ApiClient. It passes the fragment's current activity and a new empty Bundle. Nothing is
 * sent when the fragment has no activity at the start of run. It must be started with start() so
 * the network calls stay off the UI thread. Any exception raised by the requests ends run inside
 * the catch, without reaching the caller.
 */
package activity.place;

import android.os.Bundle;

import lib.api.category.ApiClient;
import lib.util.ApiResponse;

class LikeRequestThread extends Thread {
    final PlaceReviewListFragment.ReviewListAdapter owner;
    private final boolean like;
    private final int reviewId;

    LikeRequestThread(final PlaceReviewListFragment.ReviewListAdapter owner, final boolean like, final int reviewId) {
        this.owner = owner;
        this.like = like;
        this.reviewId = reviewId;
    }

    @Override
    public void run() {
        try {
            if (owner.fragment.getActivity() != null) {
                ApiResponse apiResponse;
                Bundle parameters;
                ApiResponse apiResponse2;
                // like true calls likeReview; false calls unlikeReview once with no follow-up.
                if (like) {
                    parameters = new Bundle();
                    apiResponse = ApiClient.getInstance().likeReview(owner.fragment.getActivity(), reviewId, parameters);
                    // the like request is sent a second time when the first one reports status 201
                    if (!apiResponse.isSuccess() && 201 == apiResponse.getStatusCode()) {
                        // The second call builds its own fresh Bundle rather than reusing the
                        // first request's.
                        parameters = new Bundle();
                        apiResponse2 = ApiClient.getInstance().likeReview(owner.fragment.getActivity(), reviewId, parameters);
                        apiResponse2.isSuccess();
                    }
                }
                else {
                    parameters = new Bundle();
                    apiResponse2 = ApiClient.getInstance().unlikeReview(owner.fragment.getActivity(), reviewId, parameters);
                    apiResponse2.isSuccess();
                }
            }
        }
        catch (Exception ex) {}
    }
}
