/*
 * Handles the account-search button on the friend-search screen: a logged-in user gets a friend
 * search of kind "account" from the hosting MainActivity, and anyone else gets the login screen.
 */
package activity.search;

import activity.MainActivity;

import android.view.View;

import lib.util.ConnectedServicesHelper;

class AccountSearchListener implements View.OnClickListener {
	final private SearchFriendFragment owner;

	AccountSearchListener(SearchFriendFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View arg0) {
		if (ConnectedServicesHelper.isLoggedIn(owner.getActivity())) {
			((MainActivity) owner.getActivity()).searchFriends("account");
		} else {
			((MainActivity) owner.getActivity()).showLogin();
		}
	}
}
