/*
 * Background thread that asks the server to remove one check-in, then hands the response to the UI
 * thread for a result dialog and reloads the list. The network call runs here, off the UI thread,
 * and the result is posted only while the fragment can still show it.
 */
package activity.place;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.ApiError;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

class CheckinRemoveThread extends Thread {

    private final int placeId;
    final MyCheckinedPlaceListFragment fragment;

    CheckinRemoveThread( MyCheckinedPlaceListFragment MyCheckinedPlaceListFragment,int placeId) {
        super();
        fragment = MyCheckinedPlaceListFragment;
        this.placeId = placeId;

    }


    @Override
    public void run() {
        try {
            Bundle args = new Bundle();
            // The id travels as a decimal string under the key "ID"; for instance 42 is sent as
            // "42".
            args.putString("ID", String.valueOf(placeId));
            ApiResponse response = FriendListApi.getInstance().removeCheckin(fragment.getActivity(),true,args, fragment.source);
            FragmentActivity activity = fragment.getActivity();
            // No dialog is posted when the activity is gone, the fragment is not resumed, or a
            // reload is in progress.
            if (activity != null && fragment.isResumed() && !fragment.reloading) {
                activity.runOnUiThread(new CheckinRemoveResultUpdater(this, response));
            }
        } catch (ApiError e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }catch(ApiException e){
            e.printStackTrace();
        } finally {
            // Called on this worker thread even when no result was posted, and also when
            // removeCheckin throws, so the list shows the current state.
            fragment.onRefresh();
        }

    }
}
