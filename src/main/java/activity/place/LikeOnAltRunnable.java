/*
 * Increments the like count held by the toggle thread's owner, shows the new count in the given
 * text view and switches the button to the like-on image.
 */
package activity.place;

import android.widget.ImageButton;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

class LikeOnAltRunnable implements Runnable {
	final ToggleThread toggleThread1;
	private final TextView countView1;
	private final ImageButton likeButton1;
	
	LikeOnAltRunnable(ToggleThread toggleThread1, final TextView countView1,
			final ImageButton likeButton1) {
		super();
		this.toggleThread1 = toggleThread1;
		this.countView1 = countView1;
		this.likeButton1 = likeButton1;
	}

	/**
	 * It touches views, so it has to run on the UI thread; the count is shared through owner.
	 */
	public void run() {
		this.toggleThread1.owner.likeCount++;
		countView1.setText(new StringBuilder().append(
				this.toggleThread1.owner.likeCount).toString());

		likeButton1.setBackgroundResource(R.drawable.ic_newsfeed_like_on);
	}
}
