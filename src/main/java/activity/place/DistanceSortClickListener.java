/*
 * Switches the place list to distance sorting when the sort icon is at level 0, posting the change
 * to the UI thread, then stops any refresh or load-more animation.
 */
package activity.place;

import android.view.View;

class DistanceSortClickListener implements View.OnClickListener {

	final MyCheckinedPlaceListFragment fragment;

	DistanceSortClickListener(MyCheckinedPlaceListFragment inFragment) {
		fragment = inFragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.distanceSortIcon.getDrawable().getLevel() == 0) {
			if (fragment.getActivity() != null) {
				fragment.getActivity().runOnUiThread(
						new DistanceSortRunnable(this));
			}
		}

		fragment.stopListLoading();
	}

}
