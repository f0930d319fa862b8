/*
 * Toggles the sliding side menu when the header's left button is tapped; a detached fragment or
 * any other activity type fails the instanceof check and nothing happens.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final PlaceListFragment2 fragment;

    MenuClickListener(PlaceListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).toggleMenu();
        }
    }
}
