/*
 * Builds and fires an asynchronous Facebook Graph POST from the UI thread. It targets the user's
 * edge chosen by the share thread and sends the prepared params with a ReviewShareCallback.
 */
package activity.place;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

class ReviewShareRequestRunnable implements Runnable
{
    final ReviewShareThread thread;

    private final Session session;

    private final String graphPath;

    private final Bundle params;

    ReviewShareRequestRunnable(final ReviewShareThread thread, final Session session, final String graphPath,
                               final Bundle params)
    {
        this.thread = thread;
        this.session = session;
        this.graphPath = graphPath;
        this.params = params;
    }

    public void run()
    {
        // Path example: user id 42 and graphPath "photos" give "/42/photos".
        final Request request = new Request(this.session, "/" + this.thread.fragment.fragment.facebookUserId + "/" + this.graphPath,
            this.params, HttpMethod.POST,
            new ReviewShareCallback(this));
        request.executeAsync();
    }
}
