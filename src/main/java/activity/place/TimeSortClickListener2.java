/*
 * Handles taps on the time-sort area by posting a switch back to time sorting, only while the
 * distance button is at level 1 (distance active).
 */
package activity.place;

import android.view.View;

class TimeSortClickListener2 implements View.OnClickListener {
    final PlaceListFragment fragment;

    TimeSortClickListener2(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        //已點選狀態
        if (fragment.distanceSortButton.getDrawable().getLevel() == 1) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new TimeSortRunnable2(this));
            }
        }
        // Stops the list indicators on every tap, switched or not.
        fragment.stopListLoading();
    }
}
