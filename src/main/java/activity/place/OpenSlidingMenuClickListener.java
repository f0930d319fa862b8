/*
 * Opens the sliding menu on click, but only when the fragment's activity is a YoSlidingActivity.
 * Because instanceof is false for null, a detached fragment or another host makes the click do
 * nothing.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class OpenSlidingMenuClickListener implements View.OnClickListener {
    final UserprofileCheckinedPlaceListFragment fragment;

    OpenSlidingMenuClickListener(UserprofileCheckinedPlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) this.fragment.getActivity()).showMenu();
        }
    }
}
