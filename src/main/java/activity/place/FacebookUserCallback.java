/*
 * Graph user callback for the review screen. When a user is returned and the app's Facebook auth
 * service reports no login yet, it shows loading and starts a FacebookConnectThread to register
 * the token.
 */
package activity.place;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.auth.FacebookAuthService;

class FacebookUserCallback implements Request.GraphUserCallback
{
    final WriteReviewFragment fragment;

    FacebookUserCallback(final WriteReviewFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onCompleted(final GraphUser graphUser, final Response response)
    {
        if (graphUser != null && !FacebookAuthService.getInstance().isLoggedIn(this.fragment.getActivity()))
        {
            this.fragment.showLoading();
            (new FacebookConnectThread(this)).start();
        }
    }
}
