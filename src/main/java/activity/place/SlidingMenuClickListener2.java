/*
 * Left title-bar listener set in onResume; it opens the sliding menu when the host is a
 * YoSlidingActivity and otherwise does nothing.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuClickListener2 implements View.OnClickListener {
	final PlaceBrowseHistoryFragment owner;

	SlidingMenuClickListener2(PlaceBrowseHistoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if ( owner.getActivity() instanceof YoSlidingActivity ) {
			((YoSlidingActivity) owner.getActivity()).showMenu();
		}
	}
}
