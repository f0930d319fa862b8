/*
 * Handles a tap on a review's like button by working out the count and liked state to show, then
 * posting a LikeUiUpdateRunnable to the UI thread that reads them back from this listener's
 * fields. Taps alternate between a toggled display and the original one. optimisticMode records
 * which of the two the last tap showed.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import lib.api.model.Review;

class LikeButtonClickListener implements View.OnClickListener {
    final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter owner;
    int likeCount;
    private final ImageButton likeToggleButton;
    boolean likedNow;
    private final TextView likeTextView;
    private final Review place;
    private final Boolean startsLiked;
    /**
     * Starts false and flips on every tap, so the 1st, 3rd and later odd taps show newCount and
     * liked state derived from startsLiked, while even taps restore oldCount and the opposite
     * state.
     */
    boolean optimisticMode;
    int oldCount;
    int newCount;

    LikeButtonClickListener(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter reviewedPlaceAdapter, Review review, Boolean bool, TextView textView, ImageButton imageButton) {
        this.owner = reviewedPlaceAdapter;
        this.place = review;
        this.startsLiked = bool;
        this.likeTextView = textView;
        this.likeToggleButton = imageButton;
        this.likeCount = 0;
        this.likedNow = false;
        this.optimisticMode = false;
        this.oldCount = 0;
        this.newCount = 0;
    }

    @Override
    public void onClick(View v) {
        // The count is re-read from the review on every tap, so both values follow whatever the
        // model holds now.
        this.likeCount = this.place.getNumberOfLikes();
        this.oldCount = this.place.getNumberOfLikes();
        // For example, startsLiked true with 4 likes gives newCount 5; startsLiked false with 4
        // gives 3; and startsLiked false with 0 stays 0 instead of reaching -1.
        if (this.startsLiked.booleanValue()) {
            this.newCount = this.oldCount + 1;
        } else if (this.oldCount == 0) {
            this.newCount = 0;
        } else {
            this.newCount = this.oldCount - 1;
        }
        if (this.optimisticMode) {
            this.likeCount = this.oldCount;
            this.optimisticMode = false;
            if (this.startsLiked.booleanValue()) {
                this.likedNow = false;
            } else {
                this.likedNow = true;
            }
        } else {
            this.likeCount = this.newCount;
            this.optimisticMode = true;
            if (this.startsLiked.booleanValue()) {
                this.likedNow = true;
            } else {
                this.likedNow = false;
            }
        }
        FragmentActivity activity = this.owner.owner.getActivity();
        // The runnable is posted only while the fragment is attached and resumed. Otherwise the
        // fields still change, so the next tap carries on the alternation without any visible
        // update.
        if (activity != null && this.owner.owner.isResumed()) {
            activity.runOnUiThread(new LikeUiUpdateRunnable(this, this.likeTextView, this.likeToggleButton, this.place));
        }
    }
}
