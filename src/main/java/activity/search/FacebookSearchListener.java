package activity.search;

import activity.MainActivity;

import android.view.View;

import lib.api.auth.AuthManager;

class FacebookSearchListener implements View.OnClickListener {
	final private SearchFriendFragment owner;

	FacebookSearchListener(SearchFriendFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View arg0) {
		AuthManager auth = AuthManager.getInstance();
		// The "fbfriend" search needs a login; otherwise the login screen opens. The host must be
		// MainActivity.
		if (auth.isLoggedIn(owner.getActivity())) {
			((MainActivity) owner.getActivity()).searchFriends("fbfriend");
		} else {
			((MainActivity) owner.getActivity()).showLogin();
		}
	}
}
