/*
 * Handles a tap on a feed item's like button. It works out the count and like state to show and
 * stores them in fields, then posts a LikeUiUpdater to the UI thread, which reads those fields,
 * redraws the views and submits the like. Every tap starts again from the PlaceSummary's stored
 * count, so repeated taps switch between a changed state and the stored state.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import lib.api.model.PlaceSummary;

class LikeClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef feedFragmentRef;
	private final PlaceSummary item;
	private final Boolean isLiked;
	private final TextView countView;
	private final ImageButton likeButton;
	/**
	 * LikeUiUpdater reads displayedCount and liked; pending is true while the changed state is
	 * showing.
	 */
	int displayedCount = 0;
	boolean liked = false;
	boolean pending = false;
	int currentCount = 0;
	int newCount = 0;

	LikeClickListener(NewsFeedListFragment.NewsFeedFragmentRef feedFragmentRef, final PlaceSummary item, final Boolean isLiked, final TextView countView, final ImageButton likeButton) {
		this.feedFragmentRef = feedFragmentRef;
		this.item = item;
		this.isLiked = isLiked;
		this.countView = countView;
		this.likeButton = likeButton;
	}

	@Override
	public void onClick(final View obj) {
		displayedCount = item.getNumberOfLikes();
		currentCount = item.getNumberOfLikes();
		// isLiked is unboxed, so it must be non-null. Example: isLiked true with 5 likes gives
		// newCount 6; isLiked false with 0 likes stays at 0, so the count never goes negative.
		if (isLiked) {
			newCount = currentCount + 1;
		} else if (currentCount == 0) {
			newCount = 0;
		} else {
			newCount = currentCount - 1;
		}

		// Example with isLiked true and 5 likes: the first tap (pending false) shows 6 with liked
		// true, and the second shows 5 with liked false.
		if (pending) {
			displayedCount = currentCount;
			pending = false;
			if (isLiked) {
				liked = false;
			} else {
				liked = true;
			}
		} else {
			displayedCount = newCount;
			pending = true;
			if (isLiked) {
				liked = true;
			} else {
				liked = false;
			}
		}
		final FragmentActivity activity = feedFragmentRef.fragment.getActivity();
		// When the fragment is detached or not resumed, the UI update is skipped, but pending has
		// already flipped.
		if (activity != null && feedFragmentRef.fragment.isResumed()) {
			activity.runOnUiThread(new LikeUiUpdater(this, countView, likeButton, item));
		}
	}

}
