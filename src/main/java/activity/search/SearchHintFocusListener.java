/*
 * Clears the search box hint while it has focus and restores the friend-search hint string when
 * focus leaves, so the hint never sits over typing.
 */
package activity.search;

import android.view.View;

import com.taiwanyo.places.android.R;

class SearchHintFocusListener implements View.OnFocusChangeListener {

	final SearchFriendFragment2 fragment;
	
	SearchHintFocusListener(SearchFriendFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			fragment.searchText.setHint("");
		} else {
			fragment.searchText.setHint(fragment.getResources().getText(R.string.str_hint_search_friend_hint));
		}

	}

}
