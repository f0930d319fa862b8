/*
 * Click handler that opens the sliding menu of the hosting activity; if the badge fragment's
 * activity is not a YoSlidingActivity, or is null, nothing happens.
 */
package activity.user;

import activity.YoSlidingActivity;

import android.view.View;

class EditProfileSlideOpenClickListener implements View.OnClickListener {

    final BadgeAwardListFragment fragment;

    EditProfileSlideOpenClickListener(BadgeAwardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showMenu();
        }
    }
}
