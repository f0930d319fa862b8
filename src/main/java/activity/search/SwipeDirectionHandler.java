/*
 * Handles taps on the search box's compound drawables, and only the right one acts. A right tap
 * offers place creation when both result sections are hidden. Otherwise it opens a keyword place
 * list whose extra arguments depend on the fragment's searchAction.
 */
package activity.search;

import android.os.Bundle;
import android.view.View;

import lib.api.model.LocationSearchResult;
import ui.custom.DrawableClickListener;

class SwipeDirectionHandler implements DrawableClickListener {

	final private SearchPoisFragment owner;

	SwipeDirectionHandler(SearchPoisFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDrawableClick(DrawablePosition target) {
		switch (target) {
		case RIGHT:
			String keyword = owner.searchText.getText().toString();
			// This is the same hidden-sections test that KeywordClickListener uses.
			if (owner.nearbyPlacesLabel.getVisibility() == View.GONE
					&& owner.categoryTitle.getVisibility() == View.GONE) {
				owner.showCreatePlaceDialog();
			} else if (owner.searchAction != null
					&& "usePlaceTitleAndLocation"
							.equals(owner.searchAction)
					&& owner.savedArguments
							.getSerializable("searchPlacebyLocationResultsObject") != null) {
				// For "usePlaceTitleAndLocation" with a stored location result, the result is also
				// kept on the fragment.
				owner.searchLocationResult = (LocationSearchResult) owner.savedArguments
						.getSerializable("searchPlacebyLocationResultsObject");
				// Without both coordinates the tap does nothing, unlike the other branches.
				if (owner.searchLocationResult.getLatitude() != null
						&& owner.searchLocationResult.getLongitude() != null) {
					owner.showPlaceListByKeywords("包含" + keyword + "的景點",
							keyword.toString(), owner.savedArguments);
				}
			} else if (owner.searchAction != null
					&& "useKeywordsInAddress"
							.equals(owner.searchAction)) {
				// For "useKeywordsInAddress" only the stored address string is passed, under the
				// key "address"; a missing one is stored as null.
				Bundle params = new Bundle();
				String address = owner.savedArguments
						.getString("searchPlacebyLocationResults");
				params.putString("address", address);

				owner.showPlaceListByKeywords("包含" + keyword + "的景點",
						keyword.toString(), params);
			} else {
				// Any other searchAction, or null, opens the keyword list with no extra arguments.
				owner.showPlaceListByKeywords("包含" + keyword + "的景點",
						keyword.toString(), null);
			}
			break;
		case LEFT:
			break;
		case BOTTOM:
			break;
		case TOP:
			break;
		}

	}
}
