/*
 * Checks a review before rating: with no review text an incomplete-data toast appears, text that
 * is only whitespace, such as three spaces, brings the review-again toast, and otherwise the
 * rating dialog opens under the tag RatingDialogFragment.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.taiwanyo.places.android.R;

import org.apache.commons.lang3.StringUtils;

class SubmitReviewClickListener implements View.OnClickListener {

    SubmitReviewClickListener(WriteReviewFragment writeReviewFragment) {
        fragment = writeReviewFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hasReviewText()) {
            if (fragment.reviewContent.getText() != null && fragment.reviewContent.getText().toString() != null && ! StringUtils.isEmpty(fragment.reviewContent.getText().toString().trim())) {
                WriteReviewFragment.RatingDialog percentageRatingDialog = fragment.new RatingDialog();
                percentageRatingDialog.show(fragment.getFragmentManager(), "RatingDialogFragment");
            } else {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // A click already runs on the UI thread, so runOnUiThread runs the toast at
                    // once.
                    activity.runOnUiThread(new ReviewAgainToastRunnable(this, activity));
                }
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.str_writereview_data_incomplete, Toast.LENGTH_SHORT).show();
        }
    }

    final WriteReviewFragment fragment;
}
