/*
 * Click handler for the "places containing the keyword" row, bound to the text as it was at that
 * edit.
 */
package activity.search;

import android.view.View;

class KeywordClickListener implements View.OnClickListener {
	final private SearchTextWatcher owner;
	private final String keyword;

	KeywordClickListener(SearchTextWatcher watcher, String text) {
		this.owner = watcher;
		this.keyword = text;
	}

	@Override
	public void onClick(View v) {
		// Stores the fragment's current searchKeywords under originalSearchKeywords, replacing any
		// earlier value, but only when saved arguments exist.
		if (owner.owner.savedArguments != null){
			owner.owner.savedArguments.remove("originalSearchKeywords");
			owner.owner.savedArguments
					.putString("originalSearchKeywords", owner.owner.searchKeywords);
		}
		// When both the nearby label and the category title are hidden, a create-place dialog is
		// offered instead of a keyword list.
		if (owner.owner.nearbyPlacesLabel.getVisibility() == View.GONE
				&& owner.owner.categoryTitle.getVisibility() == View.GONE) {
			owner.owner.showCreatePlaceDialog();
		} else
			owner.owner.showPlaceListByKeywords("包含" + keyword + "的景點",
					keyword.toString(), null);
	}
}
