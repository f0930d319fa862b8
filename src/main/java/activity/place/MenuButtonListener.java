/*
 * Click handler that toggles the main sliding menu when the fragment's host is a
 * YoSlidingActivity. Any other host, or none, is ignored.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {
	final PlaceListFragment4 fragment;

	MenuButtonListener(PlaceListFragment4 serverController) {
		this.fragment = serverController;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity) fragment.getActivity()).toggleMenu();
		}
	}
}
