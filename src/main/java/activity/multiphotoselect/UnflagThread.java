/*
 * Background thread that sends an unflag request for the image named in PreviewDialogFragment's
 * statics. Only a success response sets the owner's canBeFlagged back to true; any exception is
 * ignored.
 */
package activity.multiphotoselect;

import lib.api.category.ApiClient;
import lib.util.ApiResponse;

class UnflagThread extends Thread {

    final PreviewDialogFragment owner;

    UnflagThread(PreviewDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (PreviewDialogFragment.context != null) {
                ApiResponse res = ApiClient.getInstance()
                    .unflagImage(PreviewDialogFragment.context, PreviewDialogFragment.imageName, null);
                if (res.isSuccess()) {
                    owner.canBeFlagged = true;
                }

            }
        } catch (Exception e) {
        }
    }
}
