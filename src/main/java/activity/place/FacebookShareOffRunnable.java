/*
 * Turns the review fragment's Facebook flag off and sets the button image from it, so the button
 * shows level 0.
 */
package activity.place;

class FacebookShareOffRunnable implements Runnable
{
    final WriteReviewFragment.FacebookStatusCallback fragment;

    FacebookShareOffRunnable(final WriteReviewFragment.FacebookStatusCallback fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        this.fragment.fragment.facebookConnected = false;
        this.fragment.fragment.facebookButton.setImageLevel(this.fragment.fragment.facebookConnected ? 1 : 0);
    }
}
