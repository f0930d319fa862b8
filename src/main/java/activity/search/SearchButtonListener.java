package activity.search;

import activity.MainActivity;

import android.view.View;

/**
 * Opens the place filter under the back-stack entry "FilterPOIsFragment", to which the category
 * browser's picking mode returns; it doesn't run a search.
 */
class SearchButtonListener implements View.OnClickListener {

	final private SearchPoisFragment owner;

	SearchButtonListener(SearchPoisFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		((MainActivity) owner.getActivity()).showFragment(new PlaceFilterFragment(), true, "FilterPOIsFragment");
	}
}
