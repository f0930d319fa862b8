/*
 * Saves the rating bar value through NavigationUtils on each change, cast to int so the fraction
 * drops: 3.5 stars is saved as 3.
 */
package activity.search;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	
	private final PlaceFilterFragment owner;

	RatingChangeListener(PlaceFilterFragment fragment) {
		this.owner = fragment;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		lib.util.NavigationUtils.saveRating(owner.getActivity(),
				(int) rating);

	}
}
