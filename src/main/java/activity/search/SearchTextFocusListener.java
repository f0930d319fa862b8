package activity.search;

import android.view.View;

import com.taiwanyo.places.android.R;

/**
 * The hint is cleared while the field has focus and shown again when focus leaves.
 */
class SearchTextFocusListener implements View.OnFocusChangeListener {
	final SearchPoisFragment searchPage;
	SearchTextFocusListener(SearchPoisFragment searchPage) {
		this.searchPage = searchPage;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
    		searchPage.searchText.setHint("");
        }else {
        	searchPage.searchText.
				setHint(searchPage.getResources().getText(R.string.str_hint_searchhint));
        }
    }
}
