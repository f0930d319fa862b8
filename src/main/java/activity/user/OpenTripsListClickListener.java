/*
 * Opens the full trip list for the profile's user and is wired to the trip section's arrow. It
 * navigates the same two ways as OpenTripsClickListener: through MainActivity.showFragment inside
 * a YoSlidingActivity, and otherwise by adding to the content frame with a back-stack entry.
 */
package activity.user;

import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.trips.TripsListFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.taiwanyo.places.android.R;

class OpenTripsListClickListener implements View.OnClickListener {
    final ProfileLoadThread profileLoader;

    OpenTripsListClickListener(final ProfileLoadThread profileLoadThread) {
        profileLoader = profileLoadThread;
    }

    @Override
    public void onClick(final View v) {
        // The list shows the trips of the profile's user.
        final TripsListFragment tripsListFragment = new TripsListFragment();
        final Bundle args = new Bundle();
        // The username is read from the static profile at tap time, so a profile must already be
        // loaded.
        args.putString("userName", UserProfileFragment.profile.getUsername());
        tripsListFragment.setArguments(args);
        // With no attached activity, the tap does nothing.
        if (null != profileLoader.fragment.getActivity()) {
            if (profileLoader.fragment.getActivity() instanceof YoSlidingActivity) {
                ((MainActivity) profileLoader.fragment.getActivity()).showFragment(tripsListFragment, true, "TripsListFragment");
            } else {
                // add keeps the profile fragment beneath the list instead of replacing it, and the
                // back-stack entry lets back return to it.
                final FragmentTransaction transaction = profileLoader.fragment.getFragmentManager().beginTransaction();
                transaction.add(R.id.content_frame, tripsListFragment, "TripsListFragment");
                transaction.addToBackStack("TripsListFragment");
                transaction.commit();
            }
        }
    }
}
