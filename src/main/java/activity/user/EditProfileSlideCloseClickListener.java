/*
 * Click handler that shows the main content of the hosting sliding activity; if the badge
 * fragment's activity is not a YoSlidingActivity, or is null, nothing happens.
 */
package activity.user;

import activity.YoSlidingActivity;

import android.view.View;

class EditProfileSlideCloseClickListener implements View.OnClickListener {
    
    final BadgeAwardListFragment fragment;

    EditProfileSlideCloseClickListener(BadgeAwardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showContent();
        }
    }
}
