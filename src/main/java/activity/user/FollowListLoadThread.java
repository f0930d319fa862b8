/*
 * Fetches the accounts a user follows on a worker thread and installs them as
 * UserFollowListFragment's shared static list. After a successful fetch and parse, it posts
 * FollowListUpdateTask, only while the fragment is attached, resumed and not backed out of. On any
 * caught exception, it hides the loading view and posts EmptyFollowListMessage.
 */
package activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.friend.FriendListApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FollowListLoadThread extends Thread {
    final UserFollowListFragment owner;

    FollowListLoadThread(UserFollowListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        Bundle bundle = this.owner.getArguments();
        // FollowListMoreLoadThread reads this name later, so paging depends on this load having
        // run first.
        this.owner.userName = bundle.getString("userName");
        boolean showEmptyFansMsg = true;
        try {
            ApiResponse response = FriendListApi.getInstance().getFollowing(this.owner.getActivity(), true, params, this.owner.userName);
            if (UserFollowListFragment.follows != null) {
                synchronized (UserFollowListFragment.follows) {
                    // Swaps the contents under the list's own lock: append, then remove the old
                    // prefix, so readers see old or new contents, never a mix. For example, 8 old
                    // plus 12 new gives 20; clearing 0..7 leaves the 12 new ones.
                    int oldSize = UserFollowListFragment.follows.size();
                    UserFollowListFragment.follows.addAll(FriendListApi.getInstance().parseUserList(new JSONObject(response.getBody())).getItems());
                    UserFollowListFragment.follows.subList(0, oldSize).clear();
                }
            } else {
                UserFollowListFragment.follows = Collections.synchronizedList(FriendListApi.getInstance().parseUserList(new JSONObject(response.getBody())).getItems());
            }

            FragmentActivity activity = this.owner.getActivity();
            if (activity != null && this.owner.isResumed() && !this.owner.loading) {
                activity.runOnUiThread(new FollowListUpdateTask(this));
            }
            showEmptyFansMsg = false;
        } catch (ApiException e) {
        } catch (ApiError e) {
        } catch (NullPointerException e) {
        } catch (JSONException e) {
        }
        if (showEmptyFansMsg) {
            this.owner.hideLoading();
            FragmentActivity activity = this.owner.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new EmptyFollowListMessage(this));
            }
        }
    }
}
