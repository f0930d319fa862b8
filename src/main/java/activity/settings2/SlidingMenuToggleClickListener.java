/*
 * Toggles the sliding menu on click, but only when the hosting activity is a YoSlidingActivity. A
 * null or different host makes the instanceof test fail.
 */
package activity.settings2;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuToggleClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    SlidingMenuToggleClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if(fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).toggleMenu();
        }

    }

}
