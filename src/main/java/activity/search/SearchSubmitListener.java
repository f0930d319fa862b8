/*
 * Submit button for SearchPoisFragment: it copies the search box text into searchKeywords, or
 * keeps the previous value when the text is null, then passes the keywords to MainActivity.search.
 */
package activity.search;

import activity.MainActivity;

import android.view.View;

class SearchSubmitListener implements View.OnClickListener {
	final private SearchPoisFragment owner;

	SearchSubmitListener(SearchPoisFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {

		if (owner.searchText.getText() != null)
			owner.searchKeywords = owner.searchText.getText().toString();

		((MainActivity) owner.getActivity()).search(owner.searchKeywords);

	}
}
