package activity.place;

/**
 * Posted to the UI thread to end the review request's loading state.
 */
class ReviewFinishRunnable implements Runnable
{
    final SubmitReviewThread t;

    ReviewFinishRunnable(final SubmitReviewThread t)
    {
        this.t = t;
    }

    public void run()
    {
        this.t.fragment.onRequestFinished();
    }
}
