/*
 * Opens the sliding menu from the left header button, but only when the host activity is a
 * YoSlidingActivity; otherwise the click does nothing.
 */
package activity.trips;

import activity.YoSlidingActivity;

import android.view.View;

class OpenMenuListener implements View.OnClickListener
{
	final TripDetailFragment fragment;
	OpenMenuListener(TripDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if(fragment.getActivity() instanceof YoSlidingActivity){
			((YoSlidingActivity)fragment.getActivity()).showMenu();
		}
	}

}
