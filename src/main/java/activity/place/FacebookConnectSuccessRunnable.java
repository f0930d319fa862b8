/*
 * UI-thread step after a successful connect: marks the review fragment as Facebook-connected, sets
 * the button image to level 1 and ends loading.
 */
package activity.place;

class FacebookConnectSuccessRunnable implements Runnable
{
    final FacebookConnectThread t;

    FacebookConnectSuccessRunnable(final FacebookConnectThread t)
    {
        this.t = t;
    }

    public void run()
    {
        this.t.callback.fragment.facebookConnected = true;
        this.t.callback.fragment.facebookButton.setImageLevel(1);
        this.t.callback.fragment.onRequestFinished();
    }
}
