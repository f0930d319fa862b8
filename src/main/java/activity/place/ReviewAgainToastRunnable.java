/*
 * Hides the review fragment's progress indicator and shows a short toast with the
 * write-review-again text, read through the fragment's resources, so the fragment must still be
 * attached.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.taiwanyo.places.android.R;

class ReviewAgainToastRunnable implements Runnable {
    ReviewAgainToastRunnable(SubmitReviewClickListener parent, FragmentActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {
        parent.fragment.hideProgress();
        Toast.makeText(activity, parent.fragment.getResources().getString(R.string.str_write_review_again), Toast.LENGTH_SHORT).show();
    }

    final SubmitReviewClickListener parent;
    private final FragmentActivity activity;
}
