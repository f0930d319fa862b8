/*
 * Runnable that LikeClickListener2 posts to the UI thread to show its latest state. It writes the
 * listener's likeCount into the count view, and picks the on or off like drawable from the
 * listener's liked flag. It then calls the adapter's fetchReviews with that flag and the review's
 * id.
 */
package activity.place;

import android.widget.ImageButton;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import lib.api.model.Review;

class LikeUpdateTask implements Runnable {
    final LikeClickListener2 state;
    private final TextView countView;
	private final ImageButton likeButton;
	private final Review review;
    LikeUpdateTask(final LikeClickListener2 state, final TextView countView, final ImageButton likeButton, final Review review) {
        this.state = state;
        this.countView = countView;
		this.likeButton = likeButton;
		this.review = review;
    }

    @Override
    public void run() {
        // String.valueOf is needed because setText with a bare int would look the number up as a
        // string resource id.
        countView.setText(String.valueOf(state.likeCount));
        if (state.liked) {
            likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_on);
			// Both branches make the same fetchReviews call; only the background drawable differs.
			state.owner.fetchReviews(state.liked, review.getId());
        }
        else {
            likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_off);
			state.owner.fetchReviews(state.liked, review.getId());
        }
    }
}
