/*
 * Scroll listener for the badge TwoWayView that ignores both callbacks: the switch on scroll state
 * has only a default that returns, and onScroll is empty.
 */
package activity.user;

import org.lucasr.twowayview.TwoWayView;

class UserBadgeScrollListener implements TwoWayView.OnScrollListener {
    
    final BadgeAwardListFragment adapter;

    UserBadgeScrollListener(BadgeAwardListFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(TwoWayView view, int scrollState) {

        switch (scrollState) {
            default:
                return;
        }
    }

    @Override
    public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
