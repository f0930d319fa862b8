package activity.user;

import activity.YoSlidingActivity;

import android.view.View;

/**
 * Click handler that shows the sliding activity's main content from the user profile fragment; any
 * other host activity, or none, is ignored.
 */
class ProfileSlideCloseClickListener implements View.OnClickListener {
    
    final UserProfileFragment fragment;

    ProfileSlideCloseClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showContent();
        }
    }
}
