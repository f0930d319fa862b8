/*
 * Expands a truncated review when its "more" link is tapped: the review TextView gets the full
 * text and the link is hidden.
 */
package activity.place;

import android.view.View;
import android.widget.TextView;

class ReviewTextExpandListener implements View.OnClickListener {
    final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter;
    private final TextView moreLink;
    private final String reviewText;
    private final TextView reviewView;

    ReviewTextExpandListener(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter reviewedPlaceAdapter, TextView textView, String str, TextView textView2) {
        this.adapter = reviewedPlaceAdapter;
        this.reviewView = textView;
        this.reviewText = str;
        this.moreLink = textView2;
    }

    @Override
    public void onClick(View v) {
        this.reviewView.setText(this.reviewText);
        // 8 is View.GONE, so the link also gives up its layout space instead of leaving a blank
        // gap.
        this.moreLink.setVisibility(8);
    }
}
