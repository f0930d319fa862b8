/*
 * Handles taps on the distance-sort area by posting a switch to distance sorting, but only while
 * the distance button shows level 0 (not yet selected).
 */
package activity.place;

import android.view.View;

class DistanceSortClickListener2 implements View.OnClickListener {
    final PlaceListFragment fragment;

    DistanceSortClickListener2(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        //未點選狀態
        if (fragment.distanceSortButton.getDrawable().getLevel() == 0) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new DistanceSortRunnable2(this));

            }
        }
        // Runs on every tap, including when distance sorting is already active.
        fragment.stopListLoading();
    }
}
