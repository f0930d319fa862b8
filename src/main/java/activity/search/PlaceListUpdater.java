/*
 * Runs the UI-thread step of the location search, which PlaceSearchThread posts after storing its
 * results in the fragment's places list. With a list, it rebuilds every row from a fresh adapter.
 * With a null list, it hides the result scroll view.
 */
package activity.search;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Runs on the UI thread. It builds a new adapter, empties resultLayout and appends one row per
 * place to it.
 */
class PlaceListUpdater implements Runnable {

  final PlaceSearchThread thread;

  private final FragmentActivity activity;

  PlaceListUpdater(PlaceSearchThread thread, FragmentActivity activity) {
    this.thread = thread;
    this.activity = activity;
  }

  @Override
  public void run() {
    if (this.thread.fragment.places != null) {
      this.thread.fragment.adapter = this.thread.fragment.new PlaceListAdapter(
              activity);
      this.thread.fragment.resultScroll.setVisibility(View.VISIBLE);
      this.thread.fragment.resultViews.clear();
      this.thread.fragment.resultLayout.removeAllViews();
      // Each row is built with a null convertView, so getView inflates a new view for every place.
      // resultViews holds the same views in list order.
      for (int i = 0; i < this.thread.fragment.places.size(); i++) {
        View view = this.thread.fragment.adapter.getView(i, null,
                this.thread.fragment.resultLayout);
        this.thread.fragment.resultViews.add(view);
        this.thread.fragment.resultLayout.addView(view);
      }
    } else {
      this.thread.fragment.resultScroll.setVisibility(View.GONE);
    }
  }
}
