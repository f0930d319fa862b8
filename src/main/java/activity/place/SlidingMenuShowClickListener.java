/*
 * Bound to the header's left button on every resume; it opens the sliding menu when the host is a
 * YoSlidingActivity and otherwise ignores the tap.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuShowClickListener implements View.OnClickListener {
    final PlaceListFragment fragment;

    SlidingMenuShowClickListener(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).showMenu();
        }
    }
}
