/*
 * UI-thread step after an unexpected submit failure; it calls the fragment's onUnexpectedError.
 */
package activity.place;

class ReviewGenericErrorRunnable implements Runnable
{
    final SubmitReviewThread t;

    ReviewGenericErrorRunnable(final SubmitReviewThread t)
    {
        this.t = t;
    }

    public void run()
    {
        this.t.fragment.onUnexpectedError();
    }
}
