package activity.place;

import android.support.v4.app.FragmentManager;

/**
 * Posted to the UI thread to end the review request's loading state and close the screen.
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
        this.t.fragment.getFragmentManager().beginTransaction().remove(this.t.fragment).commit();
        // Pops every back stack entry down to and including the one named "WriteReview".
        this.t.fragment.getFragmentManager().popBackStack("WriteReview", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
