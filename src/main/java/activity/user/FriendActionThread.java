/*
 * Background thread that follows or unfollows the given username through the relation API,
 * depending on the flag it was built with. It does nothing once the fragment has lost its
 * activity. It ignores the success results and drops every exception, so callers get no feedback.
 */
package activity.user;

import android.os.Bundle;

import lib.api.relation.RelationApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

class FriendActionThread extends Thread {
    final UserProfileFragment fragment;
    private final boolean follow;
    private final String username;

    FriendActionThread(final UserProfileFragment profileFragment, final String username, final boolean follow) {
        fragment = profileFragment;
        this.username = username;
        this.follow = follow;
    }

    @Override
    public void run() {
        try {
            if (null != fragment.getActivity()) {
                final Bundle bundle = new Bundle();
                // Both the follow and the unfollow call take the target under the username key.
                bundle.putString("username", username);
                if (follow) {
                    final ApiResponse response = RelationApi.getInstance().follow(fragment.getActivity(), true, bundle);
                    // Send the follow request once more when it reports status 201 without success
                    if (!response.isSuccess() && 201 == response.getStatusCode()) {
                        final Bundle bundlerelate = new Bundle();
                        // The repeat sends a fresh bundle with the same key and value.
                        bundlerelate.putString("username", username);
                        RelationApi.getInstance().follow(fragment.getActivity(), true, bundlerelate).isSuccess();
                    }
                } else {
                    RelationApi.getInstance().unfollow(fragment.getActivity(), true, bundle).isSuccess();
                }
            }
        } catch (ApiException e) {
        } catch (Exception ex) {
        }
    }
}
