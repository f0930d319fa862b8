package activity.support;

import activity.YoSlidingActivity;

import android.view.View;

/**
 * Toggles the sliding menu. A detached fragment or a non-sliding activity makes the click a no-op,
 * since instanceof is false for null.
 */
class ToggleMenuClickListener implements View.OnClickListener {
    // access to parent fragment
    final SupportFragment fragment;

    // constructor
    ToggleMenuClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    // listener for menu button clicked
    @Override
    public void onClick(View v) {
        // toggle slide open menu
        if(fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).toggleMenu();
        }
    }

}
