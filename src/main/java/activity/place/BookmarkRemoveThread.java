/*
 * Deletes one bookmark through ApiClient, reports the outcome through RemoveResultRunnable, then
 * asks the owning list to reload.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

/**
 * Removes a bookmark on a background thread, then posts the result to the UI thread.
 */
class BookmarkRemoveThread extends Thread {

    final PlaceListFragment owner;
    private final int bookmarkId;

    BookmarkRemoveThread(PlaceListFragment owner, int bookmarkId) {
        this.owner = owner;
        this.bookmarkId = bookmarkId;
    }

    @Override
    public void run() {
        try {
            FragmentActivity activity = owner.getActivity();
            ApiResponse response = ApiClient.getInstance().removeBookmark(activity, true, bookmarkId);
            // The result is shown only while the fragment is attached, resumed and not cancelled,
            // but onRefresh is called from this background thread either way. An ApiError,
            // JSONException or ApiException skips both steps and only prints a stack trace.
            if(activity!=null && owner.isResumed()&&!owner.loadCancelled)
                activity.runOnUiThread(new RemoveResultRunnable(this, response));
            owner.onRefresh();
        } catch (ApiError e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
