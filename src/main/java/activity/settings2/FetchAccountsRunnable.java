/*
 * Posted to the UI thread to send an asynchronous Graph API GET of /me/accounts on the given
 * session. AccountsCallback parses the reply and fills the fragment's fan page list.
 */
package activity.settings2;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

class FetchAccountsRunnable implements Runnable {
    final SessionSyncThread thread;
    private final Session session;

    FetchAccountsRunnable(SessionSyncThread thread, Session session) {
        this.thread = thread;
        this.session = session;
    }

    @Override
    public void run() {
        new Request(session, "/me/accounts",
            null, HttpMethod.GET, new AccountsCallback(this)).executeAsync();
    }
}
