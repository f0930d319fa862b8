/*
 * Click listener that toggles the sliding menu when the fragment's host activity is a
 * YoSlidingActivity. With any other host, or no activity, instanceof is false and the click does
 * nothing.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuClickListener4 implements View.OnClickListener {
    final PlaceReviewListFragment fragment;

    SlidingMenuClickListener4(final PlaceReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).toggleMenu();
        }
    }
}
