/*
 * Opens or closes the sliding activity's main menu when the view is tapped. A host that is not a
 * YoSlidingActivity, or a detached fragment, ignores the tap.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class ToggleLeftMenuClickListener implements View.OnClickListener {

    final PlaceDetailFragment fragment;

    ToggleLeftMenuClickListener(PlaceDetailFragment placeDetailFragment) {
        this.fragment = placeDetailFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity)this.fragment.getActivity()).toggleMenu();
        }
    }
}
