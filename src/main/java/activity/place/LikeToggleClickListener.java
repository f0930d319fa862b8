package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Alternates the like display between two states fixed by the construction-time count and flag. No
 * server call happens here.
 */
class LikeToggleClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final Integer baseCount;
	private final Boolean liked;
	private final TextView placeFavCount;
	private final ImageButton favButton;
	int displayCount = 0;
	boolean displayLiked = false;
	private final int position;
	boolean toggled = false;
	int currentCount = 0;
	int newCount = 0;

	LikeToggleClickListener(
			NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			Integer baseCount, Boolean liked, TextView placeFavCount,
			ImageButton favButton, int position) {
		this.fragmentRef = fragmentRef;
		this.baseCount = baseCount;
		this.liked = liked;
		this.placeFavCount = placeFavCount;
		this.favButton = favButton;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		displayCount = baseCount;
		currentCount = baseCount;
		// When liked is false the count drops by one but not below zero. Base 5 gives 6 if liked
		// and 4 if not; base 0 unliked gives 0.
		if (!liked) {
			if (currentCount == 0) {
				newCount = 0;
			} else {
				newCount = currentCount - 1;
			}
		} else {
			newCount = currentCount + 1;
		}

		// Odd clicks show newCount and even clicks restore baseCount. With base 5 and liked true:
		// 6 on, then 5 off, then 6 on.
		if (toggled) {
			displayCount = currentCount;
			toggled = false;
			if (!liked) {
				displayLiked = true;
			} else {
				displayLiked = false;
			}
		} else {
			displayCount = newCount;
			toggled = true;
			if (!liked) {
				displayLiked = false;
			} else {
				displayLiked = true;
			}
		}

		FragmentActivity activity = fragmentRef.fragment.getActivity();
		// The row is redrawn only while resumed, but toggled has already flipped.
		if (activity != null && fragmentRef.fragment.isResumed()) {
			activity.runOnUiThread(new LikeUpdateRunnable(this, placeFavCount,
					favButton, position));
		}

	}
}
