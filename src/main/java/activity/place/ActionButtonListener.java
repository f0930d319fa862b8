/*
 * Click handler that toggles the secondary sliding menu of the fragment's host, doing nothing
 * while the fragment is detached or hosted by another activity type.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class ActionButtonListener implements View.OnClickListener {
	final PlaceListFragment4 fragment;

	ActionButtonListener(PlaceListFragment4 serverController) {
		this.fragment = serverController;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null) {
			if (fragment.getActivity() instanceof YoSlidingActivity) {
				 ((YoSlidingActivity) fragment.getActivity()).toggleSecondaryMenu();
			}
		}
	}
}
