/*
 * Fetches a user's fans on a worker thread and installs them as UserFansListFragment's shared
 * static list. After a successful fetch and parse, it posts FanListUpdateTask, but only while the
 * fragment is attached, resumed and not backed out of. If any caught exception occurs, it hides
 * the loading view and posts EmptyFanListMessage instead.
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

class FanListLoadThread extends Thread {
    final UserFansListFragment owner;

    FanListLoadThread(UserFansListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        Bundle bundle = this.owner.getArguments();
        // FanListMoreLoadThread reads this name later, so paging depends on this load having run
        // first.
        this.owner.userName = bundle.getString("userName");
        boolean showEmptyFansMsg = true;
        try {
            ApiResponse response = FriendListApi.getInstance().getFans(this.owner.getActivity(), true, params, this.owner.userName);
            if (UserFansListFragment.fans != null) {
                synchronized (UserFansListFragment.fans) {
                    // Swaps the contents under the list's own lock: append the new items, then
                    // drop the old prefix, so readers see either the old or the new contents. For
                    // example, 25 old plus 10 new gives 35; clearing 0..24 leaves the 10 new ones.
                    int oldSize = UserFansListFragment.fans.size();
                    UserFansListFragment.fans.addAll(FriendListApi.getInstance().parseUserList(new JSONObject(response.getBody())).getItems());
                    UserFansListFragment.fans.subList(0, oldSize).clear();
                }
            } else {
                UserFansListFragment.fans = Collections.synchronizedList(FriendListApi.getInstance().parseUserList(new JSONObject(response.getBody())).getItems());
            }

            FragmentActivity activity = this.owner.getActivity();
            if (activity != null && this.owner.isResumed() && !this.owner.loading) {
                activity.runOnUiThread(new FanListUpdateTask(this));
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
                activity.runOnUiThread(new EmptyFanListMessage(this));
            }
        }
    }
}
