/*
 * Decrements the like count held by the toggle thread's owner, shows the new count in the given
 * text view and switches the button to the like-off image.
 */
package activity.place;

import android.widget.ImageButton;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

class LikeOffRunnable implements Runnable {
	final ToggleThread toggleThread2;
	private final TextView countView2;
	private final ImageButton likeButton2;
	
	LikeOffRunnable(ToggleThread toggleThread2, final TextView countView2, final ImageButton likeButton2) {
		super();
		this.toggleThread2 = toggleThread2;
		this.countView2 = countView2;
		this.likeButton2 = likeButton2;
	}

	/**
	 * It touches views, so it has to run on the UI thread; the count is shared through owner.
	 */
	public void run() {
		this.toggleThread2.owner.likeCount--;
		countView2.setText(new StringBuilder().append(
				this.toggleThread2.owner.likeCount).toString());

		likeButton2.setBackgroundResource(R.drawable.ic_newsfeed_like_off);
	}
}
