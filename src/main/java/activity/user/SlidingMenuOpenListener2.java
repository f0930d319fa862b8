/*
 * Calls showMenu on the follow fragment's host when it is a YoSlidingActivity. When detached,
 * getActivity is null, the instanceof test fails and nothing happens.
 */
package activity.user;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuOpenListener2 implements View.OnClickListener {
    final UserFollowListFragment fragment;

    SlidingMenuOpenListener2(UserFollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showMenu();
        }
    }
}
