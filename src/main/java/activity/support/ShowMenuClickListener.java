package activity.support;

import activity.YoSlidingActivity;

import android.view.View;

/**
 * Only ever opens the sliding menu, never closes it. A null or other activity type makes the click
 * a no-op.
 */
class ShowMenuClickListener implements View.OnClickListener {
    // access to parent fragment
    final SupportFragment fragment;

    // constructor
    ShowMenuClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    // listener for menu button clicked
    @Override
    public void onClick(View v) {
        // show slide open menu
        if(fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showMenu();
        }
    }

}
