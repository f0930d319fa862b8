/*
 * Calls showContent on the follow fragment's host when it is a YoSlidingActivity. A detached
 * fragment has a null activity, which fails the instanceof test, so the click does nothing.
 */
package activity.user;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuCloseListener2 implements View.OnClickListener {
    final UserFollowListFragment fragment;

    SlidingMenuCloseListener2(UserFollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showContent();
        }
    }
}
