/*
 * Handles a back tap on the check-in list fragment: when the host activity is a YoSlidingActivity
 * it shows the content pane, and any other host, or a detached fragment with no activity, does
 * nothing.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class CheckinListBackClickListener implements View.OnClickListener {
	final PlaceCheckinListFragment fragment;
	
	CheckinListBackClickListener(PlaceCheckinListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if ( this.fragment.getActivity() instanceof YoSlidingActivity ) {
			((YoSlidingActivity) this.fragment.getActivity()).showContent();
		}
	}
}
