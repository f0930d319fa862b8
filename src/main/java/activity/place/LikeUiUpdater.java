/*
 * Runnable posted to the UI thread by LikeClickListener. It shows the listener's displayedCount
 * and liked values, then submits the like for the item through the feed fragment reference.
 */
package activity.place;

import android.widget.ImageButton;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import lib.api.model.PlaceSummary;

class LikeUiUpdater implements Runnable {
	final LikeClickListener clickHandler;
	private final TextView countView;
	private final ImageButton likeButton;
	private final PlaceSummary item;

	LikeUiUpdater(LikeClickListener clickHandler, final TextView countView, final ImageButton likeButton, final PlaceSummary item) {
		this.clickHandler = clickHandler;
		this.countView = countView;
		this.likeButton = likeButton;
		this.item = item;
	}

	@Override
	public void run() {
		countView.setText(new StringBuilder(String.valueOf(clickHandler.displayedCount)).toString());
		// The button background follows the listener's liked flag, not the item's stored state.
		if (clickHandler.liked) {
			likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_on);
		} else {
			likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_off);
		}

		// If submitLike returns true, the count text is set again from displayedCount, which still
		// holds the value written above.
		if (clickHandler.feedFragmentRef.submitLike(clickHandler.liked, item.getId())) {
			countView.setText(new StringBuilder(String.valueOf(clickHandler.displayedCount)).toString());
		}
	}
}
