/*
 * Graph user callback for a session request. It saves the user's id and name from the response,
 * then starts SessionSyncThread to finish the pending action when a user came back and the app's
 * Facebook auth service does not report a login.
 */
package activity.settings2;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import lib.auth.FacebookAuthService;
import lib.util.ConnectedServicesHelper;

class SessionUserCallback implements Request.GraphUserCallback {
    final SettingsFragment fragment;
    /**
     * Session passed on to SessionSyncThread, which uses it for the fan page accounts request.
     */
    private final Session session;

    SessionUserCallback(final SettingsFragment fragment, final Session sessionToUse) {
        this.fragment = fragment;
        this.session = sessionToUse;
    }

    /**
     * Stores the Facebook user id and name from every response that carries a graph object, even
     * when the sync below is skipped.
     */
    public void onCompleted(GraphUser user, Response response) {
        if(response.getGraphObject() != null) {
            ConnectedServicesHelper.setFacebookUserId(fragment.getActivity(), (String)response.getGraphObject().getProperty("id"));
            ConnectedServicesHelper.setFacebookUserName(fragment.getActivity(), (String)response.getGraphObject().getProperty("name"));
        }
        // When the user is null or the service already reports a login, only the id and name are
        // saved.
        if(user != null && FacebookAuthService.getInstance().isLoggedIn(fragment.getActivity()) == false) {
            new SessionSyncThread(this, session).start();
        }
    }
}
