/*
 * Applies on the UI thread the state that LikeButtonClickListener has just computed. It sets the
 * shown count and the on or off like drawable, then calls loadPlaces on the owning fragment with
 * the liked flag and the review's id.
 */
package activity.place;

import android.widget.ImageButton;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import lib.api.model.Review;

class LikeUiUpdateRunnable implements Runnable {
    final LikeButtonClickListener listener;
    private final TextView likeTextView;
    private final ImageButton likeToggleButton;
    private final Review place;

    LikeUiUpdateRunnable(LikeButtonClickListener likeButtonClickListener, TextView textView, ImageButton imageButton, Review review) {
        this.listener = likeButtonClickListener;
        this.likeTextView = textView;
        this.likeToggleButton = imageButton;
        this.place = review;
    }

    @Override
    public void run() {
        // The count comes from the listener's fields at run time and is shown as its decimal
        // string, so 5 becomes "5".
        this.likeTextView.setText(new StringBuilder(String.valueOf(this.listener.likeCount)).toString());
        if (this.listener.likedNow) {
            this.likeToggleButton.setBackgroundResource(R.drawable.ic_newsfeed_like_on);
        } else {
            this.likeToggleButton.setBackgroundResource(R.drawable.ic_newsfeed_like_off);
        }
        // The fragment receives the liked state that was just drawn, together with the id of the
        // review this row shows.
        this.listener.owner.owner.loadPlaces(this.listener.likedNow, this.place.getId());
    }
}
