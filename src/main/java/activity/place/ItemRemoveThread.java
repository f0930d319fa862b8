package activity.place;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.ApiError;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

/**
 * {@link Thread} implementation that performs the removal HTTP request against
 * the server.
 */
class ItemRemoveThread extends Thread {
    /**
     * {@link PlaceListFragment3} to receive success/failure HTTP response event callback.
     */
    final PlaceListFragment3 fragment;
    /**
     * The ID of the item to remove from the server.
     */
    private final int reviewId;

    ItemRemoveThread(PlaceListFragment3 fragment, int reviewId) {
        this.fragment = fragment;
        this.reviewId = reviewId;
    }

    /**
     * Perform the remove HTTP network request.
     */
    @Override
    public void run() {

        try {
            final Bundle params = new Bundle();
            // The review ID is sent as a decimal string under the "ID" key.
            params.putString("ID", String.valueOf(reviewId));
            ApiResponse response = FriendListApi.getInstance().removeItem(fragment.getActivity(), true, params,fragment.extraData);

            FragmentActivity activity = fragment.getActivity();
            // The result dialog is posted only while the fragment is resumed and not stopped.
            // onRefresh runs either way once the request returns without an exception.
            if (activity == null || !fragment.isResumed() || fragment.stopped) {
                //no-op
            } else {
                //post to UI thread so we can update presentation in a safe manner
                activity.runOnUiThread(new ItemRemoveResult(this,response));
            }
            fragment.onRefresh();
        } catch (ApiError apiError) {
            // After any caught exception there is neither a dialog nor a refresh.
            apiError.printStackTrace();
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (ApiException ex) {
            ex.printStackTrace();
        }
    }
}
