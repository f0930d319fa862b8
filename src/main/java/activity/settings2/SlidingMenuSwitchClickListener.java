/*
 * Click handler that toggles the sliding menu when the fragment's host is a YoSlidingActivity.
 * With any other host, or with none, the tap does nothing.
 */
package activity.settings2;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuSwitchClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    SlidingMenuSwitchClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if(fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).toggleMenu();
        }

    }

}
