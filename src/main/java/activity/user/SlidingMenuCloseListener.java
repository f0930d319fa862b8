/*
 * Calls showContent on the fans fragment's host when it is a YoSlidingActivity. When the fragment
 * is detached, getActivity is null, the instanceof test fails and nothing happens.
 */
package activity.user;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuCloseListener implements View.OnClickListener {
    final UserFansListFragment fragment;

    SlidingMenuCloseListener(UserFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showContent();
        }
    }
}
