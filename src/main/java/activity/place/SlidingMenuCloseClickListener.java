/*
 * Right title-bar listener set in onResume; it shows the content pane when the host is a
 * YoSlidingActivity and otherwise does nothing.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuCloseClickListener implements View.OnClickListener {
	final PlaceBrowseHistoryFragment owner;

	SlidingMenuCloseClickListener(PlaceBrowseHistoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if ( this.owner.getActivity() instanceof YoSlidingActivity ) {
			((YoSlidingActivity) this.owner.getActivity()).showContent();
		}
	}
}
