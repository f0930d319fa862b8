/*
 * Handles the email-search button on the friend-search screen: a logged-in user starts a friend
 * search of kind "email" through MainActivity, and anyone else is sent to login.
 */
package activity.search;

import activity.MainActivity;

import android.view.View;

import lib.util.ConnectedServicesHelper;

class EmailSearchListener implements View.OnClickListener {
	final private SearchFriendFragment owner;

	EmailSearchListener(SearchFriendFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View arg0) {
		if (ConnectedServicesHelper.isLoggedIn(owner.getActivity())) {
			((MainActivity) owner.getActivity()).searchFriends("email");
		} else {
			((MainActivity) owner.getActivity()).showLogin();
		}
	}
}
