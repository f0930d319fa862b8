/*
 * Applies a successful trip load on the UI thread: it sets up the photo pager, rebuilds the place
 * rows from scratch and clears popOnExit, so back presses and later resumes no longer remove the
 * fragment by hand.
 */
package activity.trips;

import activity.MainActivity;

import ui.custom.MapFragment;

class OnLoadedRunnable implements Runnable
{
	final LoadTripThread parent;
	OnLoadedRunnable(LoadTripThread parent)
	{
		this.parent = parent;
	}
	@Override
	public void run() {
		// The pager is set up only when MainActivity's map panel is a MapFragment.
		if (TripDetailFragment.places != null && parent.fragment.getActivity() instanceof MainActivity && ((MainActivity)parent.fragment.getActivity()).getMapFragment() instanceof MapFragment) {	
			parent.fragment.setupPager();
		}
		parent.fragment.populatePlaceList(true);
		parent.fragment.onDataChanged();
		parent.fragment.hideLoading();
		parent.fragment.popOnExit = false;
	}

}
