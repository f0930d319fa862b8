/*
 * Background thread that asks the relation API whether the given username follows the viewed user.
 * It then installs a FollowToggleListener seeded with that answer and posts FollowIconRunnable to
 * show the matching icon.
 */
package activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.relation.RelationApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONObject;

class FollowStatusThread extends Thread {
    final UserProfileFragment fragment;
    private final String username;

    FollowStatusThread(final UserProfileFragment profileFragment, final String _Username) {
        fragment = profileFragment;
        username = _Username;
    }

    @Override
    public void run() {
        // source is the username passed in, and target is the viewed profile's userId.
        final Bundle bundlerelate = new Bundle();
        bundlerelate.putString("source", username);
        bundlerelate.putString("target", fragment.userId);
        try {
            final ApiResponse response = RelationApi.getInstance().getRelationship(fragment.getActivity(), false, bundlerelate);
            // The body must be a JSON object with a boolean following key. Otherwise the last
            // catch drops the exception, and the button keeps its old listener and icon.
            final boolean isFollowing = new JSONObject(response.getBody()).getBoolean("following");
            fragment.followStatusButton.setOnClickListener(new FollowToggleListener(this, isFollowing));
            final FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new FollowIconRunnable(this, isFollowing));
            }
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (Exception ex) {
        }
    }
}
