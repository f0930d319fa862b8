/*
 * Applies time sorting: resets the button to level 0 and sortMode to Time, hides the list, starts
 * a reload through onRefresh and shows the loading indicator.
 */
package activity.place;

import android.view.View;

class TimeSortRunnable3 implements Runnable {
    final TimeSortClickListener3 clickListener3;

      TimeSortRunnable3(TimeSortClickListener3 clickListener3) {
        this.clickListener3=clickListener3;
      }

      @Override
      public void run() {
        clickListener3.fragment.sortDistanceButton.setImageLevel(0);
        clickListener3.fragment.sortMode="Time";
        clickListener3.fragment.listView.setVisibility(View.GONE);
        clickListener3.fragment.onRefresh();
        clickListener3.fragment.showLoading();
      }
}
