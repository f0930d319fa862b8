/*
 * UI-thread step posted once the upload service has started; it calls onPhotoUploadStarted.
 */
package activity.place;

class ReviewPhotoStartRunnable implements Runnable
{
    final SubmitReviewThread t;

    ReviewPhotoStartRunnable(final SubmitReviewThread t)
    {
        this.t = t;
    }

    public void run()
    {
        this.t.fragment.onPhotoUploadStarted();
    }
}
