/*
 * Filters the home screen's category list by the typed keyword on the UI thread. It then shows or
 * hides the category section of SearchPoisFragment, reached through SearchThread2 and its
 * SearchTextWatcher, and fills the grid with the matches.
 */
package activity.search;

import activity.home.HomeFragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.api.model.Category;

class FilterResultsRunnable implements Runnable {
	final private SearchThread2 owner;
	private final String keyword;

	FilterResultsRunnable(SearchThread2 thread, String text) {
		this.owner = thread;
		this.keyword = text;
	}

	@Override
	public void run() {
		final List<Category> categories = HomeFragment.getCategories();
		List<Category> results = new ArrayList<Category>();
		// A null category list counts as empty, and null categories or names are skipped; indexOf
		// is case-sensitive, so "Park" does not match "park".
		for (Category cat : categories != null ? categories
				: new ArrayList<Category>()) {
			if (cat != null && cat.getName() != null
					&& cat.getName().indexOf(keyword) >= 0) {
				results.add(cat);
			}
		}
		// With no match the divider, title and grid are hidden; with a match the place-list
		// divider and nearby label are also shown again.
		if (results.size() == 0) {
			owner.owner.owner.categoryDivider.setVisibility(View.GONE);
			owner.owner.owner.categoryTitle.setVisibility(View.GONE);
			owner.owner.owner.categoriesGrid.setVisibility(View.GONE);
		} else {
			owner.owner.owner.categoryDivider.setVisibility(View.VISIBLE);
			owner.owner.owner.categoryTitle.setVisibility(View.VISIBLE);
			owner.owner.owner.categoriesGrid.setVisibility(View.VISIBLE);

			owner.owner.owner.placeListDivider.setVisibility(View.VISIBLE);
			owner.owner.owner.nearbyPlacesLabel.setVisibility(View.VISIBLE);
		}

		// The adapter is replaced even for an empty result, so categories from an earlier keyword
		// do not stay in the grid.
		owner.owner.owner.categoriesGrid
				.setAdapter(owner.owner.owner.new CategoryAdapter(
						owner.owner.owner.getActivity(), results));
	}
}
