package activity.user;

import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.trips.TripsListFragment;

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
        // Creates a TripsListFragment with no arguments; the profile's userId is not passed to it.
        final TripsListFragment tripsListFragment = new TripsListFragment();
        if (null != profileLoader.fragment.getActivity()) {
            // Sliding hosts show it through MainActivity. Others add it over content_frame with a
            // back-stack entry under the same tag.
            if (profileLoader.fragment.getActivity() instanceof YoSlidingActivity) {
                ((MainActivity) profileLoader.fragment.getActivity()).showFragment(tripsListFragment, true, "TripsListFragment");
            } else {
                final FragmentTransaction transaction = profileLoader.fragment.getFragmentManager().beginTransaction();
                transaction.add(R.id.content_frame, tripsListFragment, "TripsListFragment");
                transaction.addToBackStack("TripsListFragment");
                transaction.commit();
            }
        }
    }
}
