/*
 * Switches the place list back to time order when the sort icon is at level 1, posting the change
 * to the UI thread; refresh and load-more indicators stop on every click.
 */
package activity.place;

import android.view.View;

class TimeSortClickListener implements View.OnClickListener {

	final MyCheckinedPlaceListFragment fragment;

	TimeSortClickListener(MyCheckinedPlaceListFragment inFragment) {
		fragment = inFragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.distanceSortIcon.getDrawable().getLevel() == 1) {
			if (fragment.getActivity() != null) {
				fragment.getActivity()
						.runOnUiThread(new TimeSortRunnable(this));
			}
		}

		// Stop loading
		fragment.stopListLoading();
	}

}
