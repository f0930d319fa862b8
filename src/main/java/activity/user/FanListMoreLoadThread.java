/*
 * Fetches the next page of fans on a worker thread and appends it to UserFansListFragment's shared
 * list under that list's lock, then posts FanListMoreDoneTask. Caught request or parse failures
 * are swallowed, leaving the list unchanged.
 */
package activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.ApiError;
import lib.api.stream.StreamManager;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FanListMoreLoadThread extends Thread {
    final UserFansListFragment owner;

    FanListMoreLoadThread(UserFansListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();


        // The offset is the number of users already held: with 20 loaded, the request asks from
        // offset 20, with 10 passed as the page size.
        int offset = 0;
        if (UserFansListFragment.fans != null) {
            offset = UserFansListFragment.fans.size();
        }
        StreamManager.getInstance().addPagingParams(params, Integer.valueOf(offset), Integer.valueOf(10));
        try {
            ApiResponse response = FriendListApi.getInstance().getFans(this.owner.getActivity(), true, params, this.owner.userName);
            // If no first load has created the list yet, the fetched page has nothing to append to
            // and is dropped.
            if (UserFansListFragment.fans != null) {
                synchronized (UserFansListFragment.fans) {
                    UserFansListFragment.fans.addAll(FriendListApi.getInstance().parseUserList(new JSONObject(response.getBody())).getItems());
                }
            }
        } catch (ApiError e) {
        } catch (NullPointerException e) {
        } catch (JSONException e) {
        } catch (ApiException e) {
        }
        FragmentActivity activity = this.owner.getActivity();
        // Same gate as the first load: attached, resumed and not backed out of. A failed page
        // is posted too, so the list leaves its loading state.
        if (activity != null && this.owner.isResumed() && !this.owner.loading) {
            activity.runOnUiThread(new FanListMoreDoneTask(this));
        }
    }
}
