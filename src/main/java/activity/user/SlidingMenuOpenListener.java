/*
 * Calls showMenu on the fans fragment's host when it is a YoSlidingActivity. A detached fragment
 * returns null from getActivity, so the click does nothing.
 */
package activity.user;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuOpenListener implements View.OnClickListener {
    final UserFansListFragment fragment;

    SlidingMenuOpenListener(UserFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showMenu();
        }
    }
}
