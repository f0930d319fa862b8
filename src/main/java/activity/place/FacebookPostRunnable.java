/*
 * Sends a POST through the Facebook SDK to the graph path built from pendingTextA and the given
 * edge, so pendingTextA "123" with "feed" gives /123/feed.
 */
package activity.place;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

class FacebookPostRunnable implements Runnable {

    FacebookPostRunnable(FacebookPublishThread parent, Session session,
            String graphPath, Bundle params) {
        this.outer = parent;
        this.session = session;
        this.path = graphPath;
        this.params = params;
    }

    @Override
    public void run() {
        // executeAsync returns at once; the outcome arrives in FacebookPostCallback.
        new Request(session,
                "/" + outer.outer.fragment.pendingTextA + "/" + path,
                params, HttpMethod.POST, new FacebookPostCallback(this))
                .executeAsync();
    }

    final FacebookPublishThread outer;
    private final Session session;
    private final String path;
    private final Bundle params;

}
