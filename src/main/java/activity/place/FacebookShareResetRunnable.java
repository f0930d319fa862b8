/*
 * Resets the review fragment's Facebook flag to false; the button image is derived from the flag
 * and so drops to level 0.
 */
package activity.place;

class FacebookShareResetRunnable implements Runnable
{
    final WriteReviewFragment.FacebookStatusCallback fragment;

    FacebookShareResetRunnable(final WriteReviewFragment.FacebookStatusCallback fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        this.fragment.fragment.facebookConnected = false;
        this.fragment.fragment.facebookButton.setImageLevel(this.fragment.fragment.facebookConnected ? 1 : 0);
    }
}
