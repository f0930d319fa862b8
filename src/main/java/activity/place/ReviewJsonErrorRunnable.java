/*
 * UI-thread step when the submit response cannot be parsed as JSON; it calls onRequestError.
 */
package activity.place;

class ReviewJsonErrorRunnable implements Runnable
{
    final SubmitReviewThread t;

    ReviewJsonErrorRunnable(final SubmitReviewThread t)
    {
        this.t = t;
    }

    public void run()
    {
        this.t.fragment.onRequestError();
    }
}
