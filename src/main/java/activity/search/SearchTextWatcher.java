/*
 * Reacts to each finished edit of the search box. It rewrites both action labels with the text,
 * rebinds the keyword row to it, and starts category filtering for non-empty text or clears the
 * results for empty text. Finally it stores the text and submits a search through the fragment.
 */
package activity.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

/**
 * 改變searchText 文字的時候會帶動其他items內的文字
 * 
 */

class SearchTextWatcher implements TextWatcher {

	final SearchPoisFragment owner;

	SearchTextWatcher(SearchPoisFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// The result area is shown first and hidden again below only when the text is empty.
		owner.searchResultScroll.setVisibility(View.VISIBLE);

		owner.placeListDivider.setVisibility(View.VISIBLE);
		owner.nearbyPlacesLabel.setVisibility(View.VISIBLE);

		owner.searchPoisLabel.setText("搜尋所有包含 " + s + " 的景點");
		owner.createPoiLabel.setText("新增景點 " + s + " 至 SpotGuide");

		final String keyword = s.toString();

		owner.searchPoisButton
				.setOnClickListener(new KeywordClickListener(this, keyword));
		// The test is true for any non-empty text, spaces included.
		if (!StringUtils.equalsIgnoreCase("", keyword)) {
			Thread searchThread = new SearchThread2(this, keyword);
			searchThread.start();
		} else {
			owner.categoriesGrid.setAdapter(null);
			owner.searchResultScroll.setVisibility(View.GONE);
		}

		// The keywords are stored and submitted for empty text too, after the results were
		// cleared.
		owner.searchKeywords = s.toString();
		owner.submitSearch();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
