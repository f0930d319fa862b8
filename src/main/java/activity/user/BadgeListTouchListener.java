/*
 * Recycler listener for the badge TwoWayView that holds the badge award fragment and does nothing
 * when a view moves to the scrap heap.
 */
package activity.user;

import android.view.View;

import org.lucasr.twowayview.TwoWayView;

class BadgeListTouchListener implements TwoWayView.RecyclerListener {
    
    final BadgeAwardListFragment adapter;

    BadgeListTouchListener(BadgeAwardListFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMovedToScrapHeap(View arg0) {
    }

}
