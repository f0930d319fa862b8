/*
 * Clears the review fragment's Facebook flag on the UI thread and updates the button image from it
 * to level 0.
 */
package activity.place;

class FacebookShareReleaseRunnable implements Runnable
{
    final WriteReviewFragment.FacebookStatusCallback fragment;

    FacebookShareReleaseRunnable(final WriteReviewFragment.FacebookStatusCallback fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        this.fragment.fragment.facebookConnected = false;
        this.fragment.fragment.facebookButton.setImageLevel(this.fragment.fragment.facebookConnected ? 1 : 0);
    }
}
