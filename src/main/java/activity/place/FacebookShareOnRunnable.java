/*
 * Sets the review fragment's Facebook flag to true and redraws the share button from that flag,
 * which gives image level 1.
 */
package activity.place;

class FacebookShareOnRunnable implements Runnable
{
    final WriteReviewFragment.FacebookStatusCallback fragment;

    FacebookShareOnRunnable(final WriteReviewFragment.FacebookStatusCallback fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        this.fragment.fragment.facebookConnected = true;
        this.fragment.fragment.facebookButton.setImageLevel(this.fragment.fragment.facebookConnected ? 1 : 0);
    }
}
