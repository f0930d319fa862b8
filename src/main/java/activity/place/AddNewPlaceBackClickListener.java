/*
 * Handles a back tap on the add-new-place fragment: when the host activity is a YoSlidingActivity
 * it shows the content pane, and any other host, or a detached fragment with no activity, does
 * nothing.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class AddNewPlaceBackClickListener implements View.OnClickListener {
	final AddNewPlaceFragment fragment;
	
	AddNewPlaceBackClickListener(AddNewPlaceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if ( this.fragment.getActivity() instanceof YoSlidingActivity ) {
			((YoSlidingActivity) this.fragment.getActivity()).showContent();
		}
	}
}
