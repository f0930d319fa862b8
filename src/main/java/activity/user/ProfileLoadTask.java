/*
 * Fetches badge data and hands it to ProfileParseTask on the UI thread. It always requests the
 * full badge list, and on large screens also the current user's badges by stored username;
 * otherwise the second response stays null, which ProfileParseTask checks. Failures are printed
 * and dropped, and hideLoading runs in finally on every path.
 */
package activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lib.api.badge.BadgeApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;

class ProfileLoadTask implements Runnable {
    
    final BadgeAwardListFragment fragment;

    ProfileLoadTask(BadgeAwardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.showLoading();

            final FragmentActivity activity = fragment.getActivity();
            // A detached fragment has no activity; the early return still reaches hideLoading in
            // finally.
            if (activity == null) {
                return;
            }
            ApiResponse badgeResponse = null;
            ApiResponse userResponse = null;

            // One empty Bundle serves both requests.
            final Bundle parameters = new Bundle();
            badgeResponse = BadgeApi.getInstance().getAllBadges(activity, false, parameters);
            if (fragment.isLargeScreen) {
                final String username = ConnectedServicesHelper.getUsername(activity);
                userResponse = BadgeApi.getInstance().getUserBadges(activity, true, parameters, username);
            }
            final ApiResponse badgeResponseResult = badgeResponse;
            final ApiResponse userResponseResult = userResponse;
            
            // Parsing ends by setting an adapter on a view, so it is handed to runOnUiThread,
            // which runs it at once on the UI thread or queues it from any other thread; queued,
            // it may run after hideLoading in finally.
            activity.runOnUiThread(new ProfileParseTask(this, badgeResponseResult, userResponseResult));
        } catch (final ApiException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            fragment.hideLoading();
        }
    }
}
