/*
 * Runs on the UI thread to show a feed like toggle. It copies the listener's displayCount into the
 * count text and picks the on or off icon from displayLiked. It then submits that liked state for
 * the place at the given list position.
 */
package activity.place;

import android.widget.ImageButton;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import lib.api.model.PlaceSummary;

class LikeUpdateRunnable implements Runnable {
	final LikeToggleClickListener l;
	private final TextView placeFavCount;
	private final ImageButton favButton;
	private final int position;

	LikeUpdateRunnable(LikeToggleClickListener l, TextView placeFavCount,
			ImageButton favButton, int position) {
		this.l = l;
		this.placeFavCount = placeFavCount;
		this.favButton = favButton;
		this.position = position;

	}

	@Override
	public void run() {
		placeFavCount.setText(new StringBuilder().append(l.displayCount)
				.toString());
		if (l.displayLiked) {
			favButton.setBackgroundResource(R.drawable.ic_newsfeed_like_on);
		} else {
			favButton.setBackgroundResource(R.drawable.ic_newsfeed_like_off);
		}
		// The adapter item at position must be a PlaceSummary, or the cast throws.
		l.fragmentRef.submitLike(l.displayLiked, ((PlaceSummary) l.fragmentRef.getItem(position)).getId());
	}
}
