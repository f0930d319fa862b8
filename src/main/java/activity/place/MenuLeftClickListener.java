/*
 * Click handler that asks the host activity of a PlaceCheckinListFragment to toggle its main
 * sliding menu.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class MenuLeftClickListener implements View.OnClickListener {
    final PlaceCheckinListFragment fragment;

    MenuLeftClickListener(PlaceCheckinListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // When the fragment is detached, getActivity returns null and instanceof is false, so the
        // click does nothing and no cast is attempted.
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).toggleMenu();
        }
    }
}
