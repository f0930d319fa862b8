/*
 * Click handler that starts a PostReviewLoginThread per click, so logging in runs off the UI
 * thread.
 */
package activity.test;

import android.view.View;

class PostReviewLoginClickListener implements View.OnClickListener {

	final TestPostReview reviewActivity;

	PostReviewLoginClickListener(TestPostReview reviewActivity) {
		this.reviewActivity = reviewActivity;
	}

	@Override
	public void onClick(View v) {
		Thread thread = new PostReviewLoginThread(this);
		thread.start();
	}

}
