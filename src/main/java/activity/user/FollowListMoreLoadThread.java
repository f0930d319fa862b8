/*
 * Fetches the next page of followed users on a worker thread and appends it to
 * UserFollowListFragment's shared list under that list's lock, then posts FollowListMoreDoneTask.
 * Caught request or parse failures are swallowed, leaving the list as it was.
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

class FollowListMoreLoadThread extends Thread {
    final UserFollowListFragment owner;

    FollowListMoreLoadThread(UserFollowListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();


        // The offset equals the users already held: with 30 loaded, the request starts at offset
        // 30, with 10 passed as the page size.
        int offset = 0;
        if (UserFollowListFragment.follows != null) {
            offset = UserFollowListFragment.follows.size();
        }
        StreamManager.getInstance().addPagingParams(params, Integer.valueOf(offset), Integer.valueOf(10));
        try {
            ApiResponse response = FriendListApi.getInstance().getFollowing(this.owner.getActivity(), true, params, this.owner.userName);
            // Without a list from a first load, the fetched page has nowhere to go and is dropped.
            if (UserFollowListFragment.follows != null) {
                synchronized (UserFollowListFragment.follows) {
                    UserFollowListFragment.follows.addAll(FriendListApi.getInstance().parseUserList(new JSONObject(response.getBody())).getItems());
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
            activity.runOnUiThread(new FollowListMoreDoneTask(this));
        }
    }
}
