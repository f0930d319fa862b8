/*
 * Bound to the header's right button on every resume; it returns to the content pane when the host
 * is a YoSlidingActivity and does nothing otherwise.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class SlidingMenuHideClickListener implements View.OnClickListener {
    final PlaceListFragment fragment;

    SlidingMenuHideClickListener(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity())
                    .showContent();
        }
    }
}
