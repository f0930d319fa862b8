/*
 * Background thread that sends a like request for the image named in PreviewDialogFragment's
 * statics. Success sets the owner's canBeLiked to false, and so does a second request that
 * succeeds after a 201 status. Any other response leaves the field unchanged, and exceptions are
 * logged.
 */
package activity.multiphotoselect;

import lib.api.category.ApiClient;
import lib.util.ApiResponse;

import android.util.Log;

class LikeThread extends Thread {

    final PreviewDialogFragment owner;

    LikeThread(PreviewDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (PreviewDialogFragment.context != null) {
                final ApiResponse res = ApiClient.getInstance()
                    .likeImage(PreviewDialogFragment.context, PreviewDialogFragment.imageName, null);
                if (res.isSuccess()) {
                    owner.canBeLiked = false;
                } else if (res.getStatusCode() == 201) {
                    if (ApiClient.getInstance()
                        .likeImage(PreviewDialogFragment.context, PreviewDialogFragment.imageName, null)
                        .isSuccess()) {
                        owner.canBeLiked = false;
                    }
                }
            }
        } catch (final Exception e) {
            Log.e("LikeThread", "Like request failed", e);
        }
    }

}
