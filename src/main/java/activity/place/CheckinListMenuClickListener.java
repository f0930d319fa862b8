/*
 * Opens the sliding menu when the check-in list's menu control is tapped, but only if the host
 * activity is a YoSlidingActivity; any other host, or a detached fragment, ignores the tap.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class CheckinListMenuClickListener implements View.OnClickListener {
	final PlaceCheckinListFragment fragment;
	
	CheckinListMenuClickListener(PlaceCheckinListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if ( this.fragment.getActivity() instanceof YoSlidingActivity ) {
			((YoSlidingActivity) this.fragment.getActivity()).showMenu();
		}
	}
}
