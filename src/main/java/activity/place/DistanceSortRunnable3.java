/*
 * Applies distance sorting: sets the button to level 1 and sortMode to Distance, hides the list,
 * starts a reload through onRefresh and shows the loading indicator.
 */
package activity.place;

import android.view.View;

class DistanceSortRunnable3 implements Runnable {
    final DistanceSortClickListener3 clickListener3;

    DistanceSortRunnable3(DistanceSortClickListener3 clickListener3) {
      this.clickListener3=clickListener3;
    }

    @Override
    public void run() {
      clickListener3.fragment.sortDistanceButton.setImageLevel(1);
      clickListener3.fragment.sortMode="Distance";
      clickListener3.fragment.listView.setVisibility(View.GONE);
      clickListener3.fragment.onRefresh();
      clickListener3.fragment.showLoading();
    }
  }
