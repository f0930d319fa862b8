/*
 * Passes search view input to SearchableActivity, returning false each time so the view's default
 * handling still runs.
 */
package activity.search;

import android.widget.SearchView;

class QueryTextListener implements SearchView.OnQueryTextListener {

	final private SearchableActivity owner;

	QueryTextListener(SearchableActivity activity) {
		this.owner = activity;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Each text change is stored in query before a search is requested, so every keystroke
		// starts one.
		owner.query = newText;
		owner.onSearchRequested();
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// The submitted text is not stored; the search uses query as set by the last text change.
		owner.onSearchRequested();
		return false;
	}
}
