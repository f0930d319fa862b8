/*
 * Starts a phone call to the place's primary number when the view is tapped, using the place
 * already held by the detail fragment.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import lib.util.NetworkUtils;

class CallPhoneClickListener implements View.OnClickListener {

    final PlaceDetailFragment fragment;

    CallPhoneClickListener(PlaceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = this.fragment.getActivity();
        // A detached fragment has no activity, so the tap does nothing.
        if (activity != null) {
            NetworkUtils.callPhone(activity, this.fragment.place.getDetails().getPhone());
        }
    }
}
