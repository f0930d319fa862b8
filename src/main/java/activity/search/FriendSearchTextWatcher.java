package activity.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches friends with the trimmed text on every edit, as DrawableClickHandler does on a tap.
 */
class FriendSearchTextWatcher implements TextWatcher {

	final SearchFriendFragment2 fragment;

	FriendSearchTextWatcher(SearchFriendFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.searchQuery = s.toString().trim();
		fragment.startSearch(fragment.searchQuery);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
