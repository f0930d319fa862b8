/*
 * Background loader that fetches the next page of a trip's places and appends them to
 * TripDetailFragment's shared static list. It builds the query bundle from the fragment's state,
 * calls getTripPlaces and parses the body while holding a lock on the list. It then posts
 * LoadSuccessTask, or LoadFailureTask after one of the handled exceptions, to the UI thread.
 */
package activity.trips;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FeaturedLoader extends Thread {
    final TripDetailFragment fragment;

    FeaturedLoader(final TripDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final Bundle bundle = new Bundle();
        boolean toastError = false;
        if (fragment.loadingEnabled) {
            bundle.putString("featured", "true");
        } else {
            bundle.putString("featured", "false");
        }
        bundle.putString("expandLevel", String.valueOf(2));
        if (TripDetailFragment.places != null) {
            // The page offset is the list size plus selectedPage; for example, 20 loaded places
            // with selectedPage 0 give start 20. Without a list, no start is sent.
            bundle.putString("start", Integer.toString(TripDetailFragment.places.size() + fragment.selectedPage));
        }
        bundle.putString("max", "10");
        try {
            final ApiResponse resp = FriendListApi.getInstance()
                .getTripPlaces(fragment.getActivity(), true, bundle, fragment.userName, fragment.tripId);
            // When the static list is null, the response is not parsed, yet success is still
            // posted below.
            if (TripDetailFragment.places != null) {
                // Appends while holding the list's lock, so other code that synchronizes on it
                // sees a whole page.
                synchronized (TripDetailFragment.places) {
                    final JSONObject json = new JSONObject(resp.getBody());
                    TripDetailFragment.places.addAll(ApiClient.getInstance().parsePlaces(json).getItems());
                }
            }
            final FragmentActivity activity = fragment.getActivity();
            // Success is posted only to a resumed, non-exiting fragment that has an activity;
            // otherwise the places stay appended with no UI update.
            if (activity != null && fragment.isResumed()
                && !fragment.exiting) {
                activity.runOnUiThread(new LoadSuccessTask(this));
            }
        } catch (final JSONException e) {
            toastError = true;
        } catch (final ApiException e) {
            toastError = true;
        } catch (final ApiError e) {
            toastError = true;
        } catch (final NullPointerException e) {
            // NullPointerException is treated like API and JSON failures; other runtime exceptions
            // end the thread unreported.
            toastError = true;
        }
        // report the failure only while the fragment is still shown
        if (toastError) {
            if (fragment.getActivity() != null && fragment.isResumed()
                && !fragment.exiting) {
                fragment.getActivity().runOnUiThread(new LoadFailureTask(this));
            }
        }
    }
}
