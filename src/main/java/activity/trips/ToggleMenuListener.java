/*
 * Toggles the sliding menu from the right header button when the host activity is a
 * YoSlidingActivity; with any other host the click does nothing.
 */
package activity.trips;

import activity.YoSlidingActivity;

import android.view.View;

class ToggleMenuListener implements View.OnClickListener
{
	final TripDetailFragment fragment;
	ToggleMenuListener(TripDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if(fragment.getActivity() instanceof YoSlidingActivity){
			((YoSlidingActivity)fragment.getActivity()).toggleMenu();
		}
	}

}
