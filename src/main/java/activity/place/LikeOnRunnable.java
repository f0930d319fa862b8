/*
 * Increments the like count held by the toggle thread's owner, shows the new count in the given
 * text view and switches the button to the like-on image.
 */
package activity.place;

import android.widget.ImageButton;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

class LikeOnRunnable implements Runnable {
	final ToggleThread toggleThread;
	private final TextView countView;
	private final ImageButton likeButton;
	
	LikeOnRunnable(ToggleThread toggleThread, final TextView countView,
			final ImageButton likeButton) {
		super();
		this.toggleThread = toggleThread;
		this.countView = countView;
		this.likeButton = likeButton;
	}

	/**
	 * It touches views, so it has to run on the UI thread; the count is shared through owner.
	 */
	public void run() {
		this.toggleThread.owner.likeCount++;
		countView.setText(new StringBuilder().append(
				this.toggleThread.owner.likeCount).toString());
		likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_on);
	}
}
