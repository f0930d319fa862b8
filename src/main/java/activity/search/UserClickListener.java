/*
 * Handles a click on a search result row by opening that user's profile: it passes the username of
 * the User given at construction to showUserProfile on the outer fragment's MainActivity.
 */
package activity.search;

import activity.MainActivity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import lib.api.model.User;

class UserClickListener implements View.OnClickListener {

  final SearchFriendFragment2.SearchResultAdapter owner;

  private final User user1;

  UserClickListener(SearchFriendFragment2.SearchResultAdapter owner, User user1) {
    this.owner = owner;
    this.user1 = user1;
  }

  @Override
  public void onClick(View v) {
    User user = this.user1;
    FragmentActivity activity = owner.outer.getActivity();

    ((MainActivity) activity).showUserProfile(user.getUsername());
  }
}
