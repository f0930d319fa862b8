/*
 * Turns a tap on the search box's right-hand drawable into a friend search.
 */
package activity.search;

import ui.custom.DrawableClickListener;

class DrawableClickHandler implements DrawableClickListener {

	final SearchFriendFragment2 fragment;

	DrawableClickHandler(SearchFriendFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDrawableClick(DrawablePosition target) {
		switch (target) {
		case RIGHT:
			// The trimmed text is stored on the fragment first. An all-blank box becomes an empty
			// query, which SearchThread3 drops without searching.
			fragment.searchQuery = fragment.searchText.getText().toString().trim();
			fragment.startSearch(fragment.searchQuery);
			break;
		default:
			break;
		}

	}

}
