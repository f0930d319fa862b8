/*
 * Click listener for one review's like button that works out a displayed like count and liked
 * state on each tap, then hands them to LikeUpdateTask on the UI thread. The count is read fresh
 * from the review on every click. The pending flag alternates between a "changed" and a "reverted"
 * display. The fields below are read by LikeUpdateTask through its reference to this listener, so
 * they must be set before the task is posted.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import lib.api.model.Review;

class LikeClickListener2 implements View.OnClickListener {
    final PlaceReviewListFragment.ReviewListAdapter owner;
    private final Review review;
    private final Boolean initiallyLiked;
    private final TextView countView;
	private final ImageButton likeButton;
    /**
     * likeCount and liked are what LikeUpdateTask shows. pending flips on every click.
     * previousCount and newCount hold this click's before and after values.
     */
    int likeCount;
    boolean liked;
    boolean pending;
    int previousCount;
    int newCount;

    LikeClickListener2(final PlaceReviewListFragment.ReviewListAdapter owner, final Review review, final Boolean initiallyLiked, final TextView countView, ImageButton likeButton) {
        this.owner = owner;
        this.review = review;
        this.initiallyLiked = initiallyLiked;
        this.countView = countView;
		this.likeButton = likeButton;
        likeCount = 0;
        liked = false;
        pending = false;
        previousCount = 0;
        newCount = 0;
    }

    @Override
    public void onClick(final View v) {
        likeCount = review.getNumberOfLikes();
        previousCount = review.getNumberOfLikes();
        // Worked example with 5 likes: initiallyLiked true gives 6, and false gives 4. With 0
        // likes and false, the count stays at 0 instead of going negative.
        if (initiallyLiked) {
            newCount = previousCount + 1;
        }
        else if (previousCount == 0) {
            newCount = 0;
        }
        else {
            newCount = previousCount - 1;
        }
        // The first click shows newCount with liked equal to initiallyLiked. The next click shows
        // previousCount with liked set to the opposite. In the example, taps on an initially liked
        // review with 5 likes show 6 liked, then 5 not liked, then 6 again.
        if (pending) {
            likeCount = previousCount;
            pending = false;
            if (initiallyLiked) {
                liked = false;
            }
            else {
                liked = true;
            }
        }
        else {
            likeCount = newCount;
            pending = true;
            if (initiallyLiked) {
                liked = true;
            }
            else {
                liked = false;
            }
        }
        final FragmentActivity activity = owner.fragment.getActivity();
        // The UI update is posted only while the fragment is attached and resumed. Otherwise the
        // fields still change, but nothing is shown.
        if (activity != null && owner.fragment.isResumed()) {
            activity.runOnUiThread(new LikeUpdateTask(this,countView, likeButton, review));
        }
    }
}
