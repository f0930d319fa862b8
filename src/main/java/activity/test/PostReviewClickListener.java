/*
 * Click handler that starts a new PostReviewRequestThread per click, so the review is posted off
 * the UI thread.
 */
package activity.test;

import android.view.View;

class PostReviewClickListener implements View.OnClickListener {

	final TestPostReview reviewActivity;

	PostReviewClickListener(TestPostReview reviewActivity) {
		this.reviewActivity = reviewActivity;
	}

	@Override
	public void onClick(View v) {
		Thread thread = new PostReviewRequestThread(this);
		thread.start();
	}

}
