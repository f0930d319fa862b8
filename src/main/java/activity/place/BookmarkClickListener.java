/*
 * Handles taps on the place detail's bookmark button. A logged-in user toggles the bookmark:
 * unlike when the fragment already holds a pending place, like otherwise. A logged-out user is
 * sent to the login screen.
 */
package activity.place;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import lib.util.ConnectedServicesHelper;

class BookmarkClickListener implements View.OnClickListener {

    final PlaceDetailFragment fragment;

    BookmarkClickListener(PlaceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            if (ConnectedServicesHelper.isLoggedIn(activity)) {
                if (this.fragment.hasPendingPlace()) {
                    this.fragment.unlike();
                } else {
                    this.fragment.like();
                }
            } else {
                // Login is shown only when the host is MainActivity; any other host ignores the
                // tap.
                if (this.fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) activity).showLogin();
                }
            }
        }
    }
}
