package activity.search;

import android.view.View;

/**
 * Returns to the main menu; it doesn't run a search.
 */
class SearchButtonListener implements View.OnClickListener {

	final private SearchPoisFragment owner;

	SearchButtonListener(SearchPoisFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		owner.returnToMainMenu(owner.getActivity());
	}
}
