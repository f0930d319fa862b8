package activity.login;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class MeRequestCallback implements Request.GraphUserCallback {
	final LoginFragment fragment;

	MeRequestCallback(LoginFragment loginfragment) {
	    fragment = loginfragment;
	}

	@Override
	public void onCompleted(GraphUser graphuser, Response response) {
		// Progress is shown first; the login thread starts only with a profile and an attached
		// activity.
		fragment.showProgress();
		if (fragment.getActivity() != null && graphuser != null) {
			(new FacebookLoginThread2(MeRequestCallback.this, response))
					.start();
		}
	}

}
