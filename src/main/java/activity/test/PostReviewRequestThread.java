/*
 * Worker thread that calls the activity's postReview with fixed arguments and the current
 * contentView text, and prints the result.
 */
package activity.test;

class PostReviewRequestThread extends Thread {

	final PostReviewClickListener listener;

	PostReviewRequestThread(PostReviewClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		System.out.println(this.listener.reviewActivity.postReview(this.listener.reviewActivity,
				3,
				this.listener.reviewActivity.contentView.getText().toString(),
				4, true));
	}

}
