/*
 * Background thread that sends an unlike request for the image named in PreviewDialogFragment's
 * statics. Only a success response sets the owner's canBeLiked back to true; any exception is
 * ignored.
 */
package activity.multiphotoselect;

import lib.api.category.ApiClient;
import lib.util.ApiResponse;

class UnlikeThread extends Thread {

    final PreviewDialogFragment owner;

    UnlikeThread(PreviewDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (PreviewDialogFragment.context != null) {
                ApiResponse res = ApiClient.getInstance()
                    .unlikeImage(PreviewDialogFragment.context, PreviewDialogFragment.imageName, null);
                if (res.isSuccess()) {
                    owner.canBeLiked = true;
                }

            }
        } catch (Exception e) {
        }
    }
}
