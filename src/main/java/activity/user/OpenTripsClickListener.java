/*
 * Opens the detail screen of the profile user's first trip, taken from the shared profileCacheZ
 * that ProfileUiUpdater fills. Inside a YoSlidingActivity it goes through
 * MainActivity.showFragment. Elsewhere it adds the fragment to the content frame itself, with a
 * back-stack entry.
 */
package activity.user;

import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.trips.TripDetailFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.taiwanyo.places.android.R;

class OpenTripsClickListener implements View.OnClickListener {
    final ProfileLoadThread profileLoader;

    OpenTripsClickListener(final ProfileLoadThread profileLoadThread) {
        profileLoader = profileLoadThread;
    }

    @Override
    public void onClick(final View v) {
        final TripDetailFragment tripsDetailFragment = new TripDetailFragment();
        final Bundle args = new Bundle();
        args.putString("actionbarTitle", profileLoader.fragment.getResources().getString(R.string.str_actionbar_menu_trips));
        // The trip is passed as a Serializable and is read at tap time. It is null when the user
        // has no trips, but ProfileUiUpdater then hides the trip body.
        args.putSerializable("trip", UserProfileFragment.profileCacheZ);
        tripsDetailFragment.setArguments(args);
        if (null != profileLoader.fragment.getActivity()) {
            if (profileLoader.fragment.getActivity() instanceof YoSlidingActivity) {
                ((MainActivity) profileLoader.fragment.getActivity()).showFragment(tripsDetailFragment, true, "TripDetailFragment");
            } else {
                // One tag names both the fragment and its back-stack entry, so pressing back
                // removes this screen again.
                final FragmentTransaction transaction = profileLoader.fragment.getFragmentManager().beginTransaction();
                transaction.add(R.id.content_frame, tripsDetailFragment, "TripDetailFragment");
                transaction.addToBackStack("TripDetailFragment");
                transaction.commit();
            }
        }
    }
}
