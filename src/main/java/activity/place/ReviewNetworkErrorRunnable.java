/*
 * UI-thread step when the review post throws ApiException; it reports through onRequestError.
 */
package activity.place;

class ReviewNetworkErrorRunnable implements Runnable
{
    final SubmitReviewThread t;

    ReviewNetworkErrorRunnable(final SubmitReviewThread t)
    {
        this.t = t;
    }

    public void run()
    {
        this.t.fragment.onRequestError();
    }
}
