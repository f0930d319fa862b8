/*
 * Handles the Facebook-friends button on the friend-search screen: when logged in, MainActivity
 * searches friends of kind "fbfriend"; otherwise it shows the login screen instead.
 */
package activity.search;

import activity.MainActivity;

import android.view.View;

import lib.util.ConnectedServicesHelper;

class FacebookSearchListener implements View.OnClickListener {
	final private SearchFriendFragment owner;

	FacebookSearchListener(SearchFriendFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View arg0) {
		if (ConnectedServicesHelper.isLoggedIn(owner.getActivity())) {
			((MainActivity) owner.getActivity()).searchFriends("fbfriend");
		} else {
			((MainActivity) owner.getActivity()).showLogin();
		}
	}
}
